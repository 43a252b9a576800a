/*
 * Holds three strings: a public server path, a private server path and a status. Each has a plain
 * getter and setter, with no checks.
 */
package com.meltazo.zhjjr.bean;

/**
 * 发布获取post_url
 *
 */
public class PostUrlBean {
	String public_server_path;
	String private_server_path;
	/**
	 * Kept as a String, so a numeric status arrives as text and must be parsed before any numeric
	 * use.
	 */
	String status;
	
	public String getPrivate_server_path() {
		return private_server_path;
	}

	public void setPrivate_server_path(String private_server_path) {
		this.private_server_path = private_server_path;
	}

	public String getPublic_server_path() {
		return public_server_path;
	}

	public void setPublic_server_path(String public_server_path) {
		this.public_server_path = public_server_path;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
