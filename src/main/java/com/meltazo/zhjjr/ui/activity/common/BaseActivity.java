package com.meltazo.zhjjr.ui.activity.common;

import android.os.Bundle;
import android.app.Activity;

/**
 * 所有界面的公共基类。
 * 普通Activity：界面的请求码（如19900209）超出FragmentActivity允许的16位；报告界面自己继承FragmentActivity。
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
