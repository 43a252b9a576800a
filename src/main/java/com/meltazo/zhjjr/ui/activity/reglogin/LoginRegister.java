/*
 * Runs one screen that either registers an account (extra type "0") or resets a password (type
 * "1") for a mobile number confirmed by a text or voice code. Requesting a code first fetches the
 * server time and signs the number with it, then stores the returned SmsCode. Meanwhile a
 * background thread and mHandler run a 60-second countdown on the button. Submitting checks the
 * form and sends the number, code, the seq from that SmsCode, the device id and the password. A
 * successful registration saves the user in the "gxd" preferences, sets the push alias and tags,
 * reloads the city list and opens the next screen that the user's flags call for.
 */
package com.meltazo.zhjjr.ui.activity.reglogin;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class LoginRegister  extends BaseActivity implements OnClickListener {

	/**
	 * Screen mode from the launching intent. initView, onClick and every async callback branch on
	 * it: "0" registers and "1" resets the password.
	 */
	private String type;
	private String phone;
	private TextView title;
	private EditText new_pwd;
	private EditText new_pwd2;
	private LinearLayout protocolLayout;
	private TextView phoneCode;
	private ImageView return_btn;
	private EditText phoneNumber;
	private EditText code;
	private Button login;
	private Button get_code;
	private View loginLayout;
	private CheckBox user_protocol;
	private TextView user_protocol_text;
	private static final String TAG = "LoginActivity";
	private SharedPreferences sp;
	private Gson gson = new Gson();
	/**
	 * Seconds left in the code countdown. Each code request resets it to 60, and only mHandler
	 * decrements it, on the main thread.
	 */
	private int num = 60;
	/**
	 * Volatile so the countdown loop sees onDestroy clear it. The loop keeps running only while
	 * this field still points at its own thread.
	 */
	private volatile Thread countdownThread;
	/**
	 * Server time returned by getTime. MD5.sign combines it with the phone number to sign the code
	 * request.
	 */
	private Long time;
	/**
	 * Time of the last submit that passed every check, used by the 4-second guard.
	 */
	private long lastClickTime;
	private User mLogin = null;
	/**
	 * Set from the code request's reply. Submission is refused while it is null, and its seq goes
	 * into the register or reset request.
	 */
	private SmsCode smsCode = null;
	/**
	 * Created on the activity's thread, so each tick updates the button there. Example: the first
	 * tick arrives at once, num goes from 60 to 59 and the button shows "59秒". The tick that
	 * brings num to 0 re-enables both controls instead.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				num--;
				if (num == 0) {
					get_code.setClickable(true);
					phoneCode.setClickable(true);
					// the toggle shows "语音验证码" while SMS mode is active
					if (phoneCode.getText().toString()
							.equals("语音验证码")) {
						get_code.setText("获取短信验证码");
					} else {
						get_code.setText("获取语音验证码");
					}
				} else {
					get_code.setText(num+"秒");
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_register);
		initData();
		initView();
		initListener();
	}

	@Override
	protected void onDestroy() {
		// Clearing the reference ends the countdown loop at its next check. Dropping pending
		// messages stops queued ticks from touching views after destruction.
		countdownThread = null;
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	private void initData() {
		type = getIntent().getStringExtra("type");
		phone = getIntent().getStringExtra("phone");
		sp = getSharedPreferences("gxd", MODE_PRIVATE);
		// With nothing stored, the empty default makes Gson return null, so mLogin stays null and
		// no number is prefilled.
		mLogin = gson.fromJson(sp.getString("login", ""), User.class);
	}


	private void initView() {
		title=(TextView) findViewById(R.id.name);
		new_pwd = (EditText) findViewById(R.id.new_pwd);
		new_pwd2 = (EditText) findViewById(R.id.new_pwd2);
		protocolLayout=(LinearLayout) findViewById(R.id.user_protocol_layout);
		phoneCode = (TextView) findViewById(R.id.phone);
		return_btn = (ImageView) findViewById(R.id.return_btn);
		phoneNumber = (EditText) findViewById(R.id.phone_number);
		if (mLogin != null) {
			phoneNumber.setText(mLogin.getMobile());
		}
		// A phone passed in the intent wins over the stored mobile because it is set second.
		if (phone != null && !phone.equals("")) {
			phoneNumber.setText(phone);
		}
		code = (EditText) findViewById(R.id.code);
		login = (Button) findViewById(R.id.ok);
		loginLayout = (RelativeLayout) findViewById(R.id.loginLayout);
		get_code = (Button) findViewById(R.id.get_code);
		// Any other type value leaves the layout's own title, button text and protocol visibility.
		if (type.equals("1")) {//修改密码
			title.setText("修改密码");
			login.setText("重置密码");
			protocolLayout.setVisibility(View.GONE);
		} else if (type.equals("0")) {//注册
			title.setText("注册账号");
			login.setText("注册");
			protocolLayout.setVisibility(View.VISIBLE);
		}
		user_protocol = (CheckBox) findViewById(R.id.user_protocol);
		user_protocol_text = (TextView) findViewById(R.id.user_protocol_text);
	}

	private void initListener() {
		phoneCode.setOnClickListener(this);
		return_btn.setOnClickListener(this);
		login.setOnClickListener(this);
		get_code.setOnClickListener(this);
		user_protocol_text.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:
			finish();
			break;
		case R.id.ok:
			// The checks run in order and the first failure returns with a toast. Only the length
			// of the number is checked here.
			if (phoneNumber.getText().toString().length() != 11) {
				Toast.makeText(this, "请输入11位有效手机号", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// With no code reply there is no seq to send, so a code must have been requested
			// first.
			if (smsCode == null) {
				Toast.makeText(this, "请输入正确的验证码",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (code.getText().toString().length() != 4 && code.getText().toString().length() != 6) {
				Toast.makeText(this, "请输入正确的验证码",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Example: "abc123" typed twice passes both password checks, while "abc12" typed twice
			// fails the length check.
			if (!new_pwd.getText().toString().equals(new_pwd2.getText().toString())) {
				Toast.makeText(this, "两次密码不一致",
						Toast.LENGTH_SHORT).show();
				return;
			}
            if (new_pwd.getText().toString().length() < 6) {
                Toast.makeText(this, "密码至少为6位",
                        Toast.LENGTH_SHORT).show();
                return;
            }
			long currentTime = System.currentTimeMillis();// 毫秒数
			// lastClickTime starts at 0, so the first submit passes. Another within 4000 ms is
			// refused without moving the timestamp.
			if (currentTime - lastClickTime < 4000) {
				Toast.makeText(this, "主人。请慢些戳人家啦。.o>_<o 。。",
						Toast.LENGTH_SHORT).show();
				return;
			}
			lastClickTime = currentTime;
			AsyncTaskService async = new AsyncTaskService(this, (ViewGroup) loginLayout) {
				@Override
				public BaseResultBean doInBack() {
					BaseResultBean bean = null;
					// Both branches send the same fields with checkcode 1; only the UserService
					// call differs.
					if (type.equals("0")) {// 注册
						LoginRequest loginRequestBean = new LoginRequest();
						loginRequestBean.setMobile(phoneNumber.getText().toString());
						loginRequestBean.setCheckcode(1);
						loginRequestBean.setSmscode(code.getText().toString());
						loginRequestBean.setSeq(smsCode != null ? smsCode.getSeq() : null);
						loginRequestBean.setUuid(MyApplication.getDeviceId(LoginRegister.this));
						loginRequestBean.setPassword(new_pwd.getText().toString());
						bean = UserService.register(LoginRegister.this, loginRequestBean);
					} else {// 修改密码
						LoginRequest loginRequestBean = new LoginRequest();
						loginRequestBean.setMobile(phoneNumber.getText().toString());
						loginRequestBean.setCheckcode(1);
						loginRequestBean.setSmscode(code.getText().toString());
						loginRequestBean.setSeq(smsCode != null ? smsCode.getSeq() : null);
						loginRequestBean.setUuid(MyApplication.getDeviceId(LoginRegister.this));
						loginRequestBean.setPassword(new_pwd.getText().toString());
						bean = UserService.modifyPassword(LoginRegister.this,
								loginRequestBean);
					}
					return bean;
				}

				@Override
				public void onPost(BaseResultBean brb) {
					// A result of 1 means success. Any other result shows the server message, or a
					// per-type network fallback when the message is null.
					if (brb.getResult() == 1) {
						if (type.equals("0")) {// 注册
							mLogin = (User) brb.getData();
							// A success reply without user data is still reported as a failed
							// registration.
							if (mLogin == null) {
								Toast.makeText(LoginRegister.this, "注册失败", Toast.LENGTH_SHORT)
										.show();
							} else {
								// The push tag set holds only the current city's id, and the user
								// id serves as the alias.
								Set<String> set = new HashSet<String>();
								set.add(StringUtil.getCurrentCity(LoginRegister.this).getCITY_ID());
								JPushInterface.setAliasAndTags(LoginRegister.this,mLogin.getId(), set, null);
								// commit writes synchronously, so the saved user is stored before
								// the follow-up calls run.
								SharedPreferences.Editor editor = sp.edit();
								editor.putString("login", gson.toJson(mLogin));
								editor.commit();
								StringUtil.remainingDays(LoginRegister.this, mLogin);
								AsyncTaskService findInfo = new AsyncTaskService(LoginRegister.this, false) {
									@Override
									public BaseResultBean doInBack() {
										if (StringUtil.isAllCity) {
											return LocationService.getCityWithPinyin(LoginRegister.this, "0");
										} else {
											return LocationService.getCityWithPinyin(LoginRegister.this, "1");
										}
									}
					    			@Override
									public void onPost(BaseResultBean brb) {
										List<City> templist = (List<City>) brb.getData();
										if (templist != null) {
											StringUtil.setCityList(templist, LoginRegister.this);
											// There is no break, so if several cities share the
											// user's city id, the last one becomes current. With
											// no match, this code leaves the current city
											// unchanged.
											for (City city : templist) {
												if (city.getCITY_ID().equals(mLogin.getCityId())) {
													StringUtil.setCurrentCity(city, LoginRegister.this);
												}
											}
										}
										// The flags are checked in order. isInfoFull of 1 opens
										// the city picker marked "regist"; otherwise
										// isServCommFull of 1 opens RecommendCommunityActivity.
										// Only in the last case does MainActivity open and this
										// screen close; the first two leave it underneath.
										if (mLogin.getIsInfoFull() == 1) {
											Intent intent = new Intent(LoginRegister.this,
													CityPickerActivity.class);
											intent.putExtra("type", "regist");
											startActivity(intent);
										} else if (mLogin.getIsServCommFull() == 1) {
											Intent intent = new Intent(LoginRegister.this,
													RecommendCommunityActivity.class);
											startActivity(intent);
										} else {
											Intent intent = new Intent(LoginRegister.this,
													MainActivity.class);
											startActivity(intent);
											finish();
											finish();
										}
									}
					    		};
					    		findInfo.start();
							}
						} else {
							// A successful password reset shows the server message and closes the
							// screen.
							Toast.makeText(LoginRegister.this, brb.getMsg(),
									Toast.LENGTH_SHORT).show();
							finish();
						}
					} else {
						if (type.equals("0")) {// 注册
							Toast.makeText(LoginRegister.this, brb.getMsg() == null ? "注册失败。。请检查网络" : brb.getMsg(), Toast.LENGTH_SHORT)
									.show();
						} else if (type.equals("1")) {// 修改密码
							Toast.makeText(LoginRegister.this, brb.getMsg() == null ? "修改密码失败。。请检查网络" : brb.getMsg(), Toast.LENGTH_SHORT)
									.show();
						} 
					}
				}
			};
			async.start();
			break;
		case R.id.get_code:
			// The protocol box must be ticked before any code request, for either type.
			if (!user_protocol.isChecked()) {
				Toast.makeText(this, "请勾选智慧经纪人用户协议",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (phoneNumber.getText().toString().length() != 11) {
				Toast.makeText(this, "请输入11位有效手机号", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// The server time is fetched first because the code request is signed with it. If that
			// call fails, no code is requested, though the countdown below still runs.
			AsyncTaskService getTimeAsync = new AsyncTaskService(this) {
				@Override
				public BaseResultBean doInBack() {
					BaseResultBean baseResultBean = UserService
							.getTime(LoginRegister.this);
					return baseResultBean;
				}

    			@Override
				public void onPost(BaseResultBean brb) {
					if (brb.getResult() == 1) {
						time = brb.getTime();
						// The toggle picks the channel (the countdown has already relabelled the
						// button): while it offers 语音验证码 a text code is requested, else a voice code.
						if (phoneCode.getText().toString().equals("语音验证码")) {
							AsyncTaskService getSmsCode = new AsyncTaskService(LoginRegister.this) {
    			        		@Override
    			        		public BaseResultBean doInBack() {
									BaseResultBean baseResultBean;
									// Text codes use different calls for registration and for
									// reset, while the voice branch below uses getPhoneCode4Login
									// for both types.
									if (type.equals("0")) {
										baseResultBean = UserService.getSmsCode(LoginRegister.this,
												phoneNumber.getText().toString(), MD5.sign(time,
														phoneNumber.getText().toString()));
									} else {
										baseResultBean = UserService.getSmsCode4Login(LoginRegister.this,
												phoneNumber.getText().toString(), MD5.sign(time,
														phoneNumber.getText().toString()));
									}
									return baseResultBean;
    			        		}

    			        		@Override
    			    			public void onPost(BaseResultBean brb) {
									// Replaces any earlier reply, so the newest request's seq is
									// the one submitted. A reply without data sets it back to
									// null.
									smsCode = (SmsCode) brb.getData();
									Toast.makeText(LoginRegister.this, brb.getMsg(), Toast.LENGTH_SHORT).show();
    			    			}
    			        	};
    			        	getSmsCode.start();
						} else {
							AsyncTaskService getPhoneCode = new AsyncTaskService(LoginRegister.this) {
								@Override
								public BaseResultBean doInBack() {
									BaseResultBean baseResultBean = UserService.getPhoneCode4Login(LoginRegister.this,
											phoneNumber.getText().toString(), MD5.sign(time,
													phoneNumber.getText().toString()));
									return baseResultBean;
								}
								@Override
								public void onPost(BaseResultBean brb) {
									smsCode = (SmsCode) brb.getData();
									Toast.makeText(LoginRegister.this, brb.getMsg(), Toast.LENGTH_SHORT).show();
								}
							};
							getPhoneCode.start();
						}
					}
    			}
    		};
    		getTimeAsync.start();
			//点击获取验证码的点击事件
			get_code.setClickable(false);
			phoneCode.setClickable(false);
			num = 60;
			countdownThread = new Thread(new Runnable() {
				@Override
				public void run() {
					// Each pass posts one tick and then sleeps a second. The loop ends once the
					// handler has brought num to 0, or once onDestroy has cleared countdownThread.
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

			break;
        case R.id.user_protocol_text:
        	Intent intent = new Intent(this,InfoActivity.class);
        	startActivity(intent);
        	break;
		case R.id.phone:
			// Flips the channel: the button then names the mode about to be used, and the toggle
			// offers the other one.
			if (phoneCode.getText().toString().equals("语音验证码")) {
				get_code.setText("获取语音验证码");
				phoneCode.setText("短信验证码");
			} else {
				get_code.setText("获取短信验证码");
				phoneCode.setText("语音验证码");
			}
			break;
        default:
            break;
		}
	}
}
