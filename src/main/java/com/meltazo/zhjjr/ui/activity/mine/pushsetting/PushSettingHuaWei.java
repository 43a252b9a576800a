/*
 * Shows a static push setting page built from its own layout; the back button is the only
 * behavior, and it closes the page.
 */
package com.meltazo.zhjjr.ui.activity.mine.pushsetting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.ui.activity.common.BaseActivity;

/**
 * 推送设置 HuaWei
 */
public class PushSettingHuaWei extends BaseActivity {
	private LinearLayout xiaomi_layout;
	private ImageView return_btn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_setting_huawei);
		return_btn=(ImageView) findViewById(R.id.return_btn);
		// Finishing the activity returns the user to whichever screen opened this page.
		return_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
}
