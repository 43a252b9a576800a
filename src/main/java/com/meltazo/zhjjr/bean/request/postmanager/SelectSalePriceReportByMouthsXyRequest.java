/*
 * A mutable parameter holder for a coordinate-based query: a city id, latitude and longitude,
 * purpose, two int fields and an int rang, each stored unchanged by its setter.
 */
package com.meltazo.zhjjr.bean.request.postmanager;

import com.meltazo.zhjjr.bean.request.RequestBase;

/**
 * 按坐标查询月度售价
 */
public class SelectSalePriceReportByMouthsXyRequest extends RequestBase {
	private String city_id;
	private String lat;
	private String lng;
	private String purpose;
	private int p;
	private int psize;
	/**
	 * rang is an int that reads 0 when unset, and its accessors come last, after those of p and
	 * psize.
	 */
	private int rang;

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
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

	public int getRang() {
		return rang;
	}

	public void setRang(int rang) {
		this.rang = rang;
	}
}
