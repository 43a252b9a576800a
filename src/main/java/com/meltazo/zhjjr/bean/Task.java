/*
 * Describes one task by id, city, community name, address, score, state and URL, all as strings;
 * it is Serializable with a fixed serialVersionUID.
 */
package com.meltazo.zhjjr.bean;

import java.io.Serializable;

/**
 * 任务
 */
public class Task implements Serializable {
	/**
	 * Keeping this value fixed lets serialized Task objects still be read back after compatible
	 * field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String taskId;
	private String cityId;
	private String communityName;
	private String address;
	/**
	 * Score and state are text, so any numeric ordering or state check has to parse or compare
	 * strings.
	 */
	private String score;
	private String state;
	private String url;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCommunityName() {
		return communityName;
	}

	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
