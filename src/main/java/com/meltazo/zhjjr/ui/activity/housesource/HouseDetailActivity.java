/*
 * Shows one sale or rental listing, chosen by the "selectFY" and "order_id" extras, and lets the
 * user mark it as a favourite, page through its photos and reach the contact. onCreate binds the
 * views, reads the stored login user and removes the listing from the stored list of new ids, then
 * initData loads the record in the background. That load fills the fields, then asks for the
 * community map and then picks how the phone row looks, in that order. The phoneNumber field set
 * during that fill decides what call() does on a tap: dial, open the source page, resolve a number
 * link, or run the SMS-code dialog in showDialog, which caches a fetched number inside the stored
 * user. onNewIntent clears the photo pages and service tags and repeats the load for a new
 * listing.
 */
package com.meltazo.zhjjr.ui.activity.housesource;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.CommunityInfo;
import com.meltazo.zhjjr.bean.GetSMS58Bean;
import com.meltazo.zhjjr.bean.LeaseHouse;
import com.meltazo.zhjjr.bean.Number58;
import com.meltazo.zhjjr.bean.SellHouse;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.HouseService;
import com.meltazo.zhjjr.service.LocationService;
import com.meltazo.zhjjr.service.PostManager;
import com.meltazo.zhjjr.service.UserService;
import com.meltazo.zhjjr.ui.activity.common.BaseActivity;
import com.meltazo.zhjjr.ui.adapter.FlowViewGroup;
import com.meltazo.zhjjr.ui.adapter.PhotoViewPagerAdapter;
import com.meltazo.zhjjr.util.ImageUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint({ "ResourceAsColor", "NewApi" })
public class HouseDetailActivity extends BaseActivity implements OnClickListener,OnPageChangeListener{
	// Tag string for this screen; nothing shown here reads it.
	private final static String TAG = "HouseDetailActivity";
	private ScrollView myScrollView;
	private LinearLayout community_location_layout;
	private ImageView return_btn,community_location_picture,load,isagent,telimg;
	private TextView page,title_58,title_58_2;
	private List<View> views = new ArrayList<View>();
	private ViewPager vp;
	private RelativeLayout nodata,father,view_pager_layout;
	private RelativeLayout fs_layout;
	private ImageView nodata_str;
	private PhotoViewPagerAdapter mPhotoViewPagerAdapter;
	private TextView jg_title,jg,community_name,fs,lxr,tel,add_time2,second,tel_top,tel_down,name,price,sjy, lc,hx,mj,xzq_text,describe,zx,cx,price_title,title,price_unit,date,addr,xq,hx_title,mj_title;
	private Gson gson = new Gson();
	private CheckBox collection;
	// True only while initSellHouse or initLeaseHouse sets the checkbox from server data.
	private boolean settingCollection = false;
	private User mLogin;
	private Dialog mDialog;
	private int currentPage = 1;
	private SharedPreferences sp;
	// 0 means a sale listing and any other value a rental. It picks the fetch call, the prefs key
	// for new ids, the favourite order type and which record call() reads.
	private int selectFY = 0;
	// Listing id from the intent extras. It is sent with every listing request and is the key of
	// the user's cached phone-number map.
	private String order_id = "";
	private FlowViewGroup flowViewGroup;
	private LinearLayout data_layout,phone_layout;
	private SellHouse mSellHouse;
	private LeaseHouse mLeaseHouse;
	private CommunityInfo mCommunityInfo;
	private String phone_num=null;
	// Written only by obtainPhoneNumber's result handler: the resolved number, or "" when the
	// lookup fails.
	private String phoneNumberPicture = "";
	private ImageView take_phone;
	private LinearLayout obtain_phone_layout;
	
	private EditText code1,code2,code3,code4,code5,code6;
	private LinearLayout code_layout;
	// Holds the last SMS body read by the receiver, and then the code cut from it, or null when no
	// code could be cut.
	private String smsBody;
	// Toggle for the description text: true means it is collapsed to 5 lines, and the next tap
	// opens it to 100.
	private boolean installationFlag = true;
	// First request of the SMS dialog. The cancel button and the dismiss listener both cancel it.
	private AsyncTaskService mATS58;
	// Registered when a dialog opens and unregistered in the dismiss listener, so each dialog gets
	// its own receiver.
	private SmsReciver mSmsReciver;
	// Null until the first request returns data, then that response, then the second response once
	// the code is checked. The receiver reads it to know whether the confirm listener is attached
	// yet.
	private GetSMS58Bean mGetSMS58Bean;
	// Runs the dialog that fetches a contact number behind a link. Step one asks the server to
	// send a code by SMS to the logged-in user's mobile. Step two sends the six typed or received
	// digits with the body58 value from the step-one response. On success the number is shown in
	// the dialog and the page, made dialable and cached for order_id. On failure the button offers
	// a retry that opens a new dialog.
	private void showDialog(){
		// Cleared first so a receiver firing before the new step-one reply does not press the
		// button while it still cancels.
		mGetSMS58Bean = null;
		mDialog = new Dialog(HouseDetailActivity.this, R.style.FloatNormalDialogStyle);
		View view = LayoutInflater.from(this).inflate(R.layout.get58dialog, null);
		// Full-size params for the dialog's content view, applied by addContentView below.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams (ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		// The button starts as "cancel"; the step-one reply turns it into confirm, and the
		// step-two reply into dial or retry.
		button58 = (Button) view.findViewById(R.id.button58);
		button58.setText("取消");
		button58.setBackgroundResource(R.drawable.btn_grey);
		button58.setTextColor(Color.BLACK);
		button58.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mATS58.cancel();
				mDialog.dismiss();

			}
		});

		code_layout = (LinearLayout)view.findViewById(R.id.code_layout);
		title_58 = (TextView) view.findViewById(R.id.title_58);
		title_58_2 = (TextView) view.findViewById(R.id.title_58_2);
		code1 = (EditText)view.findViewById(R.id.code1);
		// Each of the six one-character fields moves focus on to the next once it holds text, so
		// digits can be typed straight through.
		code1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if(s.length()>=1){
					code2.requestFocus();
				}
			}
		});
		code2 = (EditText)view.findViewById(R.id.code2);
		code2.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if(s.length()>=1){
					code3.requestFocus();
				}
			}
		});
		code3 = (EditText)view.findViewById(R.id.code3);
		code3.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if(s.length()>=1){
					code4.requestFocus();
				}
			}
		});
		code4 = (EditText)view.findViewById(R.id.code4);
		code4.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if(s.length()>=1){
					code5.requestFocus();
				}
			}
		});
		code5 = (EditText)view.findViewById(R.id.code5);
		code5.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if(s.length()>=1){
					code6.requestFocus();
				}
			}
		});
		code6 = (EditText)view.findViewById(R.id.code6);
		// The last field just drops focus, since there is no seventh field.
		code6.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if(s.length()>=1){
					code6.clearFocus();
				}
			}
		});
		// Spinner image, shown and turned with a linear interpolator until a reply arrives.
		load = (ImageView)view.findViewById(R.id.load);
		load.setVisibility(View.VISIBLE);
		Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.runandrun);  
        LinearInterpolator lin = new LinearInterpolator();  
        operatingAnim.setInterpolator(lin);  
        if (operatingAnim != null) {  
            load.startAnimation(operatingAnim);  
        }
		title_58.setText("正在发送请求...");
		mATS58 = new AsyncTaskService(this){

			@Override
			public BaseResultBean doInBack() {
				// Step one: the server sends a code to the stored mobile number of the logged-in
				// user.
				return PostManager.sms458(HouseDetailActivity.this, mLogin.getMobile());
			}

			@Override
			public void onPost(BaseResultBean brb) {
				// A null data object means step one failed; the dialog then shows the failure text
				// and keeps the cancel button.
				mGetSMS58Bean = (GetSMS58Bean)brb.getData();
				title_58.setText("正在接收短信...");
				load.clearAnimation();
				load.setVisibility(View.GONE);
				if(mGetSMS58Bean==null){
					title_58.setText("获取联系电话失败"+"\n\n");
					return;
				}
				button58.setText("确认");
				button58.setBackgroundResource(R.drawable.btn_red);
				button58.setTextColor(Color.WHITE);
				button58.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// All six fields must be non-empty before step two runs; otherwise only a
						// toast is shown.
						if(code1.getText()==null||code1.getText().toString().equals("")||
								code2.getText()==null||code2.getText().toString().equals("")||
								code3.getText()==null||code3.getText().toString().equals("")||
								code4.getText()==null||code4.getText().toString().equals("")||
								code5.getText()==null||code5.getText().toString().equals("")||
								code6.getText()==null||code6.getText().toString().equals("")){
							Toast.makeText(HouseDetailActivity.this, "请填写6为验证码", Toast.LENGTH_SHORT).show();
						}else{
							new AsyncTaskService(HouseDetailActivity.this){
								@Override
								public BaseResultBean doInBack() {
									StringBuilder builder = new StringBuilder();
									builder.append(code1.getText().toString());
									builder.append(code2.getText().toString());
									builder.append(code3.getText().toString());
									builder.append(code4.getText().toString());
									builder.append(code5.getText().toString());
									builder.append(code6.getText().toString());
									// The six fields are joined in order, for example 1,2,3,4,5,6
									// becomes "123456", and sent with the body58 value kept from
									// step one.
									return PostManager.getCall458(HouseDetailActivity.this, mLogin.getMobile(), order_id, builder.toString(), mGetSMS58Bean.getBody58());
								}

								@Override
								public void onPost(BaseResultBean brb) {
									// Replaces the step-one bean with the step-two reply; a
									// non-null value means the number was obtained.
									mGetSMS58Bean = (GetSMS58Bean)brb.getData();
									load.clearAnimation();
									load.setVisibility(View.GONE);
									if(mGetSMS58Bean!=null){
										button58.setText("拨打电话");
										button58.setBackgroundResource(R.drawable.btn_red);
										button58.setTextColor(Color.WHITE);
										title_58.setText("获取联系电话成功"+"\n\n"+mGetSMS58Bean.getMimiCall());
										button58.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View arg0) {
												// The dial button only starts a call when the
												// returned number passes the platform's global phone
												// number check.
												if(PhoneNumberUtils.isGlobalPhoneNumber(mGetSMS58Bean.getMimiCall())){
													Intent it = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+mGetSMS58Bean.getMimiCall()));						
													startActivity(it);
												}												
											}
										});
										title_58_2.setText("注:此电话为58同城隐私电话,只针对接收短信电话号码有效App有效期1天,过期后需要重新获取.");
										code_layout.setVisibility(View.GONE);
										// Puts the number into the page's phone row too, in the
										// same layout initPhoneView uses for a known number.
										tel.setText(mGetSMS58Bean.getMimiCall());
										tel.setTextColor(Color.BLACK);
										obtain_phone_layout.setVisibility(View.VISIBLE);
										tel_top.setVisibility(View.GONE);
										tel_down.setVisibility(View.GONE);
										telimg.setVisibility(View.GONE);
										take_phone.setVisibility(View.VISIBLE);
										// Later taps on the phone row go to this number, so call()
										// dials it instead of opening the dialog again.
										phoneNumber = mGetSMS58Bean.getMimiCall();
										// Caches the number with the user's time value under
										// order_id; initPhoneView reuses it while that time
										// difference is under 24*3600.
										Number58 mNumber58 = new Number58();
										mNumber58.setTime58(mLogin.getTime());
										mNumber58.setPhone(mGetSMS58Bean.getMimiCall());
										mLogin.getNumber58Map().put(order_id, mNumber58);
										// The updated user is written back as JSON under "login",
										// the same key onCreate reads, so the cache outlasts this
										// screen.
										Editor editor = sp.edit();
										editor.putString("login", gson.toJson(mLogin));
										editor.commit();
									}else{
										button58.setText("重新获取");
										button58.setBackgroundResource(R.drawable.btn_red);
										button58.setTextColor(Color.WHITE);
										title_58.setText("获取联系电话失败"+"\n\n");
										title_58_2.setVisibility(View.GONE);
										code_layout.setVisibility(View.GONE);
										// Retry dismisses this dialog, which cancels step one and
										// unregisters its receiver, then opens a fresh dialog that
										// starts over from step one.
										button58.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												mDialog.dismiss();
												showDialog();		
											}
										});
									}

								}

							}.start();
							// The spinner restarts while step two runs; its reply hides it again.
							load.setVisibility(View.VISIBLE);
							Animation operatingAnim = AnimationUtils.loadAnimation(HouseDetailActivity.this, R.anim.runandrun);  
					        LinearInterpolator lin = new LinearInterpolator();  
					        operatingAnim.setInterpolator(lin);  
					        if (operatingAnim != null) {  
					            load.startAnimation(operatingAnim);  
					        }
						}
					}
				});
				// If the receiver filled the fields before step one replied, the last field
				// already has text, so step two starts at once without a tap.
				if(code6.getText()!=null&&!code6.getText().toString().equals("")){
					button58.callOnClick();
				}
			}
		};
		// Listens for both the received and the delivered SMS broadcast actions.
		IntentFilter mIntentFilter = new IntentFilter(
				"android.provider.Telephony.SMS_RECEIVED");
		mIntentFilter.addAction("android.provider.Telephony.SMS_DELIVER");
		mSmsReciver = new SmsReciver();
		// Registered before step one starts, so a code SMS that arrives quickly is not missed.
		registerReceiver(mSmsReciver, mIntentFilter);
		// The request is started before the dialog is shown; its reply updates views that are
		// already bound above.
		mATS58.start();
		mDialog.addContentView(view, lp);
		mDialog.setCanceledOnTouchOutside(false); 
		mDialog.show();
		// Any dismissal (cancel, retry or success followed by dismissal) cancels step one and
		// unregisters the receiver; exceptions there are only printed.
		mDialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				try {
					if(mATS58!=null){
						mATS58.cancel();
					}
					if(mSmsReciver!=null){
						unregisterReceiver(mSmsReciver);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	// Reads incoming SMS PDUs and, for the first message whose text holds the marker string,
	// spreads a six-character code over the six fields.
	private class SmsReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// Each "pdus" entry is one raw PDU byte array, decoded by
				// SmsMessage.createFromPdu.
				Object[] smsObj = (Object[]) bundle.get("pdus");
				for (Object object : smsObj) {
					SmsMessage mSms = SmsMessage.createFromPdu((byte[]) object);
					smsBody = mSms.getDisplayMessageBody();
					// Only a message containing this marker is used; the loop returns after the
					// first such message even if no code was cut from it.
					if (smsBody.contains("58同城")) {						
						smsBody = getSms58Code(smsBody);
						// A cut code of any length other than 6 leaves the fields as they are.
						char[] code = smsBody != null ? smsBody.toCharArray() : null;
						if(code!=null&&code.length==6){
							code1.setText(code[0]+"");
							code2.setText(code[1]+"");
							code3.setText(code[2]+"");
							code4.setText(code[3]+"");
							code5.setText(code[4]+"");
							code6.setText(code[5]+"");
							// Before the first onPost has data the fields are only filled and onPost
							// submits them. After it, button58 holds the listener that submits them.
							if(mGetSMS58Bean!=null){
								button58.callOnClick();
							}
						}
						return;
					}
				}
			}

		}
	}
	// Cuts out the text between the first full-width colon and the first full-width full stop.
	// Example: "X：123456。" gives "123456". Returns null when either mark is missing, the colon is
	// at index 0, or the stop comes before the colon.
	private String getSms58Code(String sms) {
		if (sms != null) {
			int lastGang = sms.indexOf("：");
			int xShtml = sms.indexOf("。");
			// Both indexes must be above 0 and in order, which keeps substring in range.
			if (lastGang > 0 && xShtml > 0 && lastGang < xShtml) {
				try {
					return sms.substring(lastGang + 1, xShtml);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	// Single button of the SMS dialog; its text and listener change with each step.
	private Button button58;
	// Reuses this screen for another listing: the extras are replaced, the old photo pages and
	// service tags are dropped, then initData reloads. The page counter keeps its old text until
	// initSellHouse or initLeaseHouse rewrites it.
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// The views list is the adapter's backing list, so it is cleared and the adapter told
		// before new pages are added.
		views.clear();
		mPhotoViewPagerAdapter.notifyDataSetChanged();
		flowViewGroup.removeAllViews();
		selectFY = getIntent().getIntExtra("selectFY", 0);
		order_id = getIntent().getStringExtra("order_id");		
		initData();	
	}

	// Binds the views, applies the favourite listener, removes this listing from the stored
	// new-ids list and starts the load.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The logged-in user is stored as JSON under "login"; every request below reads its id or
		// mobile.
		sp = getSharedPreferences("gxd",Context.MODE_PRIVATE);
		mLogin = gson.fromJson(sp.getString("login", ""),User.class);
		setContentView(R.layout.house_detail);
		// Result code 1990 is set up front, so it is the result whatever way this screen finishes.
		setResult(1990);
		flowViewGroup = (FlowViewGroup) findViewById(R.id.flowViewGroup);
		view_pager_layout = (RelativeLayout)findViewById(R.id.view_pager_layout);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		LayoutParams params = (LinearLayout.LayoutParams)view_pager_layout.getLayoutParams();
		// Keeps the photo pager at a fixed ratio of the screen width, for example 1080 px wide
		// gives (int)(1080/1.575) = 685 px high.
		params.height = (int) (width/1.575);
		view_pager_layout.setLayoutParams(params);
		father = (RelativeLayout)findViewById(R.id.father);
		isagent = (ImageView)findViewById(R.id.isagent);
		page = (TextView)findViewById(R.id.page);
		jg = (TextView)findViewById(R.id.jg);
		jg_title = (TextView)findViewById(R.id.jg_title);
		fs = (TextView)findViewById(R.id.fs);
		community_name = (TextView)findViewById(R.id.community_name);
		fs_layout = (RelativeLayout)findViewById(R.id.fs_layout);
		collection = (CheckBox)findViewById(R.id.collection);
		// selectFY 0 maps to "sale" and any other value to "rent". This listener is already
		// attached when initSellHouse and initLeaseHouse call setChecked, so those calls set
		// settingCollection to keep it from sending a request.
		collection.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Skips the programmatic changes made while server data is applied.
				if (settingCollection) {
					return;
				}
				// The new checked state picks the call: checked adds the favourite, unchecked
				// removes it, each with the same user id, listing id and order type.
				if (buttonView.isChecked()) {
					new AsyncTaskService(HouseDetailActivity.this,father) {
						@Override
						public BaseResultBean doInBack() {
							String orderType;
							if (selectFY == 0) {
								orderType = "sale";
							} else {
								orderType = "rent";
							}
							return UserService.insertUserLikeOrder(
									HouseDetailActivity.this,
									mLogin.getId(), order_id,
									orderType);
						}
						@Override
						public void onPost(BaseResultBean brb) {
							// Only result 1 gets a toast; any other result leaves the box in its
							// new state with no message.
							if (brb.getResult() == 1) {
								Toast.makeText(HouseDetailActivity.this,
										"添加收藏成功", Toast.LENGTH_SHORT).show();
							}
						}
					}.start();
				} else {
					new AsyncTaskService(HouseDetailActivity.this,father) {
						@Override
						public BaseResultBean doInBack() {
							String orderType;
							if (selectFY == 0) {
								orderType = "sale";
							} else {
								orderType = "rent";
							}
							return UserService.deleteUserLikeOrder(
									HouseDetailActivity.this,
									mLogin.getId(), order_id,
									orderType);
						}
						@Override
						public void onPost(BaseResultBean brb) {
							if (brb.getResult() == 1) {
								Toast.makeText(HouseDetailActivity.this,
										"取消收藏成功", Toast.LENGTH_SHORT).show();
							}
						}
					}.start();
				}
			}
		});
		page.setText("");
		page.setBackgroundColor(Color.TRANSPARENT);
		// Same extras that onNewIntent reads when the screen is reused.
		selectFY = getIntent().getIntExtra("selectFY", 0);
		order_id = getIntent().getStringExtra("order_id");
		sp = getSharedPreferences("gxd", Context.MODE_PRIVATE);
		// The list of new ids is a JSON string list under a key chosen by selectFY; a missing key
		// gives a null list and nothing is changed.
		boolean isNew = false;
		List<String> idList = null;
		if(selectFY== 0){ 
			idList = gson.fromJson(sp.getString("new_list_sell", ""), new TypeToken<List<String>>(){}.getType());
		}else{
			idList = gson.fromJson(sp.getString("new_list_lease", ""), new TypeToken<List<String>>(){}.getType());
		}
		if(idList!=null){
			for(String s : idList){
				if(s.equals(order_id)){
					isNew = true;
				}
			}
			// List.remove(Object) drops the first matching id only. Example: ["7","9"] with id "9"
			// is saved back as ["7"].
			if(isNew){
				idList.remove(order_id);
				Editor editor = sp.edit();
				if(selectFY == 0){
					editor.putString("new_list_sell", gson.toJson(idList));
				}else{
					editor.putString("new_list_lease", gson.toJson(idList));
				}	
				editor.commit();
			}
		}
		myScrollView = (ScrollView)findViewById(R.id.myscrollview);
		return_btn = (ImageView)findViewById(R.id.return_btn);
		return_btn.setOnClickListener(this);
		name = (TextView)findViewById(R.id.name);
		price = (TextView)findViewById(R.id.price);
		price_unit = (TextView)findViewById(R.id.price_unit);
		price_title = (TextView)findViewById(R.id.price_title);
		date = (TextView)findViewById(R.id.date);
		add_time2 = (TextView)findViewById(R.id.add_time2);
		sjy = (TextView)findViewById(R.id.sjy);
		addr = (TextView)findViewById(R.id.addr);
		xzq_text = (TextView)findViewById(R.id.xzq_text);
		describe =(TextView)findViewById(R.id.describe);
		hx = (TextView)findViewById(R.id.hx);
		hx_title = (TextView)findViewById(R.id.hx_title);
		mj = (TextView)findViewById(R.id.mj);
		mj_title = (TextView)findViewById(R.id.mj_title);
		xq = (TextView)findViewById(R.id.xq);
		lc = (TextView)findViewById(R.id.lc);
		zx = (TextView)findViewById(R.id.zx);
		cx = (TextView)findViewById(R.id.cx);
		telimg = (ImageView)findViewById(R.id.telimg);
		second = (TextView)findViewById(R.id.second);
		describe.setOnClickListener(this);
		phone_layout = (LinearLayout)findViewById(R.id.phone_layout);
		phone_layout.setOnClickListener(this);
		lxr = (TextView)findViewById(R.id.lxr);
		tel = (TextView)findViewById(R.id.tel);
		tel_down = (TextView)findViewById(R.id.tel_down);
		tel_top = (TextView)findViewById(R.id.tel_top);
		title = (TextView)findViewById(R.id.title);
		data_layout = (LinearLayout)findViewById(R.id.data_layout);
		community_location_layout = (LinearLayout)findViewById(R.id.community_location_layout);
		obtain_phone_layout = (LinearLayout)findViewById(R.id.obtain_phone_layout);
		nodata = (RelativeLayout)findViewById(R.id.nodata);
		nodata_str = (ImageView)findViewById(R.id.nodata_str);
		nodata_str.setVisibility(View.GONE);
		// The adapter wraps the views list, so later adds to that list followed by
		// notifyDataSetChanged become pages.
		mPhotoViewPagerAdapter = new PhotoViewPagerAdapter(views, this);
		vp = (ViewPager) findViewById(R.id.viewpager);
		vp.setAdapter(mPhotoViewPagerAdapter);
		vp.setOnPageChangeListener(this);
		community_location_picture = (ImageView)findViewById(R.id.community_location_picture);
		take_phone = (ImageView)findViewById(R.id.take_phone);
		// Called last, since initData's result handler uses views bound above.
		initData();
	}

	// Loads the listing for selectFY and order_id and fills the screen. On data it runs the field
	// fill first, then the map lookup and then the phone row, because the last two read the record
	// and the phoneNumber the fill sets.
	private void initData(){
		new AsyncTaskService(HouseDetailActivity.this,father){
			@Override
			public BaseResultBean doInBack() {
				// Sale listings and rentals use different service calls; both send the id as a
				// string and the user id.
				return selectFY == 0 ? 
						HouseService.getsellhouseinfo(HouseDetailActivity.this, order_id+"", mLogin.getId()) :
							HouseService.getleaseInfo(HouseDetailActivity.this, order_id+"", mLogin.getId());
			}

			@SuppressLint("ResourceAsColor")
			@Override
			public void onPost(BaseResultBean brb) {
				// The no-data view is hidden and the data layout shown even when the reply has no
				// record, leaving the fields as they were.
				nodata.setVisibility(View.GONE);
				if(selectFY==0){
					mSellHouse = (SellHouse) brb.getData();
					if(mSellHouse!=null){
						initSellHouse();
						initLocationPicture("sell");	
						initPhoneView();	
					}
				}else{
					mLeaseHouse = (LeaseHouse) brb.getData();
					if(mLeaseHouse!=null){
						initLeaseHouse();
						initLocationPicture("lease");	
						initPhoneView();
					}
				}
				// Scrolls back to the top, which matters when onNewIntent reloads a screen that
				// was scrolled.
				myScrollView.smoothScrollTo(0, 0);
				data_layout.setVisibility(View.VISIBLE);
			}
		}.start();
	}

	// Fetches community info for the loaded record's community id; type is "sell" or any other
	// value for the rental record. The map row is shown only when the info is present and both the
	// community name and the map image URL are non-empty; otherwise it is hidden.
	private void initLocationPicture(final String type){
		new AsyncTaskService(HouseDetailActivity.this, father){

			@Override
			public void onPost(BaseResultBean brb) {
				mCommunityInfo = (CommunityInfo)brb.getData();
				if(type.equals("sell")){
					if(mCommunityInfo!=null&&(mSellHouse.getCOMMUNITY_NAME()!=null&&!mSellHouse.getCOMMUNITY_NAME().equals(""))&&
							(mCommunityInfo.getBaiduMapUrl()!=null&&!mCommunityInfo.getBaiduMapUrl().equals(""))){
						community_name.setText("名称："+mSellHouse.getCOMMUNITY_NAME());
						community_location_layout.setVisibility(View.VISIBLE);
						ImageUtil.loadImage(HouseDetailActivity.this, community_location_picture, mCommunityInfo.getBaiduMapUrl(), R.drawable.ic_empty);
					}else{
						community_location_layout.setVisibility(View.GONE);
					}
				}else{
					if(mCommunityInfo!=null&&(mLeaseHouse.getCOMMUNITY_NAME()!=null&&!mLeaseHouse.getCOMMUNITY_NAME().equals(""))&&
							(mCommunityInfo.getBaiduMapUrl()!=null&&!mCommunityInfo.getBaiduMapUrl().equals(""))){
						community_name.setText("名称："+mLeaseHouse.getCOMMUNITY_NAME());
						community_location_layout.setVisibility(View.VISIBLE);
						ImageUtil.loadImage(HouseDetailActivity.this, community_location_picture, mCommunityInfo.getBaiduMapUrl(), R.drawable.ic_empty);
					}else{
						community_location_layout.setVisibility(View.GONE);
					}
				}

			}

			@Override
			public BaseResultBean doInBack() {
				// Reads the record set by initData, so this must only run after that record is
				// non-null.
				return type.equals("sell") ? LocationService.getCommunityInfo(HouseDetailActivity.this, mSellHouse.getCOMMUNITY_ID()) :
					LocationService.getCommunityInfo(HouseDetailActivity.this, mLeaseHouse.getCOMMUNITY_ID());
			}
		}.start();

	}

	// Resolves a phone-number link through the server and dials the result. Result 1 with data
	// other than "" or "-1" is taken as the number; anything else ends in a toast asking the user
	// to read the number off the image.
	private String obtainPhoneNumber(final String phoneNumberUrl){
		new AsyncTaskService(HouseDetailActivity.this,father){

			@Override
			public BaseResultBean doInBack() {
				return HouseService.getPhoneByUrl(HouseDetailActivity.this, phoneNumberUrl);
			}

			@Override
			public void onPost(BaseResultBean brb) {
				phoneNumberPicture = "";
				if(brb.getResult()==1){
					String phone = brb.getData()+"";
					if(!phone.equals("")&&!phone.equals("-1")){
						phoneNumberPicture = phone;
					}
				}
				// The number is dialled only when it passes the global phone number check; an
				// empty value from a failed lookup falls to the toast.
				if(PhoneNumberUtils.isGlobalPhoneNumber(phoneNumberPicture)){
					Intent it = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phoneNumberPicture));
					startActivity(it);
				}else{
					Toast.makeText(HouseDetailActivity.this, "拨号失败，请根据图片手动输入", Toast.LENGTH_LONG).show();
				}
			}

		}.start();
		return phoneNumberPicture;

	}

	// Fills the page from the rental record. Empty or null text fields show "--". It also sets
	// phoneNumber, which initPhoneView and call() read next.
	private void initLeaseHouse(){
		// The guard flag is raised around setChecked so the favourite listener does not send a
		// request for the server's own state.
		settingCollection = true;
		if(mLeaseHouse.getIS_LIKE() == 1){
			collection.setChecked(true);
		}else{
			collection.setChecked(false);
		}
		settingCollection = false;
		jg.setText("租金:");
		jg_title.setText("租金");
		fs_layout.setVisibility(View.VISIBLE);
		// The rent-type row exists only for rentals; initSellHouse hides it.
		fs.setText(mLeaseHouse.getRENTTYPE()!=null&&!mLeaseHouse.getRENTTYPE().equals("") ? mLeaseHouse.getRENTTYPE(): "--");		
		name.setText(mLeaseHouse.getCOMMUNITY_NAME()!=null&&!mLeaseHouse.getCOMMUNITY_NAME().equals("")  ? mLeaseHouse.getCOMMUNITY_NAME() : mLeaseHouse.getTITLE());
		// A price gets the monthly unit appended, for example "3000" shows "3000元/月". A missing
		// price shows "--" in one view and the negotiable label in the title, and the unit view is
		// hidden.
		price.setText(mLeaseHouse.getTOTAL_PRICE()!=null&&!mLeaseHouse.getTOTAL_PRICE().equals("") ? mLeaseHouse.getTOTAL_PRICE()+"元/月":"--");
		price_unit.setText("元/月");
		price_title.setText(mLeaseHouse.getTOTAL_PRICE()!=null&&!mLeaseHouse.getTOTAL_PRICE().equals("") ? "¥"+mLeaseHouse.getTOTAL_PRICE():"面议");
		if(mLeaseHouse.getTOTAL_PRICE()!=null&&!mLeaseHouse.getTOTAL_PRICE().equals("")){
			price_unit.setVisibility(View.VISIBLE);
		}else{
			price_unit.setVisibility(View.GONE);
		}
		// The creation time is shown only when the time id is non-empty, not when the time itself
		// is.
		if(mLeaseHouse.getTIME_ID()!=null&&!mLeaseHouse.getTIME_ID().equals("")){
			add_time2.setText(mLeaseHouse.getCREATE_TIME());
		}else{
			add_time2.setText("--");
		}	

		sjy.setText(mLeaseHouse.getDATA_SOURCE()!=null&&!mLeaseHouse.getDATA_SOURCE().equals("") ? mLeaseHouse.getDATA_SOURCE() : "--");
		hx.setText(mLeaseHouse.getFLOORPLANTYPE() !=null&&!mLeaseHouse.getFLOORPLANTYPE().equals("") ? mLeaseHouse.getFLOORPLANTYPE() : "--");
		hx_title.setText(mLeaseHouse.getFLOORPLANTYPE() !=null&&!mLeaseHouse.getFLOORPLANTYPE().equals("") ? mLeaseHouse.getFLOORPLANTYPE() : "--");
		mj.setText(mLeaseHouse.getBUILDINGAREA()!=null&&!mLeaseHouse.getBUILDINGAREA().equals("") ? mLeaseHouse.getBUILDINGAREA()+"㎡" : "--");
		mj_title.setText(mLeaseHouse.getBUILDINGAREA()!=null&&!mLeaseHouse.getBUILDINGAREA().equals("") ? mLeaseHouse.getBUILDINGAREA()+"㎡" : "--");
		xq.setText(mLeaseHouse.getCOMMUNITY_NAME()!=null&&!mLeaseHouse.getCOMMUNITY_NAME().equals("") ? mLeaseHouse.getCOMMUNITY_NAME() : "--");
		if(mLeaseHouse.getCURRENTFLOOR() != null&&
				!mLeaseHouse.getCURRENTFLOOR().equals("")&&
				mLeaseHouse.getTOTALFLOOR() != null&&
				!mLeaseHouse.getTOTALFLOOR().equals("")){
			lc.setText(mLeaseHouse.getCURRENTFLOOR()+"/"+mLeaseHouse.getTOTALFLOOR()+"层");
		}else{
			lc.setText("--");
		}
		zx.setText(mLeaseHouse.getDECORATELEVEL()!=null&&!mLeaseHouse.getDECORATELEVEL().equals("")?mLeaseHouse.getDECORATELEVEL():"--");
		cx.setText(mLeaseHouse.getASPECT()!=null&&!mLeaseHouse.getASPECT().equals("")?mLeaseHouse.getASPECT():"--");

		// Age in seconds turned into a short label; negative values count as 1 second. Example:
		// 5000 gives 5000/60 = 83 minutes, 90000 gives 90000/86400 = 1 day, and anything from
		// 172800 up shows the fixed two-day text.
		long time = Long.valueOf(mLeaseHouse.getTO_CREATED_TIME_SECOND()) ;
		if(time<0){
			time=1;
		}
		if(time<2*24*3600){
			if(time<60){
				second.setText(time+"秒前");
			}else if(time<60*60){
				second.setText(time/60+"分钟前");
			}else if(time<24*60*60){
				second.setText(time/60/60+"小时前");
			}else{
				second.setText(time/60/60/24+"天前");
			}
		}else{
			second.setText("2天前");
		}

		addr.setText(mLeaseHouse.getADDRESS()!=null&&!mLeaseHouse.getADDRESS().equals("") ? mLeaseHouse.getADDRESS() : "--");
		// The district name gets the district suffix appended only when it does not already
		// contain it.
		xzq_text.setText(mLeaseHouse.getDISTRICT_NAME()!=null&&!mLeaseHouse.getDISTRICT_NAME().equals("") ?  			(mLeaseHouse.getDISTRICT_NAME().contains("区")? mLeaseHouse.getDISTRICT_NAME() : mLeaseHouse.getDISTRICT_NAME()+"区")  : "--");
		// Services are a comma list, each shown as a checked item. Example: "a,b" adds two views.
		// They are appended to whatever views the group already holds.
		if(mLeaseHouse.getSUPPORTINGSERVICE()!=null&&!mLeaseHouse.getSUPPORTINGSERVICE().equals("")){
			flowViewGroup.setVisibility(View.VISIBLE);
			List<String> StringList=new ArrayList<String>();
			StringList.addAll(Arrays.asList(mLeaseHouse.getSUPPORTINGSERVICE().split(",")));			
			for(String string : StringList){  
				TextView text = new TextView(this);
				text.setText("   √ "+string);
				text.setPadding(10, 10, 10, 10);
				flowViewGroup.addView(text); 
				// The margins are set after addView because the layout params only exist once the
				// group has added the view; the cast relies on FlowViewGroup supplying
				// MarginLayoutParams.
				ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) text
						.getLayoutParams();
						lp.bottomMargin = 10;
						lp.topMargin = 10;
						lp.rightMargin = 10;
						lp.leftMargin = 10;
				text.setLayoutParams(lp);
			}
		}else{
			flowViewGroup.setVisibility(View.GONE);
		}
		describe.setText(mLeaseHouse.getDESCRIPTION() != null&&!mLeaseHouse.getDESCRIPTION().equals("") ? mLeaseHouse.getDESCRIPTION() : "--");
		lxr.setText(mLeaseHouse.getPUBLISHER() != null&&!mLeaseHouse.getPUBLISHER().equals("") ?mLeaseHouse.getPUBLISHER() : "--");	
		title.setText(mLeaseHouse.getTITLE() != null&&!mLeaseHouse.getTITLE().equals("") ?mLeaseHouse.getTITLE() : "--");

		if(mLeaseHouse.getHOUSEPICTURE()!=null){
			// Photo URLs are split on "|", escaped because split takes a regex. Example:
			// "a.jpg|b.jpg" gives two pages and the counter "1/2".
			String[] mImageUrls = mLeaseHouse.getHOUSEPICTURE().split("\\|");
			if(mImageUrls.length > 0){			
				for (int i =0;i < mImageUrls.length;i++) {
					final ImageView im = new ImageView(this);
					im.setScaleType(ScaleType.FIT_XY);
					ImageUtil.loadImage(HouseDetailActivity.this, im, mImageUrls[i], R.drawable.ic_empty);
					views.add(im);
					// Each image keeps its own URL in its tag, so a tap opens the viewer with the
					// right picture.
					im.setTag(mImageUrls[i]);
					im.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(HouseDetailActivity.this, ImageWatchActivty.class);
							intent.putExtra("url", im.getTag().toString());
							startActivity(intent);							
						}
					});
				}
				page.setBackgroundColor(Color.GRAY);
				page.setText("1/"+views.size());
			}else{
				ImageView im = new ImageView(this);
				im.setImageResource(R.drawable.ic_empty);			
				views.add(im);
			}
		}else{
			ImageView im = new ImageView(this);
			im.setImageResource(R.drawable.ic_empty);			
			views.add(im);
		}
		// The adapter must be told after the list grows, or the pager will not show the new pages.
		mPhotoViewPagerAdapter.notifyDataSetChanged();
		phoneNumber = mLeaseHouse.getPHONE();
		if(mLeaseHouse.getISREAL()==1){
			isagent.setVisibility(View.VISIBLE);
		}else{
			isagent.setVisibility(View.GONE);
		}

	}
	// Fills the page from the sale record, in the same way initLeaseHouse does for rentals.
	private void initSellHouse(){

		settingCollection = true;
		if(mSellHouse.getIS_LIKE() == 1){
			collection.setChecked(true);
		}else{
			collection.setChecked(false);
		}
		settingCollection = false;

		jg.setText("售价:");
		jg_title.setText("售价");
		// Sale listings have no rent type, so that row is hidden.
		fs_layout.setVisibility(View.GONE);
		name.setText(mSellHouse.getCOMMUNITY_NAME()!=null&&!mSellHouse.getCOMMUNITY_NAME().equals("") ? mSellHouse.getCOMMUNITY_NAME() : mSellHouse.getTITLE());
		// A sale price gets the "万" unit, for example "120" shows "120万"; the missing-price rules
		// match the rental version.
		price.setText(mSellHouse.getTOTAL_PRICE()!=null&&!mSellHouse.getTOTAL_PRICE().equals("") ? mSellHouse.getTOTAL_PRICE()+"万":"--");
		price_unit.setText("万");
		price_title.setText(mSellHouse.getTOTAL_PRICE()!=null&&!mSellHouse.getTOTAL_PRICE().equals("") ? "¥"+mSellHouse.getTOTAL_PRICE():"面议");
		if(mSellHouse.getTOTAL_PRICE()!=null&&!mSellHouse.getTOTAL_PRICE().equals("")){
			price_unit.setVisibility(View.VISIBLE);
		}else{
			price_unit.setVisibility(View.GONE);
		}
		if(mSellHouse.getTIME_ID()!=null&&!mSellHouse.getTIME_ID().equals("")){
			add_time2.setText(mSellHouse.getCREATE_TIME());
		}else{
			add_time2.setText("--");
		}
		sjy.setText(mSellHouse.getDATA_SOURCE()!=null&&!mSellHouse.getDATA_SOURCE().equals("") ? mSellHouse.getDATA_SOURCE(): "--");
		hx.setText(mSellHouse.getFLOORPLANTYPE() !=null&&!mSellHouse.getFLOORPLANTYPE().equals("") ? mSellHouse.getFLOORPLANTYPE() : "--");
		hx_title.setText(mSellHouse.getFLOORPLANTYPE() !=null&&!mSellHouse.getFLOORPLANTYPE().equals("") ?mSellHouse.getFLOORPLANTYPE() : "--");
		mj.setText(mSellHouse.getBUILDINGAREA()!=null&&!mSellHouse.getBUILDINGAREA().equals("") ? mSellHouse.getBUILDINGAREA()+"㎡" : "--");
		mj_title.setText(mSellHouse.getBUILDINGAREA()!=null&&!mSellHouse.getBUILDINGAREA().equals("") ?mSellHouse.getBUILDINGAREA()+"㎡" : "--");
		xq.setText(mSellHouse.getCOMMUNITY_NAME()!=null&&!mSellHouse.getCOMMUNITY_NAME().equals("") ? mSellHouse.getCOMMUNITY_NAME() : "--");

		if(mSellHouse.getCURRENTFLOOR() != null&&
				!mSellHouse.getCURRENTFLOOR().equals("")&&
				mSellHouse.getTOTALFLOOR() != null&&
				!mSellHouse.getTOTALFLOOR().equals("")){
			lc.setText(mSellHouse.getCURRENTFLOOR()+"/"+mSellHouse.getTOTALFLOOR()+"层");
		}else{
			lc.setText("--");
		}
		zx.setText(mSellHouse.getDECORATELEVEL()!=null&&!mSellHouse.getDECORATELEVEL().equals("")?mSellHouse.getDECORATELEVEL():"--");
		cx.setText(mSellHouse.getASPECT()!=null&&!mSellHouse.getASPECT().equals("")?mSellHouse.getASPECT():"--");
		// The same age labels as the rental version: negatives become 1 second, and 172800 seconds
		// or more shows the fixed two-day text.
		long time = Long.valueOf(mSellHouse.getTO_CREATED_TIME_SECOND()) ;
		if(time<0){
			time=1;
		}
		if(time<2*24*3600){
			if(time<60){
				second.setText(time+"秒前");
			}else if(time<60*60){
				second.setText(time/60+"分钟前");
			}else if(time<24*60*60){
				second.setText(time/60/60+"小时前");
			}else{
				second.setText(time/60/60/24+"天前");
			}
		}else{
			second.setText("2天前");
		}
		addr.setText(mSellHouse.getADDRESS()!=null&&!mSellHouse.getADDRESS().equals("") ? mSellHouse.getADDRESS() : "--");
		xzq_text.setText(mSellHouse.getDISTRICT_NAME()!=null&&!mSellHouse.getDISTRICT_NAME().equals("") ?  
				(mSellHouse.getDISTRICT_NAME().contains("区")? mSellHouse.getDISTRICT_NAME() : mSellHouse.getDISTRICT_NAME()+"区")  : "--");
		if(mSellHouse.getSUPPORTINGSERVICE()!=null&&!mSellHouse.getSUPPORTINGSERVICE().equals("")){
			flowViewGroup.setVisibility(View.VISIBLE);
			List<String> StringList=new ArrayList<String>();
			StringList.addAll(Arrays.asList(mSellHouse.getSUPPORTINGSERVICE().split(",")));			
			for(String string : StringList){  
				TextView text = new TextView(this);
				text.setText("   √ "+string);
				text.setPadding(10, 10, 10, 10);
				flowViewGroup.addView(text); 
				ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) text
						.getLayoutParams();
						lp.bottomMargin = 10;
						lp.topMargin = 10;
						lp.rightMargin = 10;
						lp.leftMargin = 10;
				text.setLayoutParams(lp);
			}
		}else{
			flowViewGroup.setVisibility(View.GONE);
		}
		describe.setText(mSellHouse.getREMARK() != null&&!mSellHouse.getREMARK().equals("") ? mSellHouse.getREMARK() : "--"); 
		lxr.setText(mSellHouse.getCONTACTPERSON() != null&&!mSellHouse.getCONTACTPERSON().equals("") ?mSellHouse.getCONTACTPERSON() : "--"); 
		title.setText(mSellHouse.getTITLE() != null&&!mSellHouse.getTITLE().equals("") ?mSellHouse.getTITLE() : "--"); 
		// phoneNumber is set before the photos here, and after them in the rental version; either
		// way it is set before initPhoneView runs.
		phoneNumber = mSellHouse.getPHONE();

		if(mSellHouse.getHOUSEPICTURE()!=null){
			String[] mImageUrls = mSellHouse.getHOUSEPICTURE().split("\\|");
			if(mImageUrls.length > 0){
				for (int i =0;i < mImageUrls.length;i++) {
					final ImageView im = new ImageView(this);
					im.setScaleType(ScaleType.FIT_XY);
					ImageUtil.loadImage(HouseDetailActivity.this, im, mImageUrls[i], R.drawable.ic_empty);
					im.setTag(mImageUrls[i]);
					im.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(HouseDetailActivity.this, ImageWatchActivty.class);
							intent.putExtra("url", im.getTag().toString());
							startActivity(intent);							
						}
					});
					views.add(im);
				}
				page.setBackgroundColor(Color.GRAY);
				page.setText("1/"+views.size());
			}else{
				ImageView im = new ImageView(this);
				im.setImageResource(R.drawable.ic_empty);			
				views.add(im);
			}

		}else{
			ImageView im = new ImageView(this);
			im.setImageResource(R.drawable.ic_empty);			
			views.add(im);
		}

		mPhotoViewPagerAdapter.notifyDataSetChanged();
		// phone_num is written here but not read anywhere in this class.
		phone_num = mSellHouse.getPHONE();
		if(mSellHouse.getISREAL()==1){
			isagent.setVisibility(View.VISIBLE);
		}else{
			isagent.setVisibility(View.GONE);
		}
	}

	// Handles the back button, the description toggle and the phone row.
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.return_btn:
			finish();
			break;  

		// Each tap switches the description between 5 lines and 100 lines.
		case R.id.describe:
			if (installationFlag) {
				installationFlag =false;
				describe.setMaxLines(100);
			}else{
				installationFlag = true;
				describe.setMaxLines(5);
			}
			break;
		case R.id.phone_layout:
			call();
			break;
		default:
			break;
		}
	}

	// Contact value for the current listing. It may be a plain number, a number with an extension,
	// a masked value, or a link, and call() branches on which.
	private String phoneNumber;
	// Picks one action by checking phoneNumber in a fixed order; the order matters because a value
	// can match more than one test. All spaces are removed first, so "138 0000 0000" becomes
	// "13800000000".
	private void call(){
		if(phoneNumber!=null){
			phoneNumber=phoneNumber.trim().replaceAll(" ", "");
		}
		// A value passing the global phone number check is dialled directly.
		if (PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber)) {
			Intent it = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phoneNumber));
			startActivity(it);
		}else if(phoneNumber!=null&&phoneNumber.contains("http://app.58.com/")){
			showDialog();			
		}else if(phoneNumber==null||phoneNumber.equals("")||phoneNumber.contains("***")){
			if (selectFY == 0) {
				String sourceUrl = mSellHouse.getSOURCEURL();
				if(sourceUrl!=null&&!sourceUrl.equals("")){
					Uri uri = Uri.parse(sourceUrl);
					Intent it = new Intent(Intent.ACTION_VIEW, uri);   
					startActivity(it);
				}else{
					Toast.makeText(HouseDetailActivity.this, "无法获取联系方式", Toast.LENGTH_SHORT).show();
				}
			}else{
				String sourceUrl = mLeaseHouse.getSOURCEURL();
				if(sourceUrl!=null&&!sourceUrl.equals("")){
					Uri uri = Uri.parse(sourceUrl);   
					Intent it = new Intent(Intent.ACTION_VIEW, uri);   
					startActivity(it);
				}else{
					Toast.makeText(HouseDetailActivity.this, "无法获取联系方式", Toast.LENGTH_SHORT).show();
				}
			}
		}else if(phoneNumber.contains("xinfenlei.com")){
			obtainPhoneNumber(phoneNumber);
		}else if(phoneNumber.contains("转")){
			String number = phoneNumber.substring(0,phoneNumber.indexOf("转"));
			Intent it = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+number.trim()));						
			startActivity(it);
		}
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	// The pager index starts at 0, so index 1 of 5 pages shows "2/5".
	@Override
	public void onPageSelected(int arg0) {
		page.setText((arg0+1)+"/"+views.size());
	}

	// Chooses how the phone row looks from phoneNumber, so it must run after initSellHouse or
	// initLeaseHouse has set it. A plain number is shown in black with the call icon. A link of
	// the SMS-verified kind shows a number cached for this listing while the user time difference
	// is under 24*3600, and otherwise a red prompt. Any other link is loaded as an image of the
	// number. Null, empty or masked values show the data source in red with the extra text rows.
	private void initPhoneView(){
		if(phoneNumber!=null&&!phoneNumber.equals("")&&!phoneNumber.contains("***")){
			if(phoneNumber.contains("http")){
				if(phoneNumber.contains("http://app.58.com/")){
					// The cache check reads the time stored in showDialog against the user's
					// current time value. When it passes, phoneNumber is replaced by the cached
					// number, so call() dials it instead of reopening the dialog.
					if(mLogin.getNumber58Map().containsKey(order_id)&&mLogin.getTime()-mLogin.getNumber58Map().get(order_id).getTime58()<24*3600){
						tel.setText(mLogin.getNumber58Map().get(order_id).getPhone());
						phoneNumber = mLogin.getNumber58Map().get(order_id).getPhone();
						tel.setTextColor(Color.BLACK);
						obtain_phone_layout.setVisibility(View.VISIBLE);
						tel_top.setVisibility(View.GONE);
						tel_down.setVisibility(View.GONE);
						telimg.setVisibility(View.GONE);
						take_phone.setVisibility(View.VISIBLE);
					}else{
						tel.setText("解析58联系方式");
						tel.setTextColor(getResources().getColor(R.color.red));
						obtain_phone_layout.setVisibility(View.VISIBLE);
						tel_top.setVisibility(View.GONE);
						tel_down.setVisibility(View.GONE);
						telimg.setVisibility(View.GONE);
						take_phone.setVisibility(View.GONE);
					}

				}else{
					// Other links are treated as an image of the number: the text row is hidden
					// and the link is loaded into telimg.
					tel.setText("");
					tel.setTextColor(getResources().getColor(R.color.red));
					obtain_phone_layout.setVisibility(View.GONE);
					telimg.setVisibility(View.VISIBLE);
					ImageUtil.loadImage(HouseDetailActivity.this, telimg, phoneNumber, 0);
					take_phone.setVisibility(View.GONE);
				}
			}else{
				tel.setText(phoneNumber);
				tel.setTextColor(Color.BLACK);
				obtain_phone_layout.setVisibility(View.VISIBLE);
				tel_top.setVisibility(View.GONE);
				tel_down.setVisibility(View.GONE);
				telimg.setVisibility(View.GONE);
				take_phone.setVisibility(View.VISIBLE);
			}
		}else{
			// With no usable number the data source name, if any, is shown where the number would
			// be.
			if (selectFY == 0) {
				if(mSellHouse.getDATA_SOURCE() != null&&!mSellHouse.getDATA_SOURCE().equals("")){
					tel.setText(mSellHouse.getDATA_SOURCE());
				}
			}else{
				if(mLeaseHouse.getDATA_SOURCE() != null&&!mLeaseHouse.getDATA_SOURCE().equals("")){
					tel.setText(mLeaseHouse.getDATA_SOURCE());
				}
			}
			tel.setTextColor(getResources().getColor(R.color.red));
			take_phone.setVisibility(View.GONE);
			obtain_phone_layout.setVisibility(View.VISIBLE);
			tel_top.setVisibility(View.VISIBLE);
			tel_down.setVisibility(View.VISIBLE);
		}

	}


}
