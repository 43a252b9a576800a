/*
 * Shows the logged-in user's score and opens three task screens: PhotoTaskActivty, and TaskActivty
 * with "taskType" 2 from the info row or 3 from the history row. The user is read from the "login"
 * JSON in the "gxd" preferences once, in onCreate, so the score shown is the one stored when the
 * screen was created.
 */
package com.meltazo.zhjjr.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.ui.activity.common.BaseActivity;

public class IntegrationActivty extends BaseActivity implements
		OnClickListener {
	private static final String TAG = "HouseDetailActivity";
	private Gson gson = new Gson();

	private TextView integration;
	private SharedPreferences sp;
	private User mLogin;
	private ImageView return_btn;
	private LinearLayout phototask,infotask,history;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integration);
		sp = this.getSharedPreferences("gxd", Context.MODE_PRIVATE);
		mLogin = gson.fromJson(sp.getString("login", ""), User.class);
		
		integration = (TextView) findViewById(R.id.integration);
		// The score is followed by a suffix, e.g. a stored score of 120 shows "120分".
		integration.setText(mLogin.getScoue() + "分");
		return_btn = (ImageView) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				IntegrationActivty.this.finish();

			}
		});
		
		phototask = (LinearLayout) findViewById(R.id.phototask);
		// Each row gets its own anonymous listener here, so clicks on these rows go to these
		// handlers and not to the activity's own onClick.
		phototask.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(IntegrationActivty.this, PhotoTaskActivty.class);
				startActivity(intent);
			}
		});
		infotask = (LinearLayout) findViewById(R.id.infotask);
		infotask.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(IntegrationActivty.this, TaskActivty.class);
				// The info and history rows open the same activity and differ only in this extra,
				// 2 here and 3 for history.
				intent.putExtra("taskType", 2);
				startActivity(intent);
			}
		});
		
		history = (LinearLayout) findViewById(R.id.history);
		history.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(IntegrationActivty.this, TaskActivty.class);
				intent.putExtra("taskType", 3);
				startActivity(intent);
			}
		});
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		default:
			break;
		}
	}

}
