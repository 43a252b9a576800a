/*
 * Describes one notice by id, type, title, description, a time id, a web page URL and three image
 * URLs, all with plain accessors.
 */
package com.meltazo.zhjjr.bean;

/**
 * 公告
 */
public class NoticeInfo {
	/**
	 * Every field, the ids included, is a String, so the type and time id are compared as text and
	 * nothing checks their format.
	 */
	private String noticeId;
	private String type;
	private String title;
	private String description;
	private String timeId;
	/**
	 * The URLs are stored as given; none is checked or resolved here, so a null or empty one
	 * reaches whatever displays it.
	 */
	private String h5url;
	private String bannerImgUrl;
	private String contentImgUrl;
	private String startadImgUrl;

	public String getNoticeId() {
		return noticeId;
	}

	public void setNoticeId(String noticeId) {
		this.noticeId = noticeId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTimeId() {
		return timeId;
	}

	public void setTimeId(String timeId) {
		this.timeId = timeId;
	}

	public String getH5url() {
		return h5url;
	}

	public void setH5url(String h5url) {
		this.h5url = h5url;
	}

	public String getBannerImgUrl() {
		return bannerImgUrl;
	}

	public void setBannerImgUrl(String bannerImgUrl) {
		this.bannerImgUrl = bannerImgUrl;
	}

	public String getContentImgUrl() {
		return contentImgUrl;
	}

	public void setContentImgUrl(String contentImgUrl) {
		this.contentImgUrl = contentImgUrl;
	}

	public String getStartadImgUrl() {
		return startadImgUrl;
	}

	public void setStartadImgUrl(String startadImgUrl) {
		this.startadImgUrl = startadImgUrl;
	}
}
