/*
 * A mutable parameter holder with one string id and three int fields, each set and read unchanged.
 */
package com.meltazo.zhjjr.bean.request.location;

import com.meltazo.zhjjr.bean.request.RequestBase;

/**
 * 区域查询
 */
public class GetDistrictRequest extends RequestBase {
	private String city_id;
	/**
	 * As a primitive int, is_city cannot be null and reads 0 when its setter is never called.
	 */
	private int is_city;
	private int p;
	private int psize;

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public int getIs_city() {
		return is_city;
	}

	public void setIs_city(int is_city) {
		this.is_city = is_city;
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
