/*
 * Wraps a single seq string with a getter and a setter.
 */
package com.meltazo.zhjjr.bean;

/**
 * 短信验证码
 */
public class SmsCode {
	private String seq;

	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}
}
