/*
 * A mutable parameter holder with twelve fields: location filters (city, district, community id or
 * name, coordinates), purpose and mm strings, two ordering controls and two int fields. Every
 * setter stores its argument unchanged, so any combining or validating of filters is left to
 * whatever consumes the object.
 */
package com.meltazo.zhjjr.bean.request.postmanager;

import com.meltazo.zhjjr.bean.request.RequestBase;

/**
 * 小区行情查询
 */
public class CommunityMarketListRequest extends RequestBase {
	private String city_id;
	private String district_id;
	private String community_id;
	private String community_name;
	private String lat;
	private String lng;
	private String purpose;
	private String mm;
	/**
	 * areaOrderBy is free text while orderByType is an int, so a caller that sets only one of them
	 * leaves the other at its default, null or 0.
	 */
	private String areaOrderBy;
	private int orderByType;
	/**
	 * Unset, p and psize read 0.
	 */
	private int p;
	private int psize;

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

	public String getCommunity_name() {
		return community_name;
	}

	public void setCommunity_name(String community_name) {
		this.community_name = community_name;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getPurpose() {
		return purpose;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	public String getMm() {
		return mm;
	}

	public void setMm(String mm) {
		this.mm = mm;
	}

	public String getAreaOrderBy() {
		return areaOrderBy;
	}

	public void setAreaOrderBy(String areaOrderBy) {
		this.areaOrderBy = areaOrderBy;
	}

	public int getOrderByType() {
		return orderByType;
	}

	public void setOrderByType(int orderByType) {
		this.orderByType = orderByType;
	}

	public int getP() {
		return p;
	}

	public void setP(int p) {
		this.p = p;
	}

	public int getPsize() {
		return psize;
	}

	public void setPsize(int psize) {
		this.psize = psize;
	}
}
