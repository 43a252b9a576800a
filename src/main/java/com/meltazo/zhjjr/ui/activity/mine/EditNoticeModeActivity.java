/*
 * Lets the user pick sound or vibration for push notifications, and marks the choice with a check
 * drawable on one of two text rows. onCreate reads the saved "push_mode" preference into mode (0
 * is sound, 1 is vibrate), after initView has wired the views. Tapping a row changes mode and the
 * drawables but saves nothing. Only the settings button writes mode back under the same key,
 * installs a JPush notification builder with id 1 set for sound or vibration, and closes the
 * screen.
 */
package com.meltazo.zhjjr.ui.activity.mine;

import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.ui.activity.common.BaseActivity;

/**
 * 修改推送通知方式
 */
public class EditNoticeModeActivity extends BaseActivity implements OnClickListener {
	
	private static final String TAG = "EditNoticeModeActivity";
	private SharedPreferences sp;
	private ImageView return_btn;
	private Button setting_btn;
	private TextView title;
	
	private User mLogin;
	
	/**
	 * Any value other than 0 is saved as vibrate by the settings handler, while onCreate marks the
	 * vibrate row only for exactly 1.
	 */
	private int mode = 0;
	
	private RadioGroup sexgroup;
	
	private TextView sound;
	private TextView vibrate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_notice);
		// initView has to run before the drawable updates below, because those updates use sound
		// and vibrate, which it assigns. sp is set afterwards, which works only because the
		// listeners read sp on click, not while they are being wired.
		initView();
		sp = getSharedPreferences("gxd", Context.MODE_PRIVATE);
		Drawable drawable = getResources().getDrawable(R.drawable.selected);
		// setCompoundDrawables draws with the drawable's existing bounds, so without setBounds the
		// check mark would have no size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		// Defaults to 0, so on a first visit the sound row is selected.
		mode = sp.getInt("push_mode", 0);
		if (mode == 1) {
			vibrate.setCompoundDrawables(null, null, drawable, null);
			sound.setCompoundDrawables(null, null, null, null);
		} else {
			vibrate.setCompoundDrawables(null, null, null, null);
			sound.setCompoundDrawables(null, null, drawable, null);
		}
	}
	
	private void initView() {
		return_btn = (ImageView) findViewById(R.id.return_btn);
		setting_btn = (Button) findViewById(R.id.setting_btn);
		title = (TextView) findViewById(R.id.name);
		return_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		title.setText("修改推送通知方式");
		setting_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// commit writes synchronously, so the new mode is stored before the builder is
				// installed and the activity finishes.
				Editor mEditor = sp.edit();
				mEditor.putInt("push_mode", mode);
				mEditor.commit();
				
				BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(EditNoticeModeActivity.this);
				builder.statusBarDrawable = R.drawable.ic_launcher;
				// FLAG_ONLY_ALERT_ONCE makes the sound or vibration play only when a notification
				// is first posted, not when it is updated.
				builder.notificationFlags = Notification.FLAG_ONLY_ALERT_ONCE;
				if (mode == 0) {
					builder.notificationDefaults = Notification.DEFAULT_SOUND;
				} else {
					builder.notificationDefaults = Notification.DEFAULT_VIBRATE;
				}
				// Id 1 selects which registered builder JPush uses, so choosing again replaces the
				// builder stored under that id.
				JPushInterface.setPushNotificationBuilder(1, builder);
				
				finish();
			}
		});
		sound = (TextView) findViewById(R.id.sound);
		vibrate = (TextView) findViewById(R.id.vibrate);
		sound.setOnClickListener(this);
		vibrate.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		Drawable drawable = getResources().getDrawable(R.drawable.selected);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		switch (view.getId()) {
			case R.id.sound:
				// Tapping the row that is already selected does nothing.
				if (mode != 0) {
					mode = 0;
					vibrate.setCompoundDrawables(null, null, null, null);
					sound.setCompoundDrawables(null, null, drawable, null);
				}
				break;
			case R.id.vibrate:
				if (mode != 1) {
					mode = 1;
					vibrate.setCompoundDrawables(null, null, drawable, null);
					sound.setCompoundDrawables(null, null, null, null);
				}
				break;
		}
	}

}
