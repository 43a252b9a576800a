package com.meltazo.zhjjr.collect.bmap.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 字符串工具
 */
public class StringUtils {

	/**
	 * null 或 "" 为空
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.equals("");
	}

	/**
	 * null 转为 ""，其余取 toString()
	 */
	public static String Object2String(Object o) {
		return o == null ? "" : o.toString();
	}

	/**
	 * 把每个值转为字符串
	 */
	public static Map<String, String> Object2String(Map<String, Object> map) {
		Map<String, String> result = new HashMap<String, String>();
		if (map != null) {
			for (Map.Entry<String, Object> e : map.entrySet()) {
				result.put(e.getKey(), Object2String(e.getValue()));
			}
		}
		return result;
	}
}
