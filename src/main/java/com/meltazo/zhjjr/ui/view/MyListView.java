/*
 * Adds no behaviour of its own; its three constructors pass straight to ListViewWidth, so it can
 * be built in code or inflated from XML, with or without a style.
 */
package com.meltazo.zhjjr.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 弹出窗口中的列表（popupwindow布局的popup_listView），宽度按内容计算
 */
public class MyListView extends ListViewWidth {
	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
