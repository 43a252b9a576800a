// Stand-in for the JCore SDK's JCoreInterface: only the member cn/jiguang/e/l.java reads, with a plain value.
package cn.jiguang.api;

public class JCoreInterface {

	/** Intent action of JCore's exported service; no real value here. */
	public static String a_4 = "";
}
