/*
 * Shows help text for when an SMS verification code does not arrive. It has a back button that
 * closes the screen and a red clickable phrase in the bottom text that opens LoginPhoneActivity
 * and closes this one. onCreate sets the layout, then builds both texts in initView before
 * initListener wires the back button.
 */
package com.meltazo.zhjjr.ui.activity.reglogin;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.ui.activity.common.BaseActivity;

public class ExplainActivity extends BaseActivity implements View.OnClickListener {

	private ImageView return_btn;
	private TextView content_tv, bottom_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.explain);
		initView();
		initListener();
	}

	private void initView() {
		return_btn = (ImageView) findViewById(R.id.return_btn);
		bottom_tv = (TextView) findViewById(R.id.bottom_tv);
		SpannableStringBuilder style = new SpannableStringBuilder("若以上方法依旧未成功获取到短信验证码，您可以尝试获取语音验证码，点击获取语音验证码 ");
		// LinkMovementMethod is what routes touches to the ClickableSpan; without it the span
		// would still draw red but never fire.
		bottom_tv.setMovementMethod(LinkMovementMethod.getInstance());
		
		// The span covers character indices 34 up to but not including 42 of the literal above, so
		// editing that text means recomputing both offsets. The exclusive flags keep text inserted
		// at either edge out of the span.
		style.setSpan(new TextClick(), 34, 42,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		bottom_tv.setText(style);
		
		bottom_tv.setOnClickListener(this);
		content_tv = (TextView) findViewById(R.id.content);
		content_tv
				.setText("\r\r\r\r" + "1.网络不通畅\n\r\r\r\r\r\r\r\r" + "检查wifi网络是否畅通且稳定，重新获取验证码。或切换成4G网络重新获取验证码。确认智慧经纪人app是否拥有访问网络的权限。\n\r\r\r\r" + "2.被短信拦截功能拦截了短信\n\r\r\r\r\r\r\r\r" + "去被拦截短信箱中查看是否被拦截，或关闭短信拦截功能，并重新获取验证码。\n\r\r\r\r" + "3.超出每日获取短信验证码上限次数\n\r\r\r\r\r\r\r\r" + "为了防止您被不法分子的短信验证码恶意轰炸，运营商规定同一个手机号每30秒只能获取一条验证码，每小时最多能获取3条，24小时内最多获取10条。请您知悉此规则，造成的不便还请您谅解。\n\r\r\r\r" + "4.超出每日获取语音验证码上限次数\n\r\r\r\r\r\r\r\r" + "语音验证码也同短信一样为了规避不法分子的恶意攻击，运营商设置规则如下：同一个被叫号码30秒内最多发送1条，10分钟内最多发2条，1天内最多3条，在此感谢您的理解，谢谢");

	}

	private void initListener() {
		return_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.return_btn:
			finish();
			break;

		}

	}
	
	private class TextClick extends ClickableSpan {

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent();
			intent.setClass(ExplainActivity.this, LoginPhoneActivity.class);
			startActivity(intent);
			finish();
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Only the colour is set and super is not called, so the default link styling,
			// including the underline, is not applied.
			ds.setColor(Color.RED); // 设置文本颜色
			
		}
		
	}

}
