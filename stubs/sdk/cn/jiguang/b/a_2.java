// Stand-in for a JCore SDK internal used by cn/jiguang/e/l.java: the host app's package name (set by JPushInterface.init).
package cn.jiguang.b;

public class a_2 {

	public static String c_3 = "";
}
