/*
 * Holds one collected unit record as a mutable JavaBean extending RequestBase, with a getter and
 * setter for each field and no other logic. Most fields are Strings that start as null. The three
 * counters are Integer and the coordinates are BigDecimal, so these also read null until set
 * rather than 0. No setter validates, converts or touches another field, so related values stay
 * consistent only if callers set them together; these include ids and their names and the several
 * community and building ids.
 */
package com.meltazo.zhjjr.bean.request.buildingGather;

import com.meltazo.zhjjr.bean.request.RequestBase;
import java.math.BigDecimal;

/**
 * 采集单元
 */
public class GpUnit extends RequestBase {
	/**
	 * id and unitId are separate fields with independent values, and neither is required to be
	 * non-null.
	 */
	private String id;
	/**
	 * cId and bId sit beside communityid and buildingId as separate fields, and nothing copies one
	 * into the other. Their accessors getcId and setcId keep the lower-case first letter, so bean
	 * introspection names these properties cId and bId.
	 */
	private String cId;
	private String bId;
	/**
	 * communityid is lower case after the first letter, unlike buildingId and unitId, so its bean
	 * property is communityid.
	 */
	private String communityid;
	private String buildingId;
	private String buildingName;
	private String unitId;
	private String unitName;
	/**
	 * unitSparename is stored apart from unitName, and setting customnameFlag changes neither.
	 */
	private String unitSparename;
	private String aspect;
	/**
	 * Counts and floor numbers are text, so a caller comparing or summing them must parse first;
	 * as Strings, "12" sorts before "9".
	 */
	private String elevatorCount;
	private String houseCountPerFloor;
	private String groundFloor;
	private String underFloor;
	private String nonresidentialPurpose;
	private String roadname;
	private String roadnum;
	/**
	 * reserve2 through reserve6 are free-form String slots with no meaning assigned in this class.
	 */
	private String reserve2;
	private String reserve3;
	private String reserve4;
	private String reserve5;
	private String reserve6;
	/**
	 * The flag, source and status fields accept any text; no allowed values are defined here.
	 */
	private String customnameFlag;
	private String dataFrom;
	private String flag;
	private String status;
	/**
	 * objectid and shape are stored as text; nothing here parses shape into a geometry.
	 */
	private String objectid;
	private String shape;
	/**
	 * The match fields and syncAddressId are independent: setting matchStatus neither clears nor
	 * requires matchAddressId.
	 */
	private String matchAddressId;
	private String matchRemark;
	private String matchStatus;
	private String syncAddressId;
	/**
	 * Picture paths are stored as given; nothing checks their format or that they exist.
	 */
	private String picPath1;
	private String picPath2;
	private String remark;
	/**
	 * These are four separate person fields, and the class does not copy userId into any of the
	 * others.
	 */
	private String userId;
	private String collecter;
	private String createdStaff;
	private String checkStaff;
	/**
	 * Integer rather than int, so an unset count is null and unboxing it into an int throws
	 * NullPointerException. A count of 0 and a missing count stay distinguishable.
	 */
	private Integer saleCnt;
	private Integer rentCnt;
	private Integer dealCnt;
	/**
	 * BigDecimal holds decimal digits exactly, so a value built from the text 116.397128 keeps
	 * those digits and scale, unlike a double. Compare values with compareTo, since equals also
	 * compares scale: 1.0 and 1.00 are not equal.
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

	public String getbId() {
		return bId;
	}

	public void setbId(String bId) {
		this.bId = bId;
	}

	public String getCommunityid() {
		return communityid;
	}

	public void setCommunityid(String communityid) {
		this.communityid = communityid;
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

	public String getUnitId() {
		return unitId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getUnitSparename() {
		return unitSparename;
	}

	public void setUnitSparename(String unitSparename) {
		this.unitSparename = unitSparename;
	}

	public String getAspect() {
		return aspect;
	}

	public void setAspect(String aspect) {
		this.aspect = aspect;
	}

	public String getElevatorCount() {
		return elevatorCount;
	}

	public void setElevatorCount(String elevatorCount) {
		this.elevatorCount = elevatorCount;
	}

	public String getHouseCountPerFloor() {
		return houseCountPerFloor;
	}

	public void setHouseCountPerFloor(String houseCountPerFloor) {
		this.houseCountPerFloor = houseCountPerFloor;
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

	public String getNonresidentialPurpose() {
		return nonresidentialPurpose;
	}

	public void setNonresidentialPurpose(String nonresidentialPurpose) {
		this.nonresidentialPurpose = nonresidentialPurpose;
	}

	public String getRoadname() {
		return roadname;
	}

	public void setRoadname(String roadname) {
		this.roadname = roadname;
	}

	public String getRoadnum() {
		return roadnum;
	}

	public void setRoadnum(String roadnum) {
		this.roadnum = roadnum;
	}

	public String getReserve2() {
		return reserve2;
	}

	public void setReserve2(String reserve2) {
		this.reserve2 = reserve2;
	}

	public String getReserve3() {
		return reserve3;
	}

	public void setReserve3(String reserve3) {
		this.reserve3 = reserve3;
	}

	public String getReserve4() {
		return reserve4;
	}

	public void setReserve4(String reserve4) {
		this.reserve4 = reserve4;
	}

	public String getReserve5() {
		return reserve5;
	}

	public void setReserve5(String reserve5) {
		this.reserve5 = reserve5;
	}

	public String getReserve6() {
		return reserve6;
	}

	public void setReserve6(String reserve6) {
		this.reserve6 = reserve6;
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
	 * Returns the boxed value as stored, which may be null.
	 */
	public Integer getSaleCnt() {
		return saleCnt;
	}

	public void setSaleCnt(Integer saleCnt) {
		this.saleCnt = saleCnt;
	}

	public Integer getRentCnt() {
		return rentCnt;
	}

	public void setRentCnt(Integer rentCnt) {
		this.rentCnt = rentCnt;
	}

	public Integer getDealCnt() {
		return dealCnt;
	}

	public void setDealCnt(Integer dealCnt) {
		this.dealCnt = dealCnt;
	}

	/**
	 * Returns the stored object itself; BigDecimal is immutable, so sharing it cannot change this
	 * bean.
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

	/**
	 * Stores any value, including null, with its scale unchanged.
	 */
	public void setLat(BigDecimal lat) {
		this.lat = lat;
	}
}
