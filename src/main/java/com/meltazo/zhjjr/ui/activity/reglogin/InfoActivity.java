/*
 * Shows the user agreement layout; its only behaviour is the back button, which finishes the
 * activity.
 */
package com.meltazo.zhjjr.ui.activity.reglogin;

import android.os.Bundle;
import android.view.View;

import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.ui.activity.common.BaseActivity;

/**
 * 用户协议
 */
public class InfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);
		findViewById(R.id.return_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
