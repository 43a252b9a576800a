/*
 * A mutable parameter holder with city and district ids, plural community_ids and community_names
 * strings, a coordinate pair, an mm string and two int fields. Every setter stores its argument
 * unchanged.
 */
package com.meltazo.zhjjr.bean.request.postmanager;

import com.meltazo.zhjjr.bean.request.RequestBase;

/**
 * 中介挂牌报告查询
 */
public class GetAgencyListedReportListRequest extends RequestBase {
	private String city_id;
	private String district_id;
	/**
	 * Though named in the plural, each of these is a single String, and this class does not define
	 * how several values are packed into it.
	 */
	private String community_ids;
	private String community_names;
	private String lat;
	private String lng;
	private String mm;
	/**
	 * Unset, these read 0.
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

	public String getCommunity_ids() {
		return community_ids;
	}

	public void setCommunity_ids(String community_ids) {
		this.community_ids = community_ids;
	}

	public String getCommunity_names() {
		return community_names;
	}

	public void setCommunity_names(String community_names) {
		this.community_names = community_names;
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

	public String getMm() {
		return mm;
	}

	public void setMm(String mm) {
		this.mm = mm;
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
