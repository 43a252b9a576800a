/*
 * Carries house query filters (user, city, community, building, unit, house id and status) plus
 * paging and sort settings as a mutable JavaBean extending RequestBase. The String filters default
 * to null, while the int fields default to 0 and can never be null.
 */
package com.meltazo.zhjjr.bean.request.buildingGather;

import com.meltazo.zhjjr.bean.request.RequestBase;

/**
 * 房屋查询
 */
public class GpHouseRequest extends RequestBase {
	/**
	 * user_id and city_id keep the underscore in their bean property names, while communityId
	 * onward use camel case like GpHouse.
	 */
	private String user_id;
	private String city_id;
	private String communityId;
	private String buildingId;
	private String unitId;
	private String houseId;
	private String houseStatus;
	/**
	 * p and psize are primitive ints, so an omitted value reads as 0 and cannot be told apart from
	 * an explicit 0. No range check stops negative values.
	 */
	private int p;
	private int psize;
	/**
	 * Any int is accepted; no set of sort codes is defined here.
	 */
	private int orderByType;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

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

	public String getBuildingId() {
		return buildingId;
	}

	public void setBuildingId(String buildingId) {
		this.buildingId = buildingId;
	}

	public String getUnitId() {
		return unitId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public String getHouseId() {
		return houseId;
	}

	public void setHouseId(String houseId) {
		this.houseId = houseId;
	}

	public String getHouseStatus() {
		return houseStatus;
	}

	public void setHouseStatus(String houseStatus) {
		this.houseStatus = houseStatus;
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

	public int getOrderByType() {
		return orderByType;
	}

	public void setOrderByType(int orderByType) {
		this.orderByType = orderByType;
	}
}
