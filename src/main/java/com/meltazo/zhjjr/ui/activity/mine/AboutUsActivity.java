/*
 * Shows the about screen: the label reads "software version number:" followed by the version name
 * from MyApplication.getAppVersionName, and the back icon just finishes the activity without
 * setting a result.
 */
package com.meltazo.zhjjr.ui.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.ui.activity.common.BaseActivity;
import com.meltazo.zhjjr.util.MyApplication;

public class AboutUsActivity extends BaseActivity{

	ImageView return_btn;
	
	TextView app_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.adbout_us);
		
		app_id = (TextView) findViewById(R.id.app_id);
		app_id.setText("软件版本号："+MyApplication.getAppVersionName(AboutUsActivity.this));
		
		return_btn = (ImageView) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AboutUsActivity.this.finish();
				
			}
		});
	}
	
	
}
