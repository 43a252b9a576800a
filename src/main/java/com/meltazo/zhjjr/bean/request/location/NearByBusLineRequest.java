/*
 * A mutable holder for a city id, a latitude and a longitude, all kept as strings and set and read
 * unchanged, with no parsing or validation.
 */
package com.meltazo.zhjjr.bean.request.location;

import com.meltazo.zhjjr.bean.request.RequestBase;

/**
 * 周边公交线路查询
 */
public class NearByBusLineRequest extends RequestBase {
	private String city_id;
	private String lat;
	private String lng;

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
}
