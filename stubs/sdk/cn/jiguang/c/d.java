// Stand-in for JCore SDK's internal logger used by cn/jiguang/e/l.java: plain android.util.Log calls.
package cn.jiguang.c;

import android.util.Log;

public class d {

	public static void c(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void g(String tag, String msg) {
		Log.w(tag, msg);
	}
}
