/*
 * A mutable holder for a user id and an assess id, both strings that stay null until set. It has
 * no paging fields.
 */
package com.meltazo.zhjjr.bean.request.postmanager;

import com.meltazo.zhjjr.bean.request.RequestBase;

/**
 * 评估结果查询
 */
public class GetAssessResultByIdRequest extends RequestBase {
	private String userId;
	private String assessId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAssessId() {
		return assessId;
	}

	public void setAssessId(String assessId) {
		this.assessId = assessId;
	}
}
