/*
 * Ends the app at once by killing its own process, with no lifecycle callbacks run.
 */
package com.meltazo.zhjjr.util;

import android.os.Process;

/**
 * 系统工具
 */
public class SystemTool {

	/**
	 * 退出应用：结束进程
	 */
	public static void exit() {
		Process.killProcess(Process.myPid());
	}
}
