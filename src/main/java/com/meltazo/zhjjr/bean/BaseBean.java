/*
 * Gives subclasses such as AssessResult and CommunityInfo Serializable support and shared
 * accessors for these two inherited fields.
 */
package com.meltazo.zhjjr.bean;

import java.io.Serializable;

/**
 * 实体基类：结果码与服务器时间（毫秒）。子类不得再声明 result、time（Gson 不允许同名字段）。
 */
public class BaseBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * An int, so when it is never set it reads as 0.
	 */
	private int result;
	private Long time;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public Long getTime() {
		return time;
	}

	public void setTime(Long time) {
		this.time = time;
	}
}
