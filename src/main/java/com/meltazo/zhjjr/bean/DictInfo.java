/*
 * Pairs a dictionary value id with its display name; both are strings with plain accessors and no
 * checks.
 */
package com.meltazo.zhjjr.bean;

/**
 * 字典项
 */
public class DictInfo {
	private String dictValueId;
	private String name;

	public String getDictValueId() {
		return dictValueId;
	}

	public void setDictValueId(String dictValueId) {
		this.dictValueId = dictValueId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
