package com.meltazo.zhjjr.collect.bmap.utils;

import android.widget.Toast;

import com.meltazo.zhjjr.util.MyApplication;

/**
 * Toast 工具
 */
public class ToastUtils {

	public static void showShort(String text) {
		Toast.makeText(MyApplication.getContext(), text, Toast.LENGTH_SHORT).show();
	}

	public static void showLong(String text) {
		Toast.makeText(MyApplication.getContext(), text, Toast.LENGTH_LONG).show();
	}
}
