/*
 * A mutable parameter holder of six string fields: city, district and community ids, mm, and start
 * and end times. It has the same layout as GetAspectAnalysisRequest, and its setters store values
 * unchanged.
 */
package com.meltazo.zhjjr.bean.request.postmanager;

import com.meltazo.zhjjr.bean.request.RequestBase;

/**
 * 楼层分析查询
 */
public class GetCurrentFloorAnalysisRequest extends RequestBase {
	private String city_id;
	private String district_id;
	private String community_id;
	private String mm;
	/**
	 * Both time strings are null until set and are neither parsed nor compared here, so their
	 * format is up to the caller.
	 */
	private String start_time;
	private String end_time;

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getDistrict_id() {
		return district_id;
	}

	public void setDistrict_id(String district_id) {
		this.district_id = district_id;
	}

	public String getCommunity_id() {
		return community_id;
	}

	public void setCommunity_id(String community_id) {
		this.community_id = community_id;
	}

	public String getMm() {
		return mm;
	}

	public void setMm(String mm) {
		this.mm = mm;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
}
