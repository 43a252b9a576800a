package com.meltazo.zhjjr.collect.bmap.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 地图工具按钮：图标在上，文字（布局的android:text）在下
 */
public class ImageTextButton extends LinearLayout {
	private ImageView icon;

	public ImageTextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setClickable(true);
		icon = new ImageView(context);
		addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
		TextView text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.text});
		text.setText(a.getText(0));
		a.recycle();
		addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setIcon(int drawableRes) {
		icon.setImageResource(drawableRes);
	}
}
