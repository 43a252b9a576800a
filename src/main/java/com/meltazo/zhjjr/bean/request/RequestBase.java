/*
 * Base for request objects, holding the session, device and error fields that requests share;
 * subclasses such as GpBuilding add their own fields.
 */
package com.meltazo.zhjjr.bean.request;

/**
 * 请求基类：StringUtil.setParamMap 读取的公共参数（os 0-android 1-ios，type 模块类型）
 */
public class RequestBase {
	private String token;
	private String uuid;
	private String user_id;
	private String version;
	private String poa;
	/**
	 * An int, so type reads as 0 when it is never set.
	 */
	private int type;
	/**
	 * The error code and message are plain strings kept alongside the request fields; nothing here
	 * fills them.
	 */
	private String error_code;
	private String error_msg;
	/**
	 * A primitive int defaulting to 0, so a request whose os is never set reports the android
	 * value.
	 */
	private int os;
	private String phone_type;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getPoa() {
		return poa;
	}

	public void setPoa(String poa) {
		this.poa = poa;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getError_code() {
		return error_code;
	}

	public void setError_code(String error_code) {
		this.error_code = error_code;
	}

	public String getError_msg() {
		return error_msg;
	}

	public void setError_msg(String error_msg) {
		this.error_msg = error_msg;
	}

	public int getOs() {
		return os;
	}

	public void setOs(int os) {
		this.os = os;
	}

	public String getPhone_type() {
		return phone_type;
	}

	public void setPhone_type(String phone_type) {
		this.phone_type = phone_type;
	}
}
