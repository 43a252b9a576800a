package com.meltazo.zhjjr.ui.activity.common;

import android.os.Bundle;
import android.app.Activity;

/**
 * 所有界面的公共基类。
 * 普通Activity：FragmentActivity只收16位以内的requestCode，而界面用到19900209这样的请求码。
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
