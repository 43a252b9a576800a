/*
 * Hosts the app's five tabs and swaps one reused fragment instance per tab into the content area
 * whenever the radio group selection changes. It also keeps a badge that counts new sell or lease
 * listings. These are stored as JSON id lists in the gxd preferences, and the property fragment's
 * mode picks which list is counted. On start it writes the server time into the stored login and
 * the image base URL into StringUtil. It shows the current city on each resume and needs a second
 * back press within five seconds to exit. On destroy it stops the location service that
 * WelcomeActivity started.
 */
package com.meltazo.zhjjr.ui.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.UserService;
import com.meltazo.zhjjr.ui.activity.common.BaseActivity;
import com.meltazo.zhjjr.ui.activity.common.CityPickerActivity;
import com.meltazo.zhjjr.ui.activity.common.SearchActivity;
import com.meltazo.zhjjr.ui.fragment.BGFragment;
import com.meltazo.zhjjr.ui.fragment.FYFragment;
import com.meltazo.zhjjr.ui.fragment.GJFragment;
import com.meltazo.zhjjr.ui.fragment.MainFragment;
import com.meltazo.zhjjr.ui.fragment.MineFragment;
import com.meltazo.zhjjr.util.MyApplication;
import com.meltazo.zhjjr.util.StringUtil;
import com.meltazo.zhjjr.util.SystemTool;

import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener{
	private RadioButton sy,fy,fx,gj,wd;
	private RadioGroup radioGroup;
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	private MainFragment mMainFragment;
	private FYFragment mFYFragment;
	private BGFragment mFXFragment;
	private MineFragment mMineFragment;
	private GJFragment mGJFragment;
	private TextView title;
	private SharedPreferences sp;
	private TextView new_data;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private TextView city_btn;
	private ImageView search_btn;
	private User mLogin;
	private Intent mIntent;
	/**
	 * Time of the last back press that showed the exit hint; it is 0 until then, so the first
	 * press always shows the hint.
	 */
	private long firstTime; 
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean isExit = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			long secondTime = System.currentTimeMillis();
            // Example: a press at t followed by another at t+3000 ms exits; a second press at
            // t+6000 ms shows the hint again and restarts the window.
            if (secondTime - firstTime > 5000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                firstTime = secondTime;
                isExit = true;
            } else {
            	// Exit path: close this screen, call SystemTool.exit, then let the default key
            	// handling decide the return value.
            	finish();
            	SystemTool.exit();
            	isExit = super.onKeyUp(keyCode, event);
            }
			break;
		default:
			isExit = super.onKeyUp(keyCode, event);
		}
		return isExit;
	};
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		mIntent = intent;
		// Only intents carrying hasnew=true refresh the badge; the new intent replaces the launch
		// one in mIntent.
		if(mIntent.getBooleanExtra("hasnew", false)){
			setNewFlag();
		}
	}

	public void setNewFlag(){
    	List<String> idList;
    	// selectFY 0, or no fragment yet, reads the sell list; any other mode reads the lease
    	// list.
    	if(mFYFragment != null && mFYFragment.selectFY != 0){
    		idList = gson.fromJson(sp.getString("new_list_lease", ""),
        			new TypeToken<List<String>>() {}.getType());
    	}else{
    		idList = gson.fromJson(sp.getString("new_list_sell", ""),
        			new TypeToken<List<String>>() {}.getType());
    	}
    	// A null parse, from a missing key, or an empty list hides the badge.
    	if (idList != null && idList.size() > 0) {
    		new_data.setVisibility(View.VISIBLE);
    		// Exactly 20 ids is shown as 20+; for example, 7 ids shows 7.
    		if(idList.size() == 20){
    			new_data.setText("20+");
    		}else{
    			new_data.setText(idList.size()+"");
    		}
		}else{
			new_data.setVisibility(View.GONE);
		}
    }
	public void checkAssess(){
		// Checking the gj button fires the radio group listener, which swaps in GJFragment.
		gj.setChecked(true);
	}
	private RelativeLayout top;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mIntent = getIntent();
		sp = getSharedPreferences("gxd", MODE_PRIVATE);
		// Its result only touches preferences and StringUtil, not views, so it can start before
		// the views are found.
		getTimeAndImageUrl();
		new_data = (TextView) findViewById(R.id.new_data);
		top = (RelativeLayout) findViewById(R.id.top);
		// This runs before the fragments are created, so the sell list decides the first badge.
		setNewFlag();
		search_btn = (ImageView) findViewById(R.id.search_btn);
		search_btn.setOnClickListener(this);
		city_btn = (TextView) findViewById(R.id.city_btn);
		city_btn.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		fragmentManager = getFragmentManager();
		mMainFragment = new MainFragment();
		mFYFragment = new FYFragment();
		mFXFragment = new BGFragment();
		mMineFragment = new MineFragment();
		mGJFragment = new GJFragment();
		sy = (RadioButton) findViewById(R.id.sy);
		fy = (RadioButton) findViewById(R.id.fy);
		fx = (RadioButton) findViewById(R.id.fx);
		gj = (RadioButton) findViewById(R.id.gj);
		wd = (RadioButton) findViewById(R.id.wd);
		Drawable drawable = getResources().getDrawable(R.drawable.sy_btn_selector);
		// setCompoundDrawables draws with the bounds as set, so each tab icon is fixed at 60 by 60
		// pixels.
		drawable.setBounds(0, 0, 60, 60);
		sy.setCompoundDrawables(null, drawable,  null,  null);
		
		drawable = getResources().getDrawable(R.drawable.fy_btn_selector);
		drawable.setBounds(0, 0, 60, 60);
		fy.setCompoundDrawables(null, drawable,  null,  null);
		// Only the fy tab gets a click listener, so a tap on it reaches onClick as well as the
		// checked-change listener.
		fy.setOnClickListener(this);
		
		drawable = getResources().getDrawable(R.drawable.fx_btn_selector);
		drawable.setBounds(0, 0, 60, 60);
		fx.setCompoundDrawables(null, drawable,  null,  null);
		
		drawable = getResources().getDrawable(R.drawable.gj_btn_selector);
		drawable.setBounds(0, 0, 60, 60);
		gj.setCompoundDrawables(null, drawable,  null,  null);
		
		drawable = getResources().getDrawable(R.drawable.wd_btn_selector);
		drawable.setBounds(0, 0, 60, 60);
		wd.setCompoundDrawables(null, drawable,  null,  null);
		radioGroup = (RadioGroup) findViewById(R.id.rg_tab);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each case replaces the content with the instance created in onCreate; only the
				// fx case also changes the title text.
				switch (checkedId) {
				case R.id.sy:
					transaction = fragmentManager.beginTransaction();
					transaction.replace(R.id.content,mMainFragment);
					transaction.commit();
					break;
				case R.id.fy:
					transaction = fragmentManager.beginTransaction();
					transaction.replace(R.id.content,mFYFragment);
					transaction.commit();
					break;
				case R.id.gj:
					transaction = fragmentManager.beginTransaction();
					transaction.replace(R.id.content, mGJFragment);
					transaction.commit();
					break;
				case R.id.fx:
					title.setText(getString(R.string.bg_string));
					transaction = fragmentManager.beginTransaction();
					transaction.replace(R.id.content, mFXFragment);
					transaction.commit();
					break;
				case R.id.wd:
					transaction = fragmentManager.beginTransaction();
					transaction.replace(R.id.content, mMineFragment);
					transaction.commit();
					break;
				default:
					break;
				}
			}
		});
		// Shows the home fragment directly, without going through the radio listener.
		transaction = fragmentManager.beginTransaction();
	    transaction.replace(R.id.content,mMainFragment);
	    transaction.commit();
	}
	private Gson gson = new Gson();
	private void getTimeAndImageUrl(){
		new AsyncTaskService(MainActivity.this,false) {

			@Override
			public BaseResultBean doInBack() {
				return UserService.getTime(MainActivity.this);
			}

			@Override
			public void onPost(BaseResultBean brb) {
				// Only a result of 1 is applied: the server time goes into the saved login JSON,
				// and the file server URL replaces POST_URL_IMAGE for later image loads.
				if (brb.getResult() == 1) {
					User mLogin = gson.fromJson(sp.getString("login", ""), User.class);
					Long time = brb.getTime();
					mLogin.setTime(time);
					StringUtil.POST_URL_IMAGE = brb.getFile_server_url();
	    			SharedPreferences.Editor editor = sp.edit();
	    			editor.putString("login", gson.toJson(mLogin));
	    			editor.commit();
				}
			}
		}.start();
	}
    @Override  
    protected void onResume(){
    	city_btn.setText(StringUtil.getCurrentCity(this).getCITY_NAME());
        super.onResume();  
    }
	@Override
	protected void onDestroy() {
		// Unregisters and stops the location service that WelcomeActivity.initLocation registered
		// and started.
		super.onDestroy();
		((MyApplication) getApplication()).locationService
		.unregisterListener(((MyApplication) getApplication()).mListener); // 注销掉监听
		((MyApplication) getApplication()).locationService.stop(); // 停止定位服务
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	/**
	 * Keyword handed to the property tab that can be read only once; getKeyword4fy clears it after
	 * returning it.
	 */
	private String keyword4fy = "";
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_btn:
			Intent intent = new Intent(this,SearchActivity.class);
			// The search type follows the tab: fx when that tab is checked, fy for all others.
			if(radioGroup.getCheckedRadioButtonId() == R.id.fx){
				intent.putExtra("type", "fx");
			}else{
				intent.putExtra("type", "fy");
			}
			startActivity(intent);
			break;
		case R.id.city_btn:
			intent = new Intent(this,CityPickerActivity.class);
			startActivity(intent);
			break;
			
		case R.id.fy:
			// Acts only while the property fragment is visible, such as on a tap of the tab
			// already shown. It clears the new-id list of the current mode (0 for sell, else
			// lease) and calls the fragment's onResume directly.
			if(mFYFragment != null && mFYFragment.isVisible()){
				SharedPreferences.Editor editor = sp.edit();
	    		if(mFYFragment.selectFY == 0){
	    			// Putting null removes the key, so a later setNewFlag finds no list and hides
	    			// the badge.
	    			editor.putString("new_list_sell",null);
	    			editor.commit();
	    		}else{
	    			editor.putString("new_list_lease",null);
	    			editor.commit();
	    		}
				mFYFragment.onResume();
			}
			break;

		default:
			break;
		}
	}
	public String getKeyword4fy() {
		// Returns the pending keyword and resets it, so a second call gets an empty string.
		String temp = keyword4fy;
		keyword4fy = "";
		return temp;
	}
	public void setKeyword4fy(String keyword4fy) {
		this.keyword4fy = keyword4fy;
		// The keyword is stored first; checking fy then switches to the property tab through the
		// radio listener.
		radioGroup.check(R.id.fy);
	}
}
