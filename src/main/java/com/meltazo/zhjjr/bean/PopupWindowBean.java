/*
 * Stores id, type and title strings, with no equality or validation logic.
 */
package com.meltazo.zhjjr.bean;

/**
 * 弹出菜单的一项
 */
public class PopupWindowBean {
	private String id;
	/**
	 * type is free text; nothing here restricts its values.
	 */
	private String type;
	private String title;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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
}
