/*
 * Groups one District with a list of PrecinctInfo items. The setter stores the given list
 * reference itself, so later changes to that list show through the getter.
 */
package com.meltazo.zhjjr.bean;

import java.util.List;

public class DisAndBusArea {
	private District district;
	private List<PrecinctInfo> myAttentionListSon;

	public District getDistrict() {
		return district;
	}

	public void setDistrict(District district) {
		this.district = district;
	}

	public List<PrecinctInfo> getMyAttentionListSon() {
		return myAttentionListSon;
	}

	public void setMyAttentionListSon(List<PrecinctInfo> myAttentionListSon) {
		this.myAttentionListSon = myAttentionListSon;
	}

}
