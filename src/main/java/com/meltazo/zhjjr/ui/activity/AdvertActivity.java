/*
 * Shows a splash advert with a round countdown, then routes the user by the stored login state. A
 * background thread posts a tick every 50 ms while run is true. The handler advances the progress
 * bar on each tick and, once past 100, posts the routing message that checkLogin handles. Tapping
 * the bar skips the wait, and tapping the advert image, once a notice has loaded, opens its web
 * page instead. Each of these exits clears the shared run flag so the tick thread stops.
 */
package com.meltazo.zhjjr.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.NoticeInfo;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.UserService;
import com.meltazo.zhjjr.ui.activity.common.CityPickerActivity;
import com.meltazo.zhjjr.ui.activity.mine.NoticeWebActivity;
import com.meltazo.zhjjr.ui.activity.reglogin.LoginToKey;
import com.meltazo.zhjjr.ui.activity.reglogin.RecommendCommunityActivity;
import com.meltazo.zhjjr.ui.activity.reglogin.RegestInfoActivity;
import com.meltazo.zhjjr.ui.view.RoundProgressBar;
import com.meltazo.zhjjr.util.ImageUtil;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.ArrayList;

public class AdvertActivity extends Activity {
	private ImageView adImage;
	private SharedPreferences sp;
	private RoundProgressBar progress_bar;
	/**
	 * Tick counter, raised by one per message 1; ticks 1 to 100 fill the bar and the 101st routes,
	 * about five seconds in.
	 */
	int i = 0;
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
            // what 0 means route now through checkLogin; what 1 is a countdown tick.
            if (msg.what == 0) {
            	checkLogin();
            } else if (msg.what == 1) {
            	i++;
                if (i <= 100) {
                    progress_bar.setProgress(i);
                } else {
                	// The bar is full, so routing is posted as a new message and run is cleared so
                	// the thread stops posting ticks.
                	this.sendEmptyMessage(0);
                	run = false;
                }
            }
		}
	};
	private Gson gson = new Gson();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advert);
		sp = getSharedPreferences("gxd", MODE_PRIVATE);
		progress_bar = (RoundProgressBar) findViewById(R.id.progress_bar);
		new Thread(new Runnable() {  
            public void run() {  
                try {  
                    // The loop ends once run is cleared by the handler, a tap on the bar or image,
                    // or onDestroy.
                    while (run) {    
                    	mHandler.sendEmptyMessage(1);  
                        Thread.sleep(50);  
                    }  
                } catch (InterruptedException e) {  
                    e.printStackTrace();  
                }  
            }  
        }).start();  
		progress_bar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Skip: stop the ticks and route at once.
				run = false;
				mHandler.sendEmptyMessage(0);
			}
		});
		adImage = (ImageView) findViewById(R.id.adImage);
		new AsyncTaskService(this) {

			@Override
			public BaseResultBean doInBack() {
				return UserService.getNoticeInfo(AdvertActivity.this, StringUtil.getCurrentCity(AdvertActivity.this).getCITY_ID(), "3", "1", "10");
			}

			@Override
			public void onPost(BaseResultBean brb) {
				if ((brb != null && brb.getData() != null)) {
					final ArrayList<NoticeInfo> tempList = (ArrayList<NoticeInfo>) brb.getData();
					// Only the first notice is used; its start-ad image is loaded from
					// POST_URL_IMAGE, which MainActivity may overwrite with the server's file URL.
					if(tempList != null && !tempList.isEmpty() && tempList.size()>0){
						ImageUtil.loadImage(AdvertActivity.this, adImage, StringUtil.POST_URL_IMAGE+tempList.get(0).getStartadImgUrl(), android.R.color.transparent);
						adImage.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								// The countdown is stopped before leaving, so the handler does not
								// also route to a login or main screen.
								run = false;
								finish();
								Intent intent = new Intent(AdvertActivity.this,NoticeWebActivity.class);
								intent.putExtra("url", tempList.get(0).getH5url());
								intent.putExtra("isFiristPage", true);
								startActivity(intent);
							}
						});
					}
				}
			}
			
		}.start();
	}
	private boolean run = true;

	/**
	 * Leaving the splash, by back too, stops the countdown and drops its pending ticks, so it no
	 * longer routes.
	 */
	@Override
	protected void onDestroy() {
		run = false;
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void checkLogin(){
		// With nothing stored, Gson parses the empty default to null, and the user is sent to
		// LoginToKey.
		User mLogin = gson.fromJson(sp.getString("login", ""), User.class);
		if(mLogin != null){
			// Checks run in order and the first match wins: an empty city id opens the city
			// picker, then the info flag of 1, then the community flag of 1, else the main screen.
			if("".equals(mLogin.getCityId())){
				Intent intent = new Intent(AdvertActivity.this, CityPickerActivity.class);
				intent.putExtra("type", "regist");
				startActivity(intent);
			}else if(mLogin.getIsInfoFull() == 1){
				Intent intent = new Intent(AdvertActivity.this, RegestInfoActivity.class);
				intent.putExtra("type", "regist");
				startActivity(intent);
			}else if(mLogin.getIsServCommFull() == 1){
				Intent intent = new Intent(AdvertActivity.this, RecommendCommunityActivity.class);
				startActivity(intent);
			}else{
				Intent intent = new Intent(AdvertActivity.this, MainActivity.class);
				startActivity(intent);
			}
		}else{
			Intent intent = new Intent(AdvertActivity.this, LoginToKey.class);
			startActivity(intent);
		}
		// Finishing on every path keeps the splash out of the back stack.
		finish();
	}
}
