/*
 * Holds one id and name pair as strings, with plain accessors and no equality or validation logic.
 */
package com.meltazo.zhjjr.bean;

/**
 * 选择列表的一项（id、名称）
 */
public class NameAndIdObj {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
