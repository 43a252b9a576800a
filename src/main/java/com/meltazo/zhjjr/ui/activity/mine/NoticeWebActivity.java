/*
 * Shows the page named by the "url" intent extra in a WebView with JavaScript enabled, and handles
 * the back button. When the launching intent sets "isFiristPage", back does not simply close the
 * page. Instead checkLogin reads the saved login JSON from the "gxd" preferences and opens the
 * next screen in the sign-up chain (city picker, info form, community recommendation, main screen
 * or login), then finishes this one. initData must run before initView, because initView loads the
 * url field that initData fills.
 */
package com.meltazo.zhjjr.ui.activity.mine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.ui.activity.MainActivity;
import com.meltazo.zhjjr.ui.activity.common.BaseActivity;
import com.meltazo.zhjjr.ui.activity.common.CityPickerActivity;
import com.meltazo.zhjjr.ui.activity.reglogin.LoginToKey;
import com.meltazo.zhjjr.ui.activity.reglogin.RecommendCommunityActivity;
import com.meltazo.zhjjr.ui.activity.reglogin.RegestInfoActivity;
import com.meltazo.zhjjr.util.MyWebViewClient;

public class NoticeWebActivity extends BaseActivity implements View.OnClickListener{
	private ImageView back_btn ;
	private Gson gson = new Gson();
	private WebView zt;
	private ImageView load1;
	private String url;
	private SharedPreferences sp;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_notice_web);
		// initData runs first because initView passes url to loadUrl; with the two calls swapped,
		// loadUrl would receive null.
		initData();
		initView();
	}
	
	private void initData(){
		url = getIntent().getStringExtra("url");
	}
	
	private void initView(){
		back_btn = (ImageView) findViewById(R.id.return_btn);
		back_btn.setOnClickListener(this);
		load1 = (ImageView) findViewById(R.id.load1);
		zt = (WebView) findViewById(R.id.zt);
		
		WebSettings webSettings = zt.getSettings();
		webSettings.setJavaScriptEnabled(true);
		zt.setVerticalScrollBarEnabled(false); // 隐藏垂直滚动条
		zt.setHorizontalScrollBarEnabled(false); // 隐藏水平滚动条
		zt.requestFocus();
		zt.setWebViewClient(new MyWebViewClient(NoticeWebActivity.this,load1));

		zt.loadUrl(url);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:
			// Back runs the login routing only when the launching intent set isFiristPage to true.
			// A missing extra defaults to false, so back just closes the page.
			if(getIntent().getBooleanExtra("isFiristPage", false)){
				checkLogin();
			}else{
				finish();
			}
			break;
		}
	}
	
	/**
	 * 判断用户登录信息
	 */
	private void checkLogin(){
		sp = getSharedPreferences("gxd", MODE_PRIVATE);
		// Gson parses an empty stored string to null. A user with no saved login, or one whose
		// login SettingActivity cleared to "", therefore goes to LoginToKey.
		User mLogin = gson.fromJson(sp.getString("login", ""), User.class);
		if(mLogin != null){
			// Checks run in order: empty cityId opens the city picker, then isInfoFull 1 opens the
			// info form, then isServCommFull 1 opens the recommendation, otherwise the main
			// screen. Only an empty cityId string counts as missing; a null cityId falls through
			// to the later checks.
			if("".equals(mLogin.getCityId())){
				Intent intent = new Intent(this,CityPickerActivity.class);
				intent.putExtra("type", "regist");
				startActivity(intent);
			}else{
				if(mLogin.getIsInfoFull()==1){
					Intent intent = new Intent(this,RegestInfoActivity.class);
					intent.putExtra("type", "regist");
					startActivity(intent);
				}else{
					//判断是否添加了服务小区
					if(mLogin.getIsServCommFull()==1){
						Intent intent = new Intent(NoticeWebActivity.this, RecommendCommunityActivity.class);
						startActivity(intent);
					}else{
						Intent intent = new Intent(NoticeWebActivity.this, MainActivity.class);
						startActivity(intent);
					}
				}
			}
		}else{
			Intent intent = new Intent(NoticeWebActivity.this, LoginToKey.class);
			startActivity(intent);
		}
		// Reached in every branch, so this page leaves the back stack whichever screen was opened.
		finish();
	}
}
