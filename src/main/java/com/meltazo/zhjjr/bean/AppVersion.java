/*
 * Holds a single version string with plain get and set access.
 */
package com.meltazo.zhjjr.bean;

/**
 * 版本信息
 */
public class AppVersion {
	private String version;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
