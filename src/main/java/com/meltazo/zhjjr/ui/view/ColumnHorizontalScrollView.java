/*
 * Horizontal scroll bar for a row of column tabs that shows left and right shade views only while
 * content lies hidden beyond that edge. Visibility is worked out again after every scroll and
 * every measure, and setParam must supply the content and shade views before any shading happens.
 */
package com.meltazo.zhjjr.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 横向滚动的栏目条，内容超出屏幕时按滚动位置显示左右阴影
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {
	private View ll_content;
	private View leftImage;
	private View rightImage;
	private int mScreenWidth;

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setParam(Activity activity, int mScreenWidth, View paramView1, View paramView2, View paramView3, View rl_column) {
		this.mScreenWidth = mScreenWidth;
		ll_content = paramView1;
		leftImage = paramView2;
		rightImage = paramView3;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateShade();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		updateShade();
	}

	private void updateShade() {
		// Until setParam has run, scrolling and measuring change nothing.
		if (ll_content == null || leftImage == null || rightImage == null) {
			return;
		}
		int l = getScrollX();
		boolean wide = ll_content.getWidth() > mScreenWidth;
		leftImage.setVisibility(wide && l > 0 ? View.VISIBLE : View.GONE);
		// With screen width 1080 and content 1500, only the right shade shows at scroll 0; at
		// scroll 420 the test 1500 > 1500 fails, so only the left shade shows.
		rightImage.setVisibility(wide && ll_content.getWidth() > mScreenWidth + l ? View.VISIBLE : View.GONE);
	}
}
