/*
 * Logs a user in with a phone number and SMS code. Tapping get_code fetches server time, then
 * requests a code signed from that time and the phone number, storing the returned SmsCode.
 * Meanwhile a background thread posts a message each second to mHandler, which counts num down on
 * the button. Tapping login validates input, throttles repeated taps and sends the phone, code,
 * SmsCode seq and device id. On success the user is saved as JSON in the "gxd" preferences, the
 * city list is loaded and the next screen is chosen from the user's flags.
 */
package com.meltazo.zhjjr.ui.activity.reglogin;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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

public class LoginActivity extends BaseActivity {
	private static final String TAG = "LoginActivity";
	private ImageView return_btn;
	private Button login, get_code;
	private EditText phoneNumber;
	private CheckBox user_protocol;
	private TextView user_protocol_text;
	private SharedPreferences sp;
	private Gson gson = new Gson();
	private EditText code;
	/**
	 * Seconds left on the code countdown; only mHandler decrements it, on the main thread, and the
	 * countdown thread stops once it reaches 0.
	 */
	private int num = 60;
	/**
	 * The countdown loop runs only while this field still points at its own thread, so clearing or
	 * replacing it stops the old loop; volatile makes that change visible across threads.
	 */
	private volatile Thread countdownThread;
	/**
	 * Server time from the last successful getTime call, used as input to the SMS request
	 * signature.
	 */
	private Long time;
	private User mLogin = null;
	private long lastClickTime;
	/**
	 * Stays null until an SMS request returns data; login refuses to proceed while it is null and
	 * sends its seq with the request.
	 */
	private SmsCode smsCode = null;
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		phone = getIntent().getStringExtra("phone");
		initView();
	}

	private void initView() {
		return_btn = (ImageView) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				LoginActivity.this.finish();

			}

		});
		sp = this.getSharedPreferences("gxd", MODE_PRIVATE);
		// Restores the previously saved user so its mobile number can prefill the field; the null
		// check below covers the case where nothing is stored.
		mLogin = gson.fromJson(sp.getString("login", ""), User.class);
		phoneNumber = (EditText) findViewById(R.id.phone_number);
		if (mLogin != null) {
			phoneNumber.setText(mLogin.getMobile());
		}

		if (phone != null && !phone.equals("")) {
			phoneNumber.setText(phone);
		}

		code = (EditText) findViewById(R.id.code);

		login = (Button) findViewById(R.id.login);
		final RelativeLayout loginLayout = (RelativeLayout) findViewById(R.id.login_layout);
		login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Checks run in order: an 11-character phone, a received SmsCode, then a code of
				// exactly 4 or 6 characters, so a 5-character code is rejected even after one was
				// sent.
				if (phoneNumber.getText().toString().length() != 11) {
					Toast.makeText(LoginActivity.this, "请输入11位有效手机号", Toast.LENGTH_SHORT).show();
					return;
				} else if (smsCode == null) {
					Toast.makeText(LoginActivity.this, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
					return;
				} else if (code.getText().toString().length() != 6 && code.getText().toString().length() != 4) {
					Toast.makeText(LoginActivity.this, "请输入正确验证码", Toast.LENGTH_SHORT).show();
					return;
				}
				long currentClickTime = System.currentTimeMillis();
				// Taps within 4000 ms of the last accepted one only show a toast and do not move
				// lastClickTime, so taps at 3 s and then 5 s let the second through.
				if (currentClickTime - lastClickTime < 4000) {
					Toast.makeText(LoginActivity.this, "主人。请慢些戳人家啦。.o>_<o 。。",
							Toast.LENGTH_SHORT).show();
				}else {
					lastClickTime = currentClickTime;
					new AsyncTaskService(LoginActivity.this, loginLayout) {

						@Override
						public BaseResultBean doInBack() {
							LoginRequest loginRequestBean = new LoginRequest();
							loginRequestBean.setMobile(phoneNumber.getText().toString());
							loginRequestBean.setCheckcode(1);
							loginRequestBean.setSmscode(code.getText().toString());
							loginRequestBean.setSeq(smsCode == null ? null : smsCode.getSeq());
							loginRequestBean.setUuid(MyApplication.getDeviceId(LoginActivity.this));
							return UserService.login(LoginActivity.this, loginRequestBean);
						}

						@Override
						public void onPost(BaseResultBean brb) {
							mLogin = (User) brb.getData();
							if (mLogin == null) {
								Toast.makeText(LoginActivity.this, "登录名或验证码错误，请重新登录", Toast.LENGTH_LONG).show();
								login.setEnabled(true);
							} else {
								Set<String> set = new HashSet<String>();
								set.add(StringUtil.getCurrentCity(LoginActivity.this).getCITY_ID());
								JPushInterface.setAliasAndTags(LoginActivity.this, mLogin.getId(), set, null);
								SharedPreferences.Editor editor = sp.edit();
								editor.putString("login", gson.toJson(mLogin));
								editor.commit();
								StringUtil.remainingDays(LoginActivity.this, mLogin);
								new AsyncTaskService(LoginActivity.this, false) {

									@Override
									public BaseResultBean doInBack() {
										return StringUtil.isAllCity ? LocationService.getCityWithPinyin(LoginActivity.this, "0") : LocationService.getCityWithPinyin(LoginActivity.this, "1");
									}

									@SuppressWarnings("unchecked")
									@Override
									public void onPost(BaseResultBean brb) {
										List<City> templist = (List<City>) brb.getData();
										if (templist != null) {
											StringUtil.setCityList(templist, LoginActivity.this);
											// Every city is checked with no break, so if several
											// share the user's city ID the last one becomes
											// current; no match leaves the current city unchanged.
											for (City city : templist) {
												if (city.getCITY_ID().equals(mLogin.getCityId())) {
													StringUtil.setCurrentCity(city, LoginActivity.this);
												}
											}
										}
										// Message 1 re-enables login without stepping the code
										// countdown.
										mHandler.sendEmptyMessage(1);
										// The info flag is checked before the community flag; only
										// the last branch finishes this activity, so the other two
										// screens return here on back.
										if (mLogin.getIsInfoFull() == 1) {
											Intent intent = new Intent(LoginActivity.this, CityPickerActivity.class);
											intent.putExtra("type", "regist");
											startActivity(intent);
										} else if (mLogin.getIsServCommFull() == 1) {
											Intent intent = new Intent(LoginActivity.this, RecommendCommunityActivity.class);
											startActivity(intent);
										} else {
											Intent intent = new Intent(LoginActivity.this, MainActivity.class);
											startActivity(intent);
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

		});

		get_code = (Button) findViewById(R.id.get_code);
		get_code.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// user_protocol is looked up further down in initView, which finishes before any
				// tap can reach this listener.
				if (!user_protocol.isChecked()) {
					Toast.makeText(LoginActivity.this, "请勾选智慧经纪人用户协议", Toast.LENGTH_SHORT).show();
				} else if (phoneNumber.getText().toString().length() != 11) {
					Toast.makeText(LoginActivity.this, "请输入11位有效手机号", Toast.LENGTH_SHORT).show();
				} else {
					new AsyncTaskService(LoginActivity.this) {

						@Override
						public BaseResultBean doInBack() {
							return UserService.getTime(LoginActivity.this);
						}

						@Override
						public void onPost(BaseResultBean brb) {
							// The SMS request is only sent when getTime reports result 1, but the
							// countdown below starts right away whatever the outcome.
							if (brb.getResult() == 1) {
								time = brb.getTime();
								new AsyncTaskService(LoginActivity.this) {

									@Override
									public BaseResultBean doInBack() {
										return UserService.getSmsCode4Login(LoginActivity.this, phoneNumber.getText().toString(), MD5.sign(time, phoneNumber.getText().toString()));
									}

									@Override
									public void onPost(BaseResultBean brb) {
										// Whatever the response carries replaces smsCode, possibly
										// with null, and the server's message is shown either way.
										smsCode = (SmsCode) brb.getData();
										Toast.makeText(LoginActivity.this, brb.getMsg(), Toast.LENGTH_LONG).show();
									}
								}.start();
							}
						}
					}.start();
					// Making the button unclickable keeps a second countdown from starting until
					// mHandler restores it at 0.
					get_code.setClickable(false);
					num = 60;
					countdownThread = new Thread(new Runnable() {

						@Override
						public void run() {
							// Posts message 0 about once a second; starting from 60, the button
							// shows 59秒 after the first tick and resets after about 60 ticks.
							while (num > 0 && countdownThread == Thread.currentThread()) {
								mHandler.sendEmptyMessage(0);
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}

							}

						}
					});
					countdownThread.start();

				}
			}
		});

		user_protocol = (CheckBox) findViewById(R.id.user_protocol);

		user_protocol_text = (TextView) findViewById(R.id.user_protocol_text);
		user_protocol_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this, InfoActivity.class);
				startActivity(intent);
			}
		});

	}

	/**
	 * Bound to the main looper because the activity is created there. Every message re-enables
	 * login, and only what 0 steps the countdown; when num goes from 1 to 0, the button's label
	 * and clickability are restored.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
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
		}
	};
	Handler mHandler3 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Clearing the field ends the countdown loop at its next check, and removing queued
		// messages stops pending ticks from updating views after destroy.
		countdownThread = null;
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
