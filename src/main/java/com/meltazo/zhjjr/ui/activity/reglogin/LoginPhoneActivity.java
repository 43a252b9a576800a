/*
 * Signs a user in with a phone number and an SMS code. The get-code button first fetches a server
 * time, signs it together with the number to request the code, and starts a thread that posts a
 * tick to mHandler every second so the button counts down from 60. The login button checks the
 * input, then sends the number, the code, the seq of the stored SmsCode and the device id. On
 * success it saves the user as JSON in the "gxd" preferences, registers a push alias and tags,
 * loads the city list and chooses the next screen. onDestroy clears the thread reference and the
 * handler's queue so the countdown stops.
 */
package com.meltazo.zhjjr.ui.activity.reglogin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.City;
import com.meltazo.zhjjr.bean.SmsCode;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.bean.request.user.LoginRequest;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.LocationService;
import com.meltazo.zhjjr.service.UserService;
import com.meltazo.zhjjr.ui.activity.MainActivity;
import com.meltazo.zhjjr.ui.activity.common.BaseActivity;
import com.meltazo.zhjjr.ui.activity.common.CityPickerActivity;
import com.meltazo.zhjjr.util.MD5;
import com.meltazo.zhjjr.util.MyApplication;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 登录页
 * 
 */
public class LoginPhoneActivity extends BaseActivity {
	private EditText phoneNumber;
	private EditText code;
	private Button login;
	private Button get_code;
	private TextView user_protocol_text;

	private Gson gson = new Gson();
	private SharedPreferences sp;
	private CheckBox user_protocol;
	/**
	 * Time in milliseconds of the last accepted login tap; any tap within 4000 ms of it is
	 * rejected.
	 */
	private long lastClickTime;
	/**
	 * Server time from UserService.getTime; it is passed to MD5.sign with the phone number when
	 * the code is requested.
	 */
	private Long time;
	/**
	 * Optional number from the "phone" intent extra; when it is non-empty it replaces the stored
	 * user's mobile in the input.
	 */
	private String phone;
	/**
	 * Seconds left in the countdown, starting at 60. The countdown thread only reads it, and the
	 * handler decrements it on the main thread.
	 */
	private int num = 60;
	/**
	 * Volatile, because the countdown loop runs only while this field still points at its own
	 * thread. Setting it to null or to a newer thread ends the old loop.
	 */
	private volatile Thread countdownThread;
	/**
	 * Holds the user read from preferences, which can be null, and is then replaced by the login
	 * result.
	 */
	private User mLogin = null;
	private ImageView return_btn;

	/**
	 * Set when the code request returns. Login is refused while it is null, and its seq goes into
	 * the login request.
	 */
	private SmsCode smsCode = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_phone);
		phone = getIntent().getStringExtra("phone");
		initView();
	}

	/**
	 * Runs on the main thread, and every message re-enables login. A what of 0 is a countdown
	 * tick: the first tick turns 60 into 59 and shows "59秒". At 0 the button becomes clickable
	 * again and gets its label back.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			login.setEnabled(true);

			if (msg.what == 0) {
				num--;
				if (num == 0) {
					get_code.setClickable(true);
					get_code.setText("获取验证码");
				} else {
					get_code.setText(num + "秒");
				}
			}
		};
	};

	/**
	 * 初始化控件
	 */
	private void initView() {
		return_btn = (ImageView) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		
		// The stored user JSON prefills the phone field.
		sp = getSharedPreferences("gxd", Context.MODE_PRIVATE);
		String login_str = sp.getString("login", "");
		mLogin = gson.fromJson(login_str, User.class);

		phoneNumber = (EditText) findViewById(R.id.phone_number);
		if(mLogin!=null){
			phoneNumber.setText(mLogin.getMobile());
		}
		// This runs after the stored mobile is set, so a number passed in the intent wins.
		if(phone!=null && !phone.equals("")){
			phoneNumber.setText(phone);
		}
		code = (EditText) findViewById(R.id.code);
		login = (Button) findViewById(R.id.login);
		final RelativeLayout loginLayout = (RelativeLayout) findViewById(R.id.login_layout);

		login.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				
				// The checks run in order: an 11-digit number, then a code must have been
				// requested, then the code must be 4 or 6 characters long.
				if(phoneNumber.getText().toString().length() != 11) {
					Toast.makeText(LoginPhoneActivity.this, "请输入11位有效手机号",
							Toast.LENGTH_SHORT).show();
				} else if(smsCode == null) {
					Toast.makeText(LoginPhoneActivity.this, "请输入正确的验证码",
							Toast.LENGTH_SHORT).show();
				} else if (code.getText().toString().length() != 6 && code.getText().toString().length() != 4) {
					Toast.makeText(LoginPhoneActivity.this, "请输入正确验证码",
							Toast.LENGTH_SHORT).show();
				} else {
					// Throttle example: after an accepted tap at 0 ms, a tap at 2500 ms only shows
					// a toast, while a tap at 4000 ms is accepted and resets lastClickTime.
					long currentTime = System.currentTimeMillis();
					if (currentTime - lastClickTime < 4000) {
						Toast.makeText(LoginPhoneActivity.this,
								"主人。请慢些戳人家啦。.o>_<o 。。", Toast.LENGTH_SHORT).show();
					} else {
						lastClickTime = currentTime;
						new AsyncTaskService(LoginPhoneActivity.this,loginLayout) {

							@Override
							public BaseResultBean doInBack() {
								LoginRequest loginRequestBean = new LoginRequest();
								loginRequestBean.setMobile(phoneNumber.getText()
										.toString());
								// Checkcode 1 is sent with the typed code and the seq from the
								// earlier code request, which ties this login to that request.
								loginRequestBean.setCheckcode(1);
								loginRequestBean.setSmscode(code.getText()
										.toString());
								loginRequestBean.setSeq(smsCode == null ? null : smsCode.getSeq());
								loginRequestBean.setUuid(MyApplication
										.getDeviceId(LoginPhoneActivity.this));

								return UserService.login(LoginPhoneActivity.this,
										loginRequestBean);
							}

							@SuppressWarnings("unused")
							@Override
							public void onPost(BaseResultBean brb) {
								// Null data means the login failed. The button is re-enabled so
								// the user can try again.
								mLogin = (User) brb.getData();
								if (mLogin == null) {
									Toast.makeText(LoginPhoneActivity.this,
											"登录名或验证码错误，请重新登录", Toast.LENGTH_LONG).show();
									login.setEnabled(true);
								} else {
									// The push tag set holds only the current city id, and the
									// alias is the user id.
									Set<String> set = new HashSet<String>();
									set.add(StringUtil.getCurrentCity(LoginPhoneActivity.this).getCITY_ID());

									JPushInterface.setAliasAndTags(LoginPhoneActivity.this, mLogin.getId(), set, null);

									// Saving the user here is what lets initView prefill the
									// mobile on a later launch.
									Editor editor = sp.edit();
									editor.putString("login", gson.toJson(mLogin));
									editor.commit();
									StringUtil.remainingDays(LoginPhoneActivity.this, mLogin);
									// 获取城市列表
									new AsyncTaskService(LoginPhoneActivity.this,
											false) {
										@Override
										public BaseResultBean doInBack() {
											// StringUtil.isAllCity chooses the argument "0" or "1"
											// for getCityWithPinyin.
											BaseResultBean brb = StringUtil.isAllCity ?  LocationService
													.getCityWithPinyin(LoginPhoneActivity.this,"0") 
													:LocationService
													.getCityWithPinyin(LoginPhoneActivity.this,"1");
											return brb;
										}

										@Override
										public void onPost(BaseResultBean brb) {
											@SuppressWarnings("unchecked")
											List<City> templist = (List<City>) brb
													.getData();
											if (templist != null) {
												StringUtil.setCityList(templist,
														LoginPhoneActivity.this);
												// The whole list is stored first. Then the current
												// city is set to the entry whose id matches the
												// user's cityId. If none matches, the current city
												// is left unchanged.
												for (City city : templist) {
													if (city.getCITY_ID().equals(
															mLogin.getCityId()))
														StringUtil.setCurrentCity(
																city,
																LoginPhoneActivity.this);
												}
											} 
											
											// This only re-enables login; what 1 is not a
											// countdown tick.
											mHandler.sendEmptyMessage(1);
											
											//登录以后需要选择城市，跳转到选择城市界面
											if(mLogin.getIsInfoFull() ==1){
												Intent intent = new Intent(LoginPhoneActivity.this,CityPickerActivity.class);
												intent.putExtra("type", "regist");
												startActivity(intent);
											}
											else if(mLogin.getIsServCommFull() ==1){
												Intent intent = new Intent(LoginPhoneActivity.this,RecommendCommunityActivity.class); 
												startActivity(intent);
											}else{
												Intent i_login = new Intent(LoginPhoneActivity.this,MainActivity.class); 
												startActivity(i_login);
												finish();
												finish();
											}

										}

									}.start();
								}
							}
						}.start();
					}
				}
			}
		});

		get_code = (Button) findViewById(R.id.get_code);
		get_code.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A code can be requested only when the protocol box is ticked and the number has
				// 11 digits.
				if(!user_protocol.isChecked()){
					Toast.makeText(LoginPhoneActivity.this, "请勾选智慧经纪人用户协议",Toast.LENGTH_SHORT).show();
				}else if (phoneNumber.getText().toString().length() != 11) {
					Toast.makeText(LoginPhoneActivity.this, "请输入11位有效手机号",
							Toast.LENGTH_SHORT).show();
				} else {
					// 获取验证码
					new AsyncTaskService(LoginPhoneActivity.this) {
						@Override
						public BaseResultBean doInBack() {
							return UserService.getTime(LoginPhoneActivity.this );
						}

						@Override
						public void onPost(BaseResultBean brb) {
							// The code request is made only when the time call returns result 1,
							// so time is always set before MD5.sign reads it.
							if (brb.getResult() == 1) {
								time = brb.getTime();
								new AsyncTaskService(LoginPhoneActivity.this) {
									@Override
									public BaseResultBean doInBack() {
										BaseResultBean brb = UserService.getPhoneCode4Login(
												LoginPhoneActivity.this, phoneNumber.getText()
													.toString(), MD5.sign(time,phoneNumber
													.getText().toString()));
										
										return brb;
									}
									
									public void onPost(BaseResultBean brb) {
										// The response data replaces smsCode even if it is null,
										// which then blocks login again. The server message is
										// always shown.
										smsCode = (SmsCode) brb.getData();
										Toast.makeText(LoginPhoneActivity.this, brb.getMsg(), Toast.LENGTH_LONG).show();
									}	
								}.start();
								
							}
						}
					}.start();

					// The countdown starts at once, whatever the two requests later return.
					get_code.setClickable(false);
					num = 60;
					countdownThread = new Thread(new Runnable() {
						public void run() {
							// Each pass sends a tick and then sleeps one second. The loop ends
							// when the handler has brought num to 0 or the thread reference has
							// changed.
							while (num > 0 && countdownThread == Thread.currentThread()) {
								mHandler.sendEmptyMessage(0);

								try {

									Thread.sleep(1000);

								} catch (InterruptedException e) {

									e.printStackTrace();

								}

							}

						};
					});
					countdownThread.start();

				}

			}

		});

		user_protocol = (CheckBox) findViewById(R.id.user_protocol);
		user_protocol_text = (TextView) findViewById(R.id.user_protocol_text);
		user_protocol_text.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the protocol text opens InfoActivity.
				Intent intent = new Intent(LoginPhoneActivity.this,InfoActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Nulling the field makes the countdown loop exit on its next check, and removing the
		// queued messages drops any pending ticks.
		countdownThread = null;
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	@SuppressLint("HandlerLeak")
	Handler mHandler3 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			}
		}
	};
}
