/*
 * Carries one collected community entrance record as a request: community and district identity,
 * entrance id and name, a front gate flag, street address, source, status, shape, two picture
 * paths, remark, staff fields and coordinates. It extends RequestBase for the shared request
 * fields and has only plain accessor pairs. It shares many field names with GpBuilding but has no
 * common type with it beyond RequestBase, so code written for one does not accept the other.
 */
package com.meltazo.zhjjr.bean.request.buildingGather;

import com.meltazo.zhjjr.bean.request.RequestBase;
import java.math.BigDecimal;

/**
 * 采集小区出入口
 */
public class GpCommunity extends RequestBase {
	private String id;
	private String cId;
	/**
	 * cityId and distId sit beside communityId, so each record carries its own city and district
	 * ids.
	 */
	private String cityId;
	private String distId;
	private String communityId;
	private String communityName;
	/**
	 * passagewayId and passagewayName are separate; nothing keeps them consistent.
	 */
	private String passagewayId;
	private String passagewayName;
	/**
	 * isfrontgate is text, not a boolean, so any check of it compares strings.
	 */
	private String isfrontgate;
	private String streetName;
	private String streetNum;
	/**
	 * dataFrom, flag and status are free text; no allowed values are enforced here.
	 */
	private String dataFrom;
	private String flag;
	private String status;
	private String objectid;
	private String shape;
	/**
	 * There are two picture path slots only.
	 */
	private String picPath1;
	private String picPath2;
	private String remark;
	/**
	 * userId is separate from the inherited user_id; setting one leaves the other as it was.
	 */
	private String userId;
	private String collecter;
	private String createdStaff;
	private String checkStaff;
	/**
	 * The BigDecimal coordinates are null when unset and keep their digits exactly as given.
	 * equals depends on scale, so 1.0 and 1.00 differ unless compared with compareTo.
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

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getDistId() {
		return distId;
	}

	public void setDistId(String distId) {
		this.distId = distId;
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

	public String getPassagewayId() {
		return passagewayId;
	}

	public void setPassagewayId(String passagewayId) {
		this.passagewayId = passagewayId;
	}

	public String getPassagewayName() {
		return passagewayName;
	}

	public void setPassagewayName(String passagewayName) {
		this.passagewayName = passagewayName;
	}

	public String getIsfrontgate() {
		return isfrontgate;
	}

	public void setIsfrontgate(String isfrontgate) {
		this.isfrontgate = isfrontgate;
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
