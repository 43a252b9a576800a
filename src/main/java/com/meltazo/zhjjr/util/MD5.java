/*
 * Signs a verification-code request with the lowercase hex MD5 of the server time and mobile
 * number joined as text: 123 and "456" hash "123456".
 */
package com.meltazo.zhjjr.util;

import java.security.MessageDigest;

/**
 * 短信验证码请求签名
 */
public class MD5 {

	/**
	 * 服务器时间与手机号拼接后的 MD5（小写十六进制）
	 */
	public static String sign(Long serverTime, String mobile) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest((serverTime + mobile).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// & 0xff turns negative bytes into 0 to 255, so -1 prints as ff and 10 as 0a,
				// which gives 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
