/*
 * Single-field editor screen: the caller passes a "title", a "type" of "1" (text) or "2" (number)
 * and a preset value, the user edits or clears it, and the confirm button hands the value back
 * through setResult with code 999 under the same extra key. A text watcher keeps the clear icon
 * visible only while the field has content. The back icon and a tap on the container hide the soft
 * keyboard, and back also finishes without setting a result.
 */
package com.meltazo.zhjjr.ui.activity.gather;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.User;
import com.meltazo.zhjjr.ui.activity.common.BaseActivity;

public class TextViewEditActivity extends BaseActivity implements
		View.OnClickListener {

	private SharedPreferences sp;
	private Gson gson = new Gson();
	private User mLogin;
	private ImageView return_btn;
	private LinearLayout edit_text;
	private ImageView clear;
	private Button setting_btn;
	private EditText text;
	private InputMethodManager imm;
	private TextView title;
	/**
	 * Code given to setResult on confirm; the starting screen tells this result apart by it.
	 */
	private static final int RESULT_CODE = 999;
	/**
	 * Mode from the "type" extra; when it is missing or matches neither constant, no preset is
	 * shown and confirm returns an intent without extras.
	 */
	private String type;
	private final static String TYPE_TEXT = "1";
	private final static String TYPE_NUM = "2";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_text);
		imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		edit_text = (LinearLayout) findViewById(R.id.edit_text);
		edit_text.setOnClickListener(this);
		return_btn = (ImageView) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(this);
		clear = (ImageView) findViewById(R.id.clear);
		clear.setOnClickListener(this);
		setting_btn = (Button) findViewById(R.id.setting_btn);
		setting_btn.setOnClickListener(this);
		title = (TextView) findViewById(R.id.name);
		title.setText(getIntent().getStringExtra("title"));

		text = (EditText) findViewById(R.id.text);

		// Registered before the preset setText below, so a non-empty preset already shows the
		// clear icon.
		text.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (text.getText().toString().length() > 0) {
					clear.setVisibility(View.VISIBLE);
				} else
					clear.setVisibility(View.GONE);
			}

		});
		type = getIntent().getStringExtra("type");
		if (type != null) {
			switch (type) {
			case TYPE_TEXT:
				text.setText(getIntent().getStringExtra("string"));
				getIntent().getIntExtra("line", 1);
				text.setLines(getIntent().getIntExtra("line", 1));
				break;
			case TYPE_NUM:
				// Only a positive number is shown; a missing "int" extra defaults to 0 and leaves
				// the field empty.
				if (getIntent().getIntExtra("int", 0) > 0) {
					text.setText(getIntent().getIntExtra("int", 0) + "");
				}
				text.setInputType(InputType.TYPE_CLASS_NUMBER);
				// Caps the digit count; without a "length" extra at most 5 digits fit, so values
				// up to 99999.
				text.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
						getIntent().getIntExtra("length", 5)) });
				break;
			}

		}

	}

	/**
	 * Same steps as the default Activity dispatch: report user interaction on a press, let the
	 * window hierarchy consume the event, and fall back to onTouchEvent otherwise.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			onUserInteraction();
		}
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.return_btn:
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			finish();
			break;

		case R.id.setting_btn:
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			Intent intent = new Intent();
			// An empty field returns "" for text or the int 0 for a number.
			if (text.getText().toString().equals("")) {
				if (type != null) {
					switch (type) {
					case TYPE_TEXT:
						text.getText().toString();
						intent.putExtra("string", "");
						
						break;
					case TYPE_NUM:
						intent.putExtra("int", 0);
						
						break;
					}

				}
				setResult(RESULT_CODE, intent);
				finish();

			} else {
				if (type != null) {
					switch (type) {
					case TYPE_TEXT:
						text.getText().toString();
						intent.putExtra("string", text.getText().toString());
						break;
					case TYPE_NUM:
						// A number is returned as the entered String under "int", unlike the int 0
						// of the empty case, so the receiver must read it by its type.
						intent.putExtra("int", text.getText().toString());
						break;
					}

				}
				setResult(RESULT_CODE, intent);
				finish();
			}
			break;
		case R.id.edit_text:
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		case R.id.clear:
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			if (type != null) {
				switch (type) {
				case TYPE_TEXT:
					text.setText("");
					break;
				case TYPE_NUM:
					text.setText("");
					break;
				}

			}
			// Hidden directly as well, though the watcher also hides it once the text becomes
			// empty.
			clear.setVisibility(View.GONE);
			break;
		}

	}

}
