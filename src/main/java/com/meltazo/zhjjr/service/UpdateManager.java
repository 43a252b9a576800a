/*
 * Compares a server version string with the installed app version, and can show a notice dialog
 * that cannot be cancelled and whose single button passes control back through OnNextListener. The
 * two are independent: the caller uses isUpdate's result to decide whether to call
 * showNoticeDialog. The dialog text takes its version from the AppVersion given to the
 * constructor.
 */
package com.meltazo.zhjjr.service;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.meltazo.zhjjr.bean.AppVersion;
import com.meltazo.zhjjr.util.MyApplication;

/**
 * 版本更新提示
 */
public class UpdateManager {

	/** 提示框关闭后继续（登录） */
	public static interface OnNextListener {
		void next();
	}

	private Context mContext;
	private AppVersion mAppVersion;

	public UpdateManager(Context context, AppVersion appVersion) {
		this.mContext = context;
		this.mAppVersion = appVersion;
	}

	/**
	 * 服务器版本是否比当前安装的版本新（按点分隔的数字逐段比较）
	 */
	public boolean isUpdate(String serverVersion) {
		if (serverVersion == null) {
			return false;
		}
		String[] server = serverVersion.split("\\.");
		String[] local = MyApplication.getAppVersionName(mContext).split("\\.");
		// Segments are compared as numbers, and the shorter version is padded with zeros. Server
		// 2.10 against local 2.9 compares 10 with 9 and returns true. 1.2 against 1.2.0 ends equal
		// and falls through to false.
		for (int i = 0; i < Math.max(server.length, local.length); i++) {
			int s = i < server.length ? toInt(server[i]) : 0;
			int l = i < local.length ? toInt(local[i]) : 0;
			if (s != l) {
				return s > l;
			}
		}
		return false;
	}

	private static int toInt(String s) {
		try {
			// Non-digits are stripped first, so "3beta" counts as 3. A segment with no digits
			// leaves an empty string, which fails to parse and counts as 0.
			return Integer.parseInt(s.replaceAll("\\D", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 显示更新提示，关闭后调用 next()
	 */
	public void showNoticeDialog(final OnNextListener listener) {
		new AlertDialog.Builder(mContext)
				.setTitle("发现新版本")
				.setMessage("最新版本 " + mAppVersion.getVersion() + "，请到应用市场更新。")
				.setCancelable(false)
				.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						listener.next();
					}
				}).show();
	}
}
