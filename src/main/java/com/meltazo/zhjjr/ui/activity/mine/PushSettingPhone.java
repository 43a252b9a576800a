/*
 * Menu of four phone-brand rows. Each row starts its own push-setting screen: PushSettingXiaoMi,
 * PushSettingHuaWei, PushSettingOppo or PushSettingSanxung. The return button closes the menu. No
 * state is kept between taps; each listener only builds an intent and starts its target, leaving
 * this screen on the back stack.
 */
package com.meltazo.zhjjr.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.ui.activity.common.BaseActivity;
import com.meltazo.zhjjr.ui.activity.mine.pushsetting.PushSettingHuaWei;
import com.meltazo.zhjjr.ui.activity.mine.pushsetting.PushSettingOppo;
import com.meltazo.zhjjr.ui.activity.mine.pushsetting.PushSettingSanxung;
import com.meltazo.zhjjr.ui.activity.mine.pushsetting.PushSettingXiaoMi;

public class PushSettingPhone extends BaseActivity{
	private LinearLayout xiaomi_layout;
	private LinearLayout huawei_layout;
	private LinearLayout sanxing_layout;
	private LinearLayout oppo_layout;
	private ImageView return_btn;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.push_setting_phone);
		
		// Every lookup depends on setContentView having inflated push_setting_phone. If an id were
		// missing from that layout, the setOnClickListener call that follows would run on null.
		return_btn = (ImageView) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		xiaomi_layout = (LinearLayout) findViewById(R.id.xiaomi_layout);
		xiaomi_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(PushSettingPhone.this,PushSettingXiaoMi.class);
				// The target is started without finish(), so pressing back in it returns to this
				// menu.
				PushSettingPhone.this.startActivity(intent);
			}
		});
		
		huawei_layout = (LinearLayout) findViewById(R.id.huawei_layout);
		huawei_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(PushSettingPhone.this,PushSettingHuaWei.class);
				PushSettingPhone.this.startActivity(intent);
			}
			
		});
		
		oppo_layout = (LinearLayout) findViewById(R.id.oppo_layout);
		oppo_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(PushSettingPhone.this,PushSettingOppo.class);
				PushSettingPhone.this.startActivity(intent);
			}
		});
		
		sanxing_layout = (LinearLayout) findViewById(R.id.sanxing_layout);
		sanxing_layout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// The sanxing_layout row maps to PushSettingSanxung; the row id and the class name
				// are spelled differently.
				Intent intent = new Intent(PushSettingPhone.this,PushSettingSanxung.class);
				PushSettingPhone.this.startActivity(intent);
			}
			
		});
	}

}
