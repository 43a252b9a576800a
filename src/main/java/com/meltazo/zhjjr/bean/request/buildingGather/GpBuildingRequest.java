/*
 * Carries the query parameters for building lookups (user, community, building, lpbCommunityId and
 * an all flag) on top of RequestBase's shared fields.
 */
package com.meltazo.zhjjr.bean.request.buildingGather;

import com.meltazo.zhjjr.bean.request.RequestBase;

/**
 * 楼栋查询
 */
public class GpBuildingRequest extends RequestBase {
	/**
	 * Redeclares user_id and hides RequestBase's field: these accessors override the inherited
	 * ones, so even through a RequestBase reference they read and write this field.
	 */
	private String user_id;
	private String communityId;
	private String buildingId;
	private String lpbCommunityId;
	/**
	 * isAll is a string flag, so its accepted values are not restricted here.
	 */
	private String isAll;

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

	public String getBuildingId() {
		return buildingId;
	}

	public void setBuildingId(String buildingId) {
		this.buildingId = buildingId;
	}

	public String getLpbCommunityId() {
		return lpbCommunityId;
	}

	public void setLpbCommunityId(String lpbCommunityId) {
		this.lpbCommunityId = lpbCommunityId;
	}

	public String getIsAll() {
		return isAll;
	}

	public void setIsAll(String isAll) {
		this.isAll = isAll;
	}
}
