/*
 * Describes one comparable sale case by community, type, orientation, floor, layout, floor area
 * and unit price, with plain accessors and no further logic.
 */
package com.meltazo.zhjjr.bean;

/**
 * 可比案例
 */
public class AvmCaseData {
	private String communityName;
	private String communitytype;
	private String aspectName;
	/**
	 * The floor is text here, while AssessResult keeps its floor as an int, so comparing the two
	 * needs a conversion.
	 */
	private String currentfloor;
	private String floorplantypeCN;
	/**
	 * Area and unit price are ints, so they hold whole numbers only and read as 0 when unset.
	 */
	private int buildingsquare;
	private int sqmprice;

	public String getCommunityName() {
		return communityName;
	}

	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}

	public String getCommunitytype() {
		return communitytype;
	}

	public void setCommunitytype(String communitytype) {
		this.communitytype = communitytype;
	}

	public String getAspectName() {
		return aspectName;
	}

	public void setAspectName(String aspectName) {
		this.aspectName = aspectName;
	}

	public String getCurrentfloor() {
		return currentfloor;
	}

	public void setCurrentfloor(String currentfloor) {
		this.currentfloor = currentfloor;
	}

	public String getFloorplantypeCN() {
		return floorplantypeCN;
	}

	public void setFloorplantypeCN(String floorplantypeCN) {
		this.floorplantypeCN = floorplantypeCN;
	}

	public int getBuildingsquare() {
		return buildingsquare;
	}

	public void setBuildingsquare(int buildingsquare) {
		this.buildingsquare = buildingsquare;
	}

	public int getSqmprice() {
		return sqmprice;
	}

	public void setSqmprice(int sqmprice) {
		this.sqmprice = sqmprice;
	}
}
