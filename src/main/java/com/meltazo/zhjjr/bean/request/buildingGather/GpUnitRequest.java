/*
 * Carries unit query filters as a mutable JavaBean extending RequestBase: user, two community ids,
 * building and unit. Every field is a String that stays null until set.
 */
package com.meltazo.zhjjr.bean.request.buildingGather;

import com.meltazo.zhjjr.bean.request.RequestBase;

/**
 * 单元查询
 */
public class GpUnitRequest extends RequestBase {
	/**
	 * user_id keeps its underscore as the bean property name, unlike the camel-case fields below.
	 */
	private String user_id;
	private String communityId;
	/**
	 * lpbCommunityId is a filter separate from communityId; nothing here fills one from the other.
	 */
	private String lpbCommunityId;
	private String buildingId;
	private String unitId;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getCommunityId() {
		return communityId;
	}

	public void setCommunityId(String communityId) {
		this.communityId = communityId;
	}

	public String getLpbCommunityId() {
		return lpbCommunityId;
	}

	public void setLpbCommunityId(String lpbCommunityId) {
		this.lpbCommunityId = lpbCommunityId;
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
}
