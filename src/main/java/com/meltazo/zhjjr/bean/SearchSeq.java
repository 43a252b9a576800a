/*
 * Pairs a search string with its list of matched communities.
 */
package com.meltazo.zhjjr.bean;

import java.util.List;

/**
 * 搜索词与其结果
 */
public class SearchSeq {
	private String seq;
	private List<CommunityInfo> resultList;

	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	public List<CommunityInfo> getResultList() {
		return resultList;
	}

	/**
	 * Stores the list reference itself, so later changes made to that list show through the
	 * getter.
	 */
	public void setResultList(List<CommunityInfo> resultList) {
		this.resultList = resultList;
	}
}
