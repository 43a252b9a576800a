/*
 * Turns a bitmap into PNG bytes for a share thumbnail and can recycle it afterwards; PNG is
 * lossless, so quality 100 has no effect.
 */
package com.meltazo.zhjjr.wxapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享工具
 */
public class Util {

	/**
	 * 位图转字节数组（用作分享缩略图）
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
