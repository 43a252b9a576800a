package com.meltazo.zhjjr.bean;

/**
 * 商圈
 */
public class PrecinctInfo {
	private long precinctId;
	private String name;
	private String districtId;

	public long getPrecinctId() {
		return precinctId;
	}

	public void setPrecinctId(long precinctId) {
		this.precinctId = precinctId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}
}
