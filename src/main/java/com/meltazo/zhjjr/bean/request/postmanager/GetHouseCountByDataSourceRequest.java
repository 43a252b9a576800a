/*
 * A mutable parameter holder with city, district and community ids, an mm string and two int
 * fields. Each field has a getter and a setter that return and store the value unchanged.
 */
package com.meltazo.zhjjr.bean.request.postmanager;

import com.meltazo.zhjjr.bean.request.RequestBase;

/**
 * 各网站房源数查询
 */
public class GetHouseCountByDataSourceRequest extends RequestBase {
	private String city_id;
	private String district_id;
	private String community_id;
	private String mm;
	/**
	 * These are primitive ints, so they read 0 until set and accept any value, including
	 * negatives.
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
