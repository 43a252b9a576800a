/*
 * A mutable parameter holder with nine fields: city and district ids, a district name, purpose and
 * mm strings, two ordering controls and two int fields, each stored unchanged by its setter.
 */
package com.meltazo.zhjjr.bean.request.postmanager;

import com.meltazo.zhjjr.bean.request.RequestBase;

/**
 * 区域行情查询
 */
public class DistrictMarketListRequest extends RequestBase {
	private String city_id;
	private String district_id;
	private String district_name;
	private String purpose;
	private String mm;
	/**
	 * areaOrderBy stays null until set, and orderByType, being a primitive int, reads 0 until set.
	 */
	private String areaOrderBy;
	private int orderByType;
	/**
	 * There is no range check on these ints, so negative values are stored as given.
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

	public String getDistrict_name() {
		return district_name;
	}

	public void setDistrict_name(String district_name) {
		this.district_name = district_name;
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
