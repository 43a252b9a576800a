/*
 * A mutable parameter holder with userId, cityId, districtId and communityId, all camelCase
 * strings, plus two int fields. Each setter stores its argument unchanged.
 */
package com.meltazo.zhjjr.bean.request.user;

import com.meltazo.zhjjr.bean.request.RequestBase;

/**
 * 我的任务查询
 */
public class GetUserTaskListRequest extends RequestBase {
	private String userId;
	private String cityId;
	private String districtId;
	private String communityId;
	/**
	 * Unset, p and psize read 0, and negative values are stored as given.
	 */
	private int p;
	private int psize;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public String getCommunityId() {
		return communityId;
	}

	public void setCommunityId(String communityId) {
		this.communityId = communityId;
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
