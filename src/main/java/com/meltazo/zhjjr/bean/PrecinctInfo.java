/*
 * Holds a business area's id, name and owning district id, with equality and hashing keyed only on
 * the id.
 */
package com.meltazo.zhjjr.bean;

/**
 * 商圈
 */
public class PrecinctInfo {
	private long precinctId;
	private String name;
	private String districtId;

	public long getPrecinctId() {
		return precinctId;
	}

	public void setPrecinctId(long precinctId) {
		this.precinctId = precinctId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	// 按商圈 id 比较：添加关注商圈页用 removeAll 求出新增和取消的商圈
	@Override
	public boolean equals(Object o) {
		return o instanceof PrecinctInfo && ((PrecinctInfo) o).precinctId == precinctId;
	}

	@Override
	public int hashCode() {
		// Casts the long id to int, which keeps only the low 32 bits: ids 1 and 4294967297 both
		// hash to 1, and equals still tells them apart.
		return (int) precinctId;
	}
}
