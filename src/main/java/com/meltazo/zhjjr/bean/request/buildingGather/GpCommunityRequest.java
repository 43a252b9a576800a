/*
 * Carries the user id, community id and passageway id for a community request on top of
 * RequestBase; all three are Strings that stay null until set.
 */
package com.meltazo.zhjjr.bean.request.buildingGather;

import com.meltazo.zhjjr.bean.request.RequestBase;

public class GpCommunityRequest extends RequestBase {
	private String user_id;
	private String communityId;
	private String passagewayId;

	/**
	 * Overrides the RequestBase getter so the id comes from this class's own user_id field.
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

	public String getPassagewayId() {
		return passagewayId;
	}

	public void setPassagewayId(String passagewayId) {
		this.passagewayId = passagewayId;
	}
	
	
}
