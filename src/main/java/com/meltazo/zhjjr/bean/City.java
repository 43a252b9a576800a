/*
 * Pairs a city id with a city name; the accessors keep the upper-case field names exactly as they
 * are written.
 */
package com.meltazo.zhjjr.bean;

/**
 * 城市
 */
public class City {
	private String CITY_ID;
	private String CITY_NAME;

	public String getCITY_ID() {
		return CITY_ID;
	}

	public void setCITY_ID(String CITY_ID) {
		this.CITY_ID = CITY_ID;
	}

	public String getCITY_NAME() {
		return CITY_NAME;
	}

	public void setCITY_NAME(String CITY_NAME) {
		this.CITY_NAME = CITY_NAME;
	}
}
