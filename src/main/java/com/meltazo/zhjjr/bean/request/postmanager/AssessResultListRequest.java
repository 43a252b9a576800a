/*
 * A mutable parameter holder that scopes a listing by user and city ids, plus two int fields. It
 * uses camelCase names such as cityId, where sibling requests use underscores such as city_id.
 */
package com.meltazo.zhjjr.bean.request.postmanager;

import com.meltazo.zhjjr.bean.request.RequestBase;

/**
 * 评估记录查询
 */
public class AssessResultListRequest extends RequestBase {
	private String userId;
	private String cityId;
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
