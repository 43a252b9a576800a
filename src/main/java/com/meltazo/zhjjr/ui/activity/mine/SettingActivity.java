/*
 * Settings screen whose four click targets are routed through one onClick switch: back, logout, a
 * filter settings screen and an about screen. Logout asks for confirmation first. On confirm it
 * overwrites the stored "login" JSON in the "gxd" preferences with an empty string, sets the push
 * alias to an empty string, opens LoginToKey and finishes. initView must run before initListener,
 * because the listeners are attached to the views it looks up.
 */
package com.meltazo.zhjjr.ui.activity.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.ui.activity.common.BaseActivity;
import com.meltazo.zhjjr.ui.activity.reglogin.LoginToKey;

/**
 * 功能：应用设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout fy_filter,aboutUs;
	private ImageView return_btn;
	//退出登录
	private Button exit_login;

	//用户session值
	private SharedPreferences sp;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);
		// sp is opened once here and used later by the logout confirmation callback.
		sp = getSharedPreferences("gxd", MODE_PRIVATE);
		initView();
		initListener();
	}
	
	
	
	private void initView(){
		return_btn=(ImageView) findViewById(R.id.return_btn);
		fy_filter=(RelativeLayout) findViewById(R.id.fy_filter);
		exit_login=(Button) findViewById(R.id.exit_login);
		aboutUs=(RelativeLayout) findViewById(R.id.adbout_us);
	}
	
	private void initListener(){
		fy_filter.setOnClickListener(this);
		aboutUs.setOnClickListener(this);
		exit_login.setOnClickListener(this);
		return_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:
			finish();
			break;
		case R.id.exit_login:
			AlertDialog.Builder builder=new AlertDialog.Builder(SettingActivity.this,5);
			builder.setMessage("确认要退出登录？");
			builder.setPositiveButton("确认",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					SharedPreferences.Editor editor=sp.edit();
					// Other screens parse this value with Gson, and an empty string parses to
					// null, which NoticeWebActivity.checkLogin treats as logged out.
					editor.putString("login", "");
					// commit writes synchronously, so the cleared login is stored before
					// LoginToKey starts.
					editor.commit();
					JPushInterface.setAlias(SettingActivity.this,"",null);
					Intent intent = new Intent(SettingActivity.this,LoginToKey.class);
					startActivity(intent);
					finish();
				}
			});
			// A null listener just dismisses the dialog and leaves the stored login unchanged.
			builder.setNegativeButton("取消", null);
			builder.show();
			
			break;
		case R.id.fy_filter:
			Intent intent = new Intent(SettingActivity.this,FYSettingActivty.class);
			// Passes the int 0 as taskType to FYSettingActivty; what that value selects is decided
			// in that screen.
			intent.putExtra("taskType", 0);
			startActivity(intent);
			break;
		case R.id.adbout_us:
			Intent aboutus = new Intent(SettingActivity.this,AboutUsActivity.class);
			startActivity(aboutus);
			break;
		default:
			break;
		}
	}
}
