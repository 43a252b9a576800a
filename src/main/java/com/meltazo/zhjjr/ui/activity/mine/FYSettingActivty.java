/*
 * Push-notification settings screen for the logged-in user. onCreate loads the user from the "gxd"
 * preferences, points each row at a sub-screen (notice mode, multi-select lists of type 3, 4 and
 * 2, phone push settings), and fetches the data sources for the current city. onResume re-reads
 * both "push_mode" and the "login" JSON every time, so the summaries reflect whatever is stored
 * when the user returns from a sub-screen. The data-source summary compares how many sources the
 * user selected with how many the server returned. commitJPushSetting sends mLogin to the server
 * and, on success, stores it back and closes the screen.
 */
package com.meltazo.zhjjr.ui.activity.mine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.DataSource;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.LocationService;
import com.meltazo.zhjjr.service.UserService;
import com.meltazo.zhjjr.ui.activity.common.BaseActivity;
import com.meltazo.zhjjr.ui.activity.common.SelectMultiListActivity;
import com.meltazo.zhjjr.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FYSettingActivty extends BaseActivity {

	private View fy_setting;
	private ImageView return_btn;
	private SharedPreferences sp;
	private User mLogin;
	private LinearLayout push_mode_layout;
	private LinearLayout jpush_type_layout, jpush_district_layout, jpush_resource_layout, filter_layout;

	private TextView jpush_type_text, jpush_district_title;
	private TextView jpush_resource_text, alert_type, detail;

	/**
	 * Filled once by getDataSource; while it is still empty, onResume leaves the data-source
	 * summary unchanged.
	 */
	private List<DataSource> mDataSources = new ArrayList<DataSource>();
	/**
	 * The user's data-source string split on "|": "A|B" becomes [A, B]. An empty string splits
	 * into one empty element, so emptiness is checked on the raw string instead.
	 */
	private List<String> selectedStringList = new ArrayList<String>();

	/**
	 * Read from "push_mode" in onResume; 1 shows vibration and any other value shows ringtone.
	 */
	private int mode = 0;
	private Button commit_jpush_setting;

	private Gson gson = new Gson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fy_setting);
		sp = getSharedPreferences("gxd", MODE_PRIVATE);
		mLogin = gson.fromJson(sp.getString("login", ""), User.class);
		// The pipe is escaped because split takes a regular expression, where a bare | means
		// alternation.
		selectedStringList.addAll(Arrays.asList(mLogin.getDataSource().split("\\|")));
		fy_setting = (RelativeLayout) findViewById(R.id.fy_setting);
		return_btn = (ImageView) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		push_mode_layout = (LinearLayout) findViewById(R.id.push_mode_layout);
		push_mode_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FYSettingActivty.this, EditNoticeModeActivity.class);
				// Results from the sub-screens are not read in onActivityResult; this screen
				// updates from preferences in onResume.
				startActivityForResult(intent, 20170705);
			}
		});

		jpush_type_layout = (LinearLayout) findViewById(R.id.jpush_type_layout);
		jpush_type_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FYSettingActivty.this, SelectMultiListActivity.class);
				intent.putExtra("type", 3);
				startActivityForResult(intent, 20170706);
			}
		});
		jpush_district_layout = (LinearLayout) findViewById(R.id.jpush_district_layout);
		jpush_district_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FYSettingActivty.this, SelectMultiListActivity.class);
				intent.putExtra("type", 4);
				startActivityForResult(intent, 19900209);
			}
		});
		jpush_resource_layout = (LinearLayout) findViewById(R.id.jpush_resource_layout);
		jpush_resource_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FYSettingActivty.this, SelectMultiListActivity.class);
				intent.putExtra("type", 2);
				startActivityForResult(intent, 20170706);
			}
		});
		jpush_resource_text = (TextView) findViewById(R.id.jpush_resource_text);
		jpush_district_title = (TextView) findViewById(R.id.jpush_district_title);
		jpush_type_text = (TextView) findViewById(R.id.jpush_type_text);
		commit_jpush_setting = (Button) findViewById(R.id.commit_jpush_setting);
		commit_jpush_setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commitJPushSetting();
			}
		});
		alert_type = (TextView) findViewById(R.id.alert_type);
		detail = (TextView) findViewById(R.id.detail);
		detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FYSettingActivty.this, PushSettingPhone.class);
				startActivity(intent);
			}
		});
		// Runs once per creation; the summary text depends on this response arriving.
		getDataSource();
	}

	private void getDataSource() {
		new AsyncTaskService(this) {
			@Override
			public BaseResultBean doInBack() {
				// Requests page 1 with size 20 for the current city.
				return LocationService.getdatasource(FYSettingActivty.this, StringUtil.getCurrentCity(FYSettingActivty.this).getCITY_ID(), 1, 20);
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onPost(BaseResultBean brb) {
				List<DataSource> tempList = (List<DataSource>) brb.getData();
				// A null or empty response leaves every summary unchanged.
				if (tempList != null && tempList.size() > 0) {
					mDataSources.addAll(tempList);
					// Same rule as in onResume, repeated because onResume can run before this
					// response arrives. With "A|B" selected and 3 sources, 2 < 3 gives "A ...";
					// with one selected it shows that name alone; when the selected count is equal
					// to or greater than the source count, it shows the no-limit text.
					if (!mLogin.getDataSource().equals("")) {
						String[] s = mLogin.getDataSource().split("\\|");
						if (selectedStringList != null && mDataSources != null && mDataSources.size() != 0) {
							if (selectedStringList.size() < mDataSources.size()) {
								if (s.length > 1) {
									jpush_resource_text.setText(new StringBuilder().append(s[0]).append(" ...").toString());
								} else if (s.length == 1) {
									jpush_resource_text.setText(s[0]);
								}
							} else {
								jpush_resource_text.setText("不限");
							}
						}
					} else {
						jpush_resource_text.setText("不限");
					}
				}
			}
		}.start();
	}

	private void commitJPushSetting() {
		new AsyncTaskService(this, (ViewGroup) fy_setting) {
			@Override
			public void onPost(BaseResultBean brb) {
				// A null result is ignored without any message.
				if (brb != null) {
					if (brb.getResult() == 1) {
						SharedPreferences.Editor editor = sp.edit();
						// The local copy of the user is overwritten only after the server accepts
						// the change.
						editor.putString("login", gson.toJson(mLogin));
						editor.commit();
						Toast.makeText(FYSettingActivty.this, "修改成功", Toast.LENGTH_SHORT).show();
						finish();
					} else {
						// On failure the server's message is shown, and the screen stays open so
						// the user can retry.
						Toast.makeText(FYSettingActivty.this, new StringBuilder().append(brb.getMsg()).toString(), Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public BaseResultBean doInBack() {
				// Sends the whole mLogin object, including the fields loaded in onResume.
				return UserService.modify(FYSettingActivty.this, mLogin);
			}
		}.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mode = sp.getInt("push_mode", 0);
		if (mode == 1) {
			alert_type.setText("震动");
		} else {
			alert_type.setText("铃声");
		}

		// Replaces mLogin on each resume, so changes the sub-screens saved under "login" become
		// the state that commitJPushSetting will send.
		mLogin = gson.fromJson(sp.getString("login", ""), User.class);
		selectedStringList.clear();
		selectedStringList.addAll(Arrays.asList(mLogin.getDataSource().split("\\|")));

		// Three flags (comm, district, precinct) pick one of eight labels; for example comm 1,
		// district 0, precinct 1 gives the responsibility-plus-business-area label. A value other
		// than 0 or 1 matches no branch and keeps the previous text.
		if (mLogin.getIsPushComm() == 0) {
			if (mLogin.getIsPushDistrict() == 0) {
				if (mLogin.getIsPushPrecinct() == 0) {
					jpush_district_title.setText("无");
				} else if (mLogin.getIsPushPrecinct() == 1) {
					jpush_district_title.setText("按商圈推送");
				}
			} else if (mLogin.getIsPushDistrict() == 1) {
				if (mLogin.getIsPushPrecinct() == 0) {
					jpush_district_title.setText("按行政区推送");
				} else if (mLogin.getIsPushPrecinct() == 1) {
					jpush_district_title.setText("按商圈,行政区推送");
				}
			}
		} else if (mLogin.getIsPushComm() == 1) {
			if (mLogin.getIsPushDistrict() == 0) {
				if (mLogin.getIsPushPrecinct() == 0) {
					jpush_district_title.setText("按责任盘推送");
				} else if (mLogin.getIsPushPrecinct() == 1) {
					jpush_district_title.setText("按责任盘,商圈推送");
				}
			} else if (mLogin.getIsPushDistrict() == 1) {
				if (mLogin.getIsPushPrecinct() == 0) {
					jpush_district_title.setText("按责任盘,行政区推送");
				} else if (mLogin.getIsPushPrecinct() == 1) {
					jpush_district_title.setText("全部");
				}
			}
		}
		// Sale and rent flags pick one of four labels; both 1 gives the all label, and both 0
		// gives none.
		if (mLogin.getIsPushSale() == 0) {
			if (mLogin.getIsPushRent() == 0) {
				jpush_type_text.setText("无");
			} else if (mLogin.getIsPushRent() == 1) {
				jpush_type_text.setText("个人出租");
			}
		} else if (mLogin.getIsPushSale() == 1) {
			if (mLogin.getIsPushRent() == 0) {
				jpush_type_text.setText("个人出售");
			} else if (mLogin.getIsPushRent() == 1) {
				jpush_type_text.setText("全部");
			}
		}
		// Only updates when mDataSources is non-empty, so on the first resume the text is set
		// later by getDataSource.
		if (!mLogin.getDataSource().equals("")) {
			String[] s = mLogin.getDataSource().split("\\|");
			if (selectedStringList != null && mDataSources != null && mDataSources.size() != 0) {
				if (selectedStringList.size() < mDataSources.size()) {
					if (s.length > 1) {
						jpush_resource_text.setText(new StringBuilder().append(s[0]).append(" ...").toString());
					} else if (s.length == 1) {
						jpush_resource_text.setText(s[0]);
					}
				} else {
					jpush_resource_text.setText("不限");
				}
			}
		} else {
			jpush_resource_text.setText("不限");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
