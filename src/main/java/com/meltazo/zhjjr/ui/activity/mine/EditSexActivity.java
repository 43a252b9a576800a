/*
 * Lets the user set a three-way gender value and saves it to the server. onCreate reads the cached
 * login User from the "login" preference as JSON, parses its sex string as an integer and marks
 * the matching row. Row taps change sex and the check drawables: nan is 1, nv is 0 and baomi is 2.
 * The settings button sends the updated User through UserService.modify inside an
 * AsyncTaskService. Only when the result is 1 does it rewrite the cached "login" JSON and close
 * the screen; otherwise it shows the server message.
 */
package com.meltazo.zhjjr.ui.activity.mine;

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
import android.widget.Toast;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.BaseResultBean;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.service.AsyncTaskService;
import com.meltazo.zhjjr.service.UserService;
import com.meltazo.zhjjr.ui.activity.common.BaseActivity;

/**
 * 修改性别
 */
public class EditSexActivity extends BaseActivity implements OnClickListener {
	
	private static final String TAG = "EditNickNameActivity";
	private SharedPreferences sp;
	private ImageView return_btn;
	private Button setting_btn;
	private TextView title;
	
	private Gson gson = new Gson();
	private User mLogin;
	
	/**
	 * Stays -1 when the stored sex parses to an integer outside 0..2, because the switch below has
	 * no default, and then no row is marked.
	 */
	private int sex = -1;
	
	private RadioGroup sexgroup;
	
	private TextView nan;
	private TextView nv;
	private TextView baomi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editsex);
		initView();
		sp = getSharedPreferences("gxd", Context.MODE_PRIVATE);
		mLogin = gson.fromJson(sp.getString("login", ""), User.class);
		Drawable drawable = getResources().getDrawable(R.drawable.selected);
		// Bounds must be set because setCompoundDrawables does not size the drawable itself.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		// Example: a stored "1" marks nan and sets sex to 1. A null or empty value falls to the
		// else branch, which marks baomi with 2.
		if (mLogin.getSex() != null && !mLogin.getSex().equals("")) {
			switch (Integer.valueOf(mLogin.getSex())) {
				case 0:
					sex = 0;
					nan.setCompoundDrawables(null, null, null, null);
					nv.setCompoundDrawables(null, null, drawable, null);
					baomi.setCompoundDrawables(null, null, null, null);
					break;
				case 1:
					sex = 1;
					nan.setCompoundDrawables(null, null, drawable, null);
					nv.setCompoundDrawables(null, null, null, null);
					baomi.setCompoundDrawables(null, null, null, null);
					break;
				case 2:
					sex = 2;
					nan.setCompoundDrawables(null, null, null, null);
					nv.setCompoundDrawables(null, null, null, null);
					baomi.setCompoundDrawables(null, null, drawable, null);
					break;
			}
		} else {
			sex = 2;
			nan.setCompoundDrawables(null, null, null, null);
			nv.setCompoundDrawables(null, null, null, null);
			baomi.setCompoundDrawables(null, null, drawable, null);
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
		title.setText("修改性别");
		setting_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new AsyncTaskService(EditSexActivity.this) {
					@Override
					public BaseResultBean doInBack() {
						// This runs in doInBack, so the request carries the current choice. If the
						// save fails, the in-memory mLogin keeps the new value while the
						// preference keeps the old one.
						mLogin.setSex(String.valueOf(sex));
						return UserService.modify(EditSexActivity.this, mLogin);
					}
	
					@Override
					public void onPost(BaseResultBean brb) {
						if (brb != null && brb.getResult() == 1) {
							Editor editor = sp.edit();
							// Setting sex again just before serialising keeps the cached JSON
							// equal to what was sent.
							mLogin.setSex(String.valueOf(sex));
							editor.putString("login", gson.toJson(mLogin));
							editor.commit();
							Toast.makeText(EditSexActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
							finish();
						} else {
							Toast.makeText(EditSexActivity.this, brb.getMsg()+"", Toast.LENGTH_SHORT).show();
						}
					}
				}
				.start();
			}
		});
		nan = (TextView) findViewById(R.id.nan);
		nv = (TextView) findViewById(R.id.nv);
		baomi = (TextView) findViewById(R.id.baomi);
		nan.setOnClickListener(this);
		nv.setOnClickListener(this);
		baomi.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		Drawable drawable = getResources().getDrawable(R.drawable.selected);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		switch (view.getId()) {
			case R.id.nan:
				// Each branch sets sex and the drawables only when the row differs from the
				// current choice, so tapping the marked row again does nothing.
				if (sex != 1) {
					sex = 1;
					nan.setCompoundDrawables(null, null, drawable, null);
					nv.setCompoundDrawables(null, null, null, null);
					baomi.setCompoundDrawables(null, null, null, null);
				}
				break;
			case R.id.nv:
				if (sex != 0) {
					sex = 0;
					nan.setCompoundDrawables(null, null, null, null);
					nv.setCompoundDrawables(null, null, drawable, null);
					baomi.setCompoundDrawables(null, null, null, null);
				}
				break;
			case R.id.baomi:
				if (sex != 2) {
					sex = 2;
					nan.setCompoundDrawables(null, null, null, null);
					nv.setCompoundDrawables(null, null, null, null);
					baomi.setCompoundDrawables(null, null, drawable, null);
				}
				break;
		}
	}

}
