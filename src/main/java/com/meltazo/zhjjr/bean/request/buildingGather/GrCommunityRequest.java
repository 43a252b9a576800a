/*
 * Carries a user id and a community id for a community request built on RequestBase, both null
 * until set.
 */
package com.meltazo.zhjjr.bean.request.buildingGather;

import com.meltazo.zhjjr.bean.request.RequestBase;

public class GrCommunityRequest extends RequestBase {
	private String user_id;
	private String communityId;
	
	/**
	 * Overrides the base getter so the value comes from this class's own user_id field.
	 */
	@Override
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
	
	
	
}
