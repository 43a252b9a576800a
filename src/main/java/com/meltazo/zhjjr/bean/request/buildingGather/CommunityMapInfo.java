/*
 * Groups the data behind one community map view: lists of GpBuilding, GpCommunity and GpUnit
 * objects plus a single GrCommunity. Each field is stored and returned by reference with no
 * checks, and all four are null until their setters run.
 */
package com.meltazo.zhjjr.bean.request.buildingGather;

import java.util.List;

public class CommunityMapInfo {
	private List<GpBuilding> gpBuildingList;
	private List<GpCommunity> gpCommunityList;
	private List<GpUnit> gpUnitList;
	private GrCommunity grCommunity;
	/**
	 * Returns the stored list itself, so changes made through it are seen by every holder of this
	 * object.
	 */
	public List<GpBuilding> getGpBuildingList() {
		return gpBuildingList;
	}
	public void setGpBuildingList(List<GpBuilding> gpBuildingList) {
		this.gpBuildingList = gpBuildingList;
	}
	public List<GpCommunity> getGpCommunityList() {
		return gpCommunityList;
	}
	public void setGpCommunityList(List<GpCommunity> gpCommunityList) {
		this.gpCommunityList = gpCommunityList;
	}
	public List<GpUnit> getGpUnitList() {
		return gpUnitList;
	}
	public void setGpUnitList(List<GpUnit> gpUnitList) {
		this.gpUnitList = gpUnitList;
	}
	public GrCommunity getGrCommunity() {
		return grCommunity;
	}
	public void setGrCommunity(GrCommunity grCommunity) {
		this.grCommunity = grCommunity;
	}
	
}
