/*
 * Wraps a response envelope: a result code, a message, a time, a file server URL and an untyped
 * payload.
 */
package com.meltazo.zhjjr.bean;

/**
 * 接口返回的统一结果：result 1 成功；data 由各 service 方法按接口填入，调用方自行强转。
 */
public class BaseResultBean {
	/**
	 * Primitive int: left unset it reads as 0, which is not the success value 1.
	 */
	private int result;
	private String msg;
	private Long time;
	private String file_server_url;
	/**
	 * Typed as Object, so a wrong cast fails only at run time with ClassCastException.
	 */
	private Object data;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Long getTime() {
		return time;
	}

	public void setTime(Long time) {
		this.time = time;
	}

	public String getFile_server_url() {
		return file_server_url;
	}

	public void setFile_server_url(String file_server_url) {
		this.file_server_url = file_server_url;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
