/*
 * Carries one collected building record as a request: community and building identity, names and
 * type, structure and floor counts, unit count, prices, street address, matching and sync status,
 * two picture paths, remark, staff fields and coordinates. It extends RequestBase, so the shared
 * request fields go with it, and its own userId is a separate field from the inherited user_id.
 * All members are getter and setter pairs with no checks or derived values.
 */
package com.meltazo.zhjjr.bean.request.buildingGather;

import com.meltazo.zhjjr.bean.request.RequestBase;
import java.math.BigDecimal;

/**
 * 采集楼栋
 */
public class GpBuilding extends RequestBase {
	/**
	 * The accessors for cId are getcId and setcId, matching the field name as written.
	 */
	private String id;
	private String cId;
	private String communityId;
	private String communityName;
	private String buildingId;
	/**
	 * buildingName and buildingSparename are stored separately; nothing falls back from one to the
	 * other.
	 */
	private String buildingName;
	private String buildingSparename;
	private String buildingType;
	private String structure;
	/**
	 * The floor counts, unit count and three price fields are strings, so nothing checks them as
	 * numbers here, and an empty or non-numeric value passes through unchanged.
	 */
	private String groundFloor;
	private String underFloor;
	private String undergroundUtility;
	private String unitCount;
	private String looseBuilding;
	private String salePrice;
	private String rentPrice;
	private String existsPrice;
	/**
	 * Street name and number are separate strings, so a full address has to be joined from both.
	 */
	private String streetName;
	private String streetNum;
	private String symbolId;
	/**
	 * The flag, status and source fields hold codes as text; nothing here restricts them to a set
	 * of values.
	 */
	private String customnameFlag;
	private String dataFrom;
	private String flag;
	private String status;
	private String objectid;
	/**
	 * shape and objectid are stored as plain strings, with no parsing.
	 */
	private String shape;
	/**
	 * The match and sync fields are independent strings; setting one does not change another.
	 */
	private String matchAddressId;
	private String matchRemark;
	private String matchStatus;
	private String syncAddressId;
	/**
	 * There are exactly two picture slots; a third picture has no field to go in.
	 */
	private String picPath1;
	private String picPath2;
	private String remark;
	/**
	 * userId is this class's own field, distinct from the inherited RequestBase user_id, and
	 * setting one leaves the other unchanged.
	 */
	private String userId;
	private String collecter;
	/**
	 * collecter, createdStaff and checkStaff are three separate staff strings; none is derived
	 * from userId.
	 */
	private String createdStaff;
	private String checkStaff;
	/**
	 * BigDecimal keeps coordinate digits exactly as given, unlike double, and stays null when
	 * unset. Compare values with compareTo, because equals also checks scale: 1.0 and 1.00 are not
	 * equal.
	 */
	private BigDecimal lng;
	private BigDecimal lat;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getcId() {
		return cId;
	}

	public void setcId(String cId) {
		this.cId = cId;
	}

	public String getCommunityId() {
		return communityId;
	}

	public void setCommunityId(String communityId) {
		this.communityId = communityId;
	}

	public String getCommunityName() {
		return communityName;
	}

	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}

	public String getBuildingId() {
		return buildingId;
	}

	public void setBuildingId(String buildingId) {
		this.buildingId = buildingId;
	}

	public String getBuildingName() {
		return buildingName;
	}

	public void setBuildingName(String buildingName) {
		this.buildingName = buildingName;
	}

	public String getBuildingSparename() {
		return buildingSparename;
	}

	public void setBuildingSparename(String buildingSparename) {
		this.buildingSparename = buildingSparename;
	}

	public String getBuildingType() {
		return buildingType;
	}

	public void setBuildingType(String buildingType) {
		this.buildingType = buildingType;
	}

	public String getStructure() {
		return structure;
	}

	public void setStructure(String structure) {
		this.structure = structure;
	}

	public String getGroundFloor() {
		return groundFloor;
	}

	public void setGroundFloor(String groundFloor) {
		this.groundFloor = groundFloor;
	}

	public String getUnderFloor() {
		return underFloor;
	}

	public void setUnderFloor(String underFloor) {
		this.underFloor = underFloor;
	}

	public String getUndergroundUtility() {
		return undergroundUtility;
	}

	public void setUndergroundUtility(String undergroundUtility) {
		this.undergroundUtility = undergroundUtility;
	}

	public String getUnitCount() {
		return unitCount;
	}

	public void setUnitCount(String unitCount) {
		this.unitCount = unitCount;
	}

	public String getLooseBuilding() {
		return looseBuilding;
	}

	public void setLooseBuilding(String looseBuilding) {
		this.looseBuilding = looseBuilding;
	}

	public String getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}

	public String getRentPrice() {
		return rentPrice;
	}

	public void setRentPrice(String rentPrice) {
		this.rentPrice = rentPrice;
	}

	public String getExistsPrice() {
		return existsPrice;
	}

	public void setExistsPrice(String existsPrice) {
		this.existsPrice = existsPrice;
	}

	public String getStreetName() {
		return streetName;
	}

	public void setStreetName(String streetName) {
		this.streetName = streetName;
	}

	public String getStreetNum() {
		return streetNum;
	}

	public void setStreetNum(String streetNum) {
		this.streetNum = streetNum;
	}

	public String getSymbolId() {
		return symbolId;
	}

	public void setSymbolId(String symbolId) {
		this.symbolId = symbolId;
	}

	public String getCustomnameFlag() {
		return customnameFlag;
	}

	public void setCustomnameFlag(String customnameFlag) {
		this.customnameFlag = customnameFlag;
	}

	public String getDataFrom() {
		return dataFrom;
	}

	public void setDataFrom(String dataFrom) {
		this.dataFrom = dataFrom;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getObjectid() {
		return objectid;
	}

	public void setObjectid(String objectid) {
		this.objectid = objectid;
	}

	public String getShape() {
		return shape;
	}

	public void setShape(String shape) {
		this.shape = shape;
	}

	public String getMatchAddressId() {
		return matchAddressId;
	}

	public void setMatchAddressId(String matchAddressId) {
		this.matchAddressId = matchAddressId;
	}

	public String getMatchRemark() {
		return matchRemark;
	}

	public void setMatchRemark(String matchRemark) {
		this.matchRemark = matchRemark;
	}

	public String getMatchStatus() {
		return matchStatus;
	}

	public void setMatchStatus(String matchStatus) {
		this.matchStatus = matchStatus;
	}

	public String getSyncAddressId() {
		return syncAddressId;
	}

	public void setSyncAddressId(String syncAddressId) {
		this.syncAddressId = syncAddressId;
	}

	public String getPicPath1() {
		return picPath1;
	}

	public void setPicPath1(String picPath1) {
		this.picPath1 = picPath1;
	}

	public String getPicPath2() {
		return picPath2;
	}

	public void setPicPath2(String picPath2) {
		this.picPath2 = picPath2;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCollecter() {
		return collecter;
	}

	public void setCollecter(String collecter) {
		this.collecter = collecter;
	}

	public String getCreatedStaff() {
		return createdStaff;
	}

	public void setCreatedStaff(String createdStaff) {
		this.createdStaff = createdStaff;
	}

	public String getCheckStaff() {
		return checkStaff;
	}

	public void setCheckStaff(String checkStaff) {
		this.checkStaff = checkStaff;
	}

	/**
	 * Returns the stored object itself; BigDecimal is immutable, so callers cannot change the
	 * coordinate through this reference.
	 */
	public BigDecimal getLng() {
		return lng;
	}

	public void setLng(BigDecimal lng) {
		this.lng = lng;
	}

	public BigDecimal getLat() {
		return lat;
	}

	public void setLat(BigDecimal lat) {
		this.lat = lat;
	}
}
