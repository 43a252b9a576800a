package com.meltazo.zhjjr.ui.activity.common;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 所有界面的公共基类。
 * FragmentActivity，以便报告界面用ViewPager承载support Fragment；其余界面只用Activity的方法。
 */
public class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
