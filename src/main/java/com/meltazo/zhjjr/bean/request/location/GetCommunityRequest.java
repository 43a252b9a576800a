/*
 * A mutable parameter holder for a community lookup that combines city and district ids, a
 * community name, a coordinate pair with a range, and two int fields. Setters store values
 * unchanged, with no validation and no checks between fields.
 */
package com.meltazo.zhjjr.bean.request.location;

import com.meltazo.zhjjr.bean.request.RequestBase;

/**
 * 小区查询
 */
public class GetCommunityRequest extends RequestBase {
	private String city_id;
	private String district_id;
	private String community_name;
	/**
	 * Coordinates and range are kept as strings, so nothing here parses or bounds them, and
	 * malformed text is stored exactly as given.
	 */
	private String lat;
	private String lng;
	private String range;
	/**
	 * Unset, these ints read 0.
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

	public String getRange() {
		return range;
	}

	public void setRange(String range) {
		this.range = range;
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
