/*
 * A mutable parameter holder combining location ids, a coordinate pair, purpose, a no_day string
 * and an int rang, each stored unchanged. It has no p or psize fields and, unlike its siblings, no
 * Request suffix in its name.
 */
package com.meltazo.zhjjr.bean.request.postmanager;

import com.meltazo.zhjjr.bean.request.RequestBase;

/**
 * 户型均价查询
 */
public class FloorPlanTypeAvgPriceBySale extends RequestBase {
	private String city_id;
	private String district_id;
	private String community_id;
	private String lat;
	private String lng;
	private String purpose;
	/**
	 * no_day is held as a string, so this class neither parses nor bounds it, and it is null until
	 * set.
	 */
	private String no_day;
	/**
	 * rang is an int here, reading 0 when unset, whereas NearByMatingInfoRequest and
	 * NearByBusLineInfoRequest hold rang as a String.
	 */
	private int rang;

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

	public String getNo_day() {
		return no_day;
	}

	public void setNo_day(String no_day) {
		this.no_day = no_day;
	}

	public int getRang() {
		return rang;
	}

	public void setRang(int rang) {
		this.rang = rang;
	}
}
