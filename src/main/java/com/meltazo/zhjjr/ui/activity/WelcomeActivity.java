/*
 * Lays out the welcome screen in proportion to the display and starts location. It then runs a
 * chain of background steps: resolve the server base URL, check for an app update, then log in
 * again. Each step starts the next only from its onPost, which fixes the order. A first run goes
 * to the guide. Every other outcome of login ends on AdvertActivity; for a stored user, that
 * happens after logging in again with the saved mobile and device id and refreshing the city list.
 */
package com.meltazo.zhjjr.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.AppVersion;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.City;
import com.meltazo.zhjjr.bean.PostUrlBean;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.bean.request.user.LoginRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.LocationService;
import com.meltazo.zhjjr.service.PostManager;
import com.meltazo.zhjjr.service.UpdateManager;
import com.meltazo.zhjjr.service.UserService;
import com.meltazo.zhjjr.ui.activity.common.BaseActivity;
import com.meltazo.zhjjr.ui.activity.reglogin.GuideActivity;
import com.meltazo.zhjjr.util.MyApplication;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * @ClassName: WelcomeActivity
 * @Description: 欢迎页面Activity
 * */
public class WelcomeActivity extends BaseActivity {
	private RelativeLayout welcome;
	private SharedPreferences sp;
	private Gson gson = new Gson();
	private User mLogin = null ;
	private RelativeLayout welcome_buttom_layout,welcome_center_layout;
	private AppVersion mAppVersion;
	private UpdateManager updateManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		welcome_buttom_layout = (RelativeLayout) findViewById(R.id.welcome_buttom_layout);
		welcome_center_layout = (RelativeLayout) findViewById(R.id.welcome_center_layout);
		DisplayMetrics dm = getResources().getDisplayMetrics();  
       int width = dm.widthPixels;  
       int height = dm.heightPixels;  
       RelativeLayout.LayoutParams params0 = (RelativeLayout.LayoutParams) welcome_buttom_layout.getLayoutParams();
       // Sizes scale with the screen: on 1080 by 1920 pixels the bottom bar is 247 tall
       // (1080*0.2293, truncated), the centre block is 216 by 831, and its top margin is 480.
       int topHeight = (int) (width*0.2293);
       params0.height = topHeight;
       RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) welcome_center_layout.getLayoutParams();
       int centerHeight = (int) (width*0.2);
       params1.height = (int) (width*0.2);
       int centerWidth = (int) (width*0.77);
       params1.width = (int) (width*0.77);
       int centerTopMargin = (int) (height*0.25);
       params1.topMargin = (int) (height*0.25);
       welcome_buttom_layout.setLayoutParams(params0);
       welcome_center_layout.setLayoutParams(params1);
		sp = getSharedPreferences("gxd", MODE_PRIVATE);
		// Location starts before the network chain and keeps running after this screen finishes;
		// MainActivity stops it in onDestroy.
		initLocation();
		getBasePostUrl();
	}
	private LocationService  locationService;
	private void initLocation() {
		locationService = ((MyApplication) getApplication()).locationService;
		locationService.registerListener(((MyApplication) getApplication()).mListener);
		// from defaults to 0, which gives the default client option; 1 uses getOption, and any
		// other value leaves the option as it was.
		int type = getIntent().getIntExtra("from", 0);
		if (type == 0) {
			locationService.setLocationOption(locationService
					.getDefaultLocationClientOption());
		} else if (type == 1) {
			locationService.setLocationOption(locationService.getOption());
		}
		locationService.start();// 开启定位服务
	}
	private void getBasePostUrl(){
		// In test mode the server lookup is skipped and StringUtil's current URLs are kept.
		if(!StringUtil.isTest){
			new AsyncTaskService(this,false) {
				@Override
				public BaseResultBean doInBack() {
					return PostManager
							.getServerPathByCityId(WelcomeActivity.this,"");
				}

				@Override
				public void onPost(BaseResultBean brb) {
					PostUrlBean mPostUrlBean = (PostUrlBean) brb.getData();
					if (mPostUrlBean != null) {
						String public_server_path = mPostUrlBean
								.getPublic_server_path();
						String status = mPostUrlBean.getStatus();
						// The fetched path is used only if it is non-empty and its status is "1";
						// it then becomes path + /dp/rest/.
						if (!StringUtil.isNull(public_server_path)
								&& "1".equals(status)) {
							StringUtil.POST_URL_BASE = mPostUrlBean
									.getPublic_server_path() + "/dp/rest/";
						}
					}
					// Whether or not the lookup succeeded, POST_URL is copied from POST_URL_BASE
					// before the version check starts.
					StringUtil.POST_URL = StringUtil.POST_URL_BASE;
					checkVersion();
				}
			}.start();
		}else{
			checkVersion();
		}
	}
	private void checkVersion() {
		new AsyncTaskService(this,false) {

			@Override
			public BaseResultBean doInBack() {
				return PostManager.getNewVersion(WelcomeActivity.this);
			}

			@Override
			public void onPost(BaseResultBean brb) {
				mAppVersion = (AppVersion) brb.getData();
				updateManager = new UpdateManager(WelcomeActivity.this, mAppVersion);
				// With no version data or no newer version, login follows at once; otherwise it
				// waits for the dialog's next callback.
				if(mAppVersion != null && updateManager.isUpdate(mAppVersion.getVersion())){
					updateManager.showNoticeDialog(new UpdateManager.OnNextListener() {
						
						@Override
						public void next() {
							login();
						}
					});
				}else{
					login();
				}
			}
		}.start();
	}
	
	private void login() {
		// The flag defaults to true when the key is absent.
		boolean isFirstIn = sp.getBoolean("isFirstIn", true);
		// 如果是第一次运行则跳转到引导界面
		if (isFirstIn) {
			Intent intent = new Intent(this, GuideActivity.class);
			startActivity(intent);
			finish();
		} else {
			// Without a stored user, the advert screen opens directly and no login call is made.
			mLogin = gson.fromJson(sp.getString("login", ""), User.class);
			if (mLogin == null) {
				Intent intent = new Intent(this, AdvertActivity.class);
				startActivity(intent);
				finish();
			} else {
				        new AsyncTaskService(WelcomeActivity.this,false) {
							@Override
							public BaseResultBean doInBack() {
								LoginRequest loginRequestBean = new LoginRequest();
								loginRequestBean.setMobile(mLogin.getMobile());
								// The re-login sends only the stored mobile and this device's id.
								loginRequestBean.setUuid(MyApplication.getDeviceId(WelcomeActivity.this));
								return UserService.login(WelcomeActivity.this,
										loginRequestBean);
							}

							@Override
							public void onPost(BaseResultBean brb) {
								User mTempLogin = (User) brb.getData();
								if (mTempLogin != null) {
									Set<String> set = new HashSet<String>();
									set.add(StringUtil.getCurrentCity(WelcomeActivity.this).getCITY_ID());
									// The push alias is the returned user id, and the single tag
									// is the current city id.
									JPushInterface.setAliasAndTags(WelcomeActivity.this, mTempLogin.getId(), set, null);
									SharedPreferences.Editor editor = sp.edit();									
									// The old number58 entries are copied over the fresh map, so
									// for a shared key the stored value wins.
									mTempLogin.getNumber58Map().putAll(mLogin.getNumber58Map());
									editor.putString("login", gson.toJson(mTempLogin));
									editor.commit();
									new AsyncTaskService(WelcomeActivity.this, false) {

										@Override
										public BaseResultBean doInBack() {
											// isAllCity selects argument "0", otherwise "1"; the
											// list is saved only when one comes back, and the
											// advert screen opens either way.
											return StringUtil.isAllCity ? LocationService
													.getCityWithPinyin(WelcomeActivity.this,"0"):LocationService
													.getCityWithPinyin(WelcomeActivity.this,"1");
										}

										@Override
										public void onPost(BaseResultBean brb) {
											List<City> templist = (List<City>) brb.getData();
											if (templist != null) {
												StringUtil.setCityList(templist,
														WelcomeActivity.this);
											}
											Intent intent = new Intent(WelcomeActivity.this,
													AdvertActivity.class);
											startActivity(intent);
											finish();
										}
									}.start();
								} else {
									// A failed re-login keeps the old stored user and still moves
									// on to the advert screen.
									Intent intent = new Intent(
											WelcomeActivity.this,
											AdvertActivity.class);
									startActivity(intent);
									finish();
								}
							}
						}.start();
			}
		}
	}
}
