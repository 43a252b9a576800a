/*
 * A mutable holder for an assess id string and two int fields. The id is null and the ints are 0
 * until their setters run.
 */
package com.meltazo.zhjjr.bean.request.postmanager;

import com.meltazo.zhjjr.bean.request.RequestBase;

/**
 * 可比案例查询
 */
public class GetSameHouseRequest extends RequestBase {
	private String assessId;
	private int p;
	private int psize;

	public String getAssessId() {
		return assessId;
	}

	public void setAssessId(String assessId) {
		this.assessId = assessId;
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
