/*
 * Shows a list of notices as single-line rows in a ViewFlipper that cycles through them. The
 * constructors inflate the flipper layout once. setData starts flipping when there is more than
 * one notice, then rebuilds the rows. Each row is tagged with its notice id, given an icon by type
 * and wired to the listener set earlier through setTextArraysAndClickListener, so that setter has
 * to be called before setData. releaseResources stops flipping and drops the views.
 */
package com.meltazo.zhjjr.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.meltazo.zhjjr.R;
import com.meltazo.zhjjr.bean.NoticeInfo;

import java.util.ArrayList;

/**
 * 自定义赛马灯，重复播放，循环滚动
 */
public class MarqueeTextView extends LinearLayout {

	private View marqueeTextView;
	private ViewFlipper viewFlipper;
	/**
	 * Shared by every row; while it is null the rows get no click handler.
	 */
	private MarqueeTextViewClickListener marqueeTextViewClickListener;
	private ArrayList<NoticeInfo> textArrays;
	private Context mContext;

	public MarqueeTextView(Context context) {
		super(context);
		this.mContext = context;
		initBasicView();
	}

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.mContext = context;
		initBasicView();
	}

	/**
	 * 设置点击监听
	 * @param marqueeTextViewClickListener 监听器
	 */
	public void setTextArraysAndClickListener(MarqueeTextViewClickListener marqueeTextViewClickListener) {
		this.marqueeTextViewClickListener = marqueeTextViewClickListener;
	}

	/**
	 * 初始化基本界面
	 */
	public void initBasicView() {
		// Inflated with no parent and then added with explicit params, so the layout's own root
		// params are replaced by full width and wrapped height.
		marqueeTextView = LayoutInflater.from(mContext).inflate(R.layout.marquee_textview_layout, null);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.addView(marqueeTextView, layoutParams);
		viewFlipper = (ViewFlipper) marqueeTextView.findViewById(R.id.viewFlipper);
	}
	/**
	 * 多于一条时设置切换动画并开始播放
	 */
	private void initListener(ArrayList<NoticeInfo> textArrays) {
		// With one notice no animations are set and flipping never starts, so the single row stays
		// still.
		if(textArrays.size()>1){
			viewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_out_top));
			viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_in_bottom));
			viewFlipper.startFlipping();
		}
	}
	/**
	 * 初始化赛马灯
	 */
	public void initMarqueeTextView(ArrayList<NoticeInfo> textArrays, MarqueeTextViewClickListener marqueeTextViewClickListener) {

		// An empty list returns without clearing, so rows from an earlier call stay on screen.
		if (textArrays.size() != 0) {
			viewFlipper.removeAllViews();
			for (int i = 0; i < textArrays.size(); i++) {
				TextView textView = new TextView(mContext);
				// The notice id is stored as the tag so a click handler receiving the view can
				// read which notice it shows.
				textView.setTag(textArrays.get(i).getNoticeId());
				textView.setText(textArrays.get(i).getTitle());
				textView.setTextColor(Color.parseColor("#333333"));
				textView.setTextSize(14);
				textView.setBackgroundColor(Color.WHITE);
				textView.setSingleLine(true);
				textView.setEllipsize(TextUtils.TruncateAt.END);
				textView.setOnClickListener(marqueeTextViewClickListener);
				Drawable imageDrawable;
				// Types 1, 2 and 3 each pick their own icon; any other type value falls back to
				// the last drawable.
				if (textArrays.get(i).getType().equals("1")) {
					imageDrawable = getResources().getDrawable(R.drawable.activity_image);
				} else if (textArrays.get(i).getType().equals("2")) {
					imageDrawable = getResources().getDrawable(R.drawable.notice_image);
				} else if (textArrays.get(i).getType().equals("3")) {
					imageDrawable = getResources().getDrawable(R.drawable.news_image);
				} else {
					imageDrawable = getResources().getDrawable(R.drawable.adver_image);
				}
				// Compound drawables are drawn at their bounds, so bounds must be set here; the
				// icon then sits 10 px from the text.
				imageDrawable.setBounds(0, 0, imageDrawable.getMinimumWidth(), imageDrawable.getMinimumHeight());
				textView.setCompoundDrawablePadding(10);
				textView.setCompoundDrawables(imageDrawable, null, null, null);
				LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
				viewFlipper.addView(textView, lp);
			}
		}
	}

	/**
	 * 设置播放数据
	 */
	public void setData(ArrayList<NoticeInfo> textArrays) {
		this.textArrays = textArrays;
		initListener(textArrays);
		initMarqueeTextView(textArrays, marqueeTextViewClickListener);
	}


	/**
	 * 释放资源
	 */
	public void releaseResources() {

		// Only the references held here are cleared; the inflated layout stays attached to this
		// view.
		if (marqueeTextView != null) {

			if (viewFlipper != null) {
				viewFlipper.stopFlipping();
				viewFlipper.removeAllViews();
				viewFlipper = null;
			}
			marqueeTextView = null;
		}
	}
}
