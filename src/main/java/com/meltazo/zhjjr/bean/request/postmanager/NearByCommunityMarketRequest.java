/*
 * A mutable parameter holder with a city id, a camelCase communityId, a coordinate pair, an int
 * rang and two int fields, each stored unchanged.
 */
package com.meltazo.zhjjr.bean.request.postmanager;

import com.meltazo.zhjjr.bean.request.RequestBase;

/**
 * 周边小区行情查询
 */
public class NearByCommunityMarketRequest extends RequestBase {
	private String city_id;
	/**
	 * This field is named in camelCase, unlike city_id beside it, so its accessors are
	 * getCommunityId and setCommunityId.
	 */
	private String communityId;
	private String lat;
	private String lng;
	/**
	 * As an int, rang reads 0 when it is never set.
	 */
	private int rang;
	private int p;
	private int psize;

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getCommunityId() {
		return communityId;
	}

	public void setCommunityId(String communityId) {
		this.communityId = communityId;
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

	public int getRang() {
		return rang;
	}

	public void setRang(int rang) {
		this.rang = rang;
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
