/*
 * One screen edits one of four User text fields, chosen by the "type" intent extra: 0 real name, 1
 * company name, 2 store name, 3 store address. onCreate loads the cached login User from the
 * "login" preference, fills the EditText and title for that type, and puts the cursor at the end.
 * The settings button rejects empty text; otherwise it copies the text into the matching field and
 * calls UserService.modify in the background. On result 1 it writes the User back to the cached
 * JSON and closes the screen.
 */
package com.meltazo.zhjjr.ui.activity.mine;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
 * 修改真实姓名、公司名称、门店名称、门店地址
 */
public class EditTextActivity extends BaseActivity {
	
	private SharedPreferences sp;
	private ImageView return_btn;
	private Button setting_btn;
	private TextView title;
	
	private Gson gson = new Gson();
	private User mLogin;
	
	private EditText text;
	
	/**
	 * -1 when the extra is missing. For any value outside 0..3 nothing is filled in, the title
	 * keeps its layout text and doInBack returns null, so onPost does nothing.
	 */
	private int type = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_text);
		// initView must come first because it assigns title and text, which the switch below
		// fills.
		initView();
		type = getIntent().getIntExtra("type", -1);
		sp = getSharedPreferences("gxd", Context.MODE_PRIVATE);
		mLogin = gson.fromJson(sp.getString("login", ""), User.class);
		switch (type) {
			// 真实姓名
			case 0:
				// The null check keeps the screen usable when no cached User could be parsed; only
				// the prefilled text is skipped.
				if (null != mLogin) {
					text.setText(mLogin.getRealname());
				}
				title.setText("修改真实姓名");
				break;
			// 公司名称
			case 1:
				if (null != mLogin) {
					text.setText(mLogin.getCompanyName());
				}
				title.setText("修改公司名称");
				break;
			// 门店名称
			case 2:
				if (null != mLogin) {
					text.setText(mLogin.getStoreName());
				}
				title.setText("修改门店名称");
				break;
			// 门店地址
			case 3:
				if (null != mLogin) {
					text.setText(mLogin.getStoreAddress());
				}
				title.setText("修改门店地址");
				break;
		}
		// Puts the cursor after the existing text; for example, a five-character name places it at
		// index 5.
		text.setSelection(text.getText().length());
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
		setting_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only an exactly empty string is rejected, so text made of spaces is still sent.
				if (text.getText().toString().equals("")) {
					Toast.makeText(EditTextActivity.this, "不能为空", Toast.LENGTH_SHORT).show();
				} else {
					new AsyncTaskService(EditTextActivity.this) {
						@Override
						public BaseResultBean doInBack() {
							// Stays null for an unknown type, and onPost treats that as no result.
							BaseResultBean brb = null ;
							switch (type) {
							// 真实姓名
								case 0:
									mLogin.setRealname(text.getText().toString());
									brb = UserService.modify(EditTextActivity.this, mLogin);
									break;
								// 公司名称
								case 1:
									mLogin.setCompanyName(text.getText()
											.toString());
									brb = UserService.modify(EditTextActivity.this, mLogin);
									break;
								// 门店名称
								case 2:
									mLogin.setStoreName(text.getText().toString());
									brb = UserService.modify(EditTextActivity.this, mLogin);
									break;
								// 门店地址
								case 3:
									mLogin.setStoreAddress(text.getText().toString());
									brb = UserService.modify(EditTextActivity.this, mLogin);
									break;
							}
							return brb;
						}

						@Override
						public void onPost(BaseResultBean brb) {
							if (brb != null && brb.getResult() == 1) {
								Editor editor = sp.edit();
								// The field is set again before serialising so the cached JSON
								// matches the submitted text.
								switch (type) {
									// 真实姓名
									case 0:
										mLogin.setRealname(text.getText()
												.toString());
										break;
									// 公司名称
									case 1:
										mLogin.setCompanyName(text.getText()
												.toString());
										break;
									// 门店名称
									case 2:
										mLogin.setStoreName(text.getText()
												.toString());
										break;
									// 门店地址
									case 3:
										mLogin.setStoreAddress(text.getText()
												.toString());
										break;
								}
								editor.putString("login", gson.toJson(mLogin));
								editor.commit();
								Toast.makeText(EditTextActivity.this, "修改成功",
										Toast.LENGTH_SHORT).show();
								finish();
							} else if (brb != null) {
								Toast.makeText(EditTextActivity.this,
										brb.getMsg() + "", Toast.LENGTH_SHORT).show();
							}
						}
					}.start();
				}
			}
		});
		text = (EditText) findViewById(R.id.text);
	}
}
