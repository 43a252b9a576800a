/*
 * Holds one collected community record as a mutable JavaBean extending RequestBase: private
 * fields, each with a plain getter and setter, and no other behaviour. Nearly every field is a
 * String that stays null until set, including ids, areas, ratios, fees, prices and counts, and
 * nothing is parsed or validated here. The two int fields, salePrice and rentPrice, instead
 * default to 0 and cannot hold null. Related values are independent, including id and name pairs,
 * the several address fields, and the text price fields beside the int ones, so a caller must keep
 * them consistent itself.
 */
package com.meltazo.zhjjr.bean.request.buildingGather;

import com.meltazo.zhjjr.bean.request.RequestBase;

/**
 * 采集小区
 */
public class GrCommunity extends RequestBase {
	/**
	 * id, communityId and lpbCommunityId are three separate identifiers; nothing here derives one
	 * from another or requires any of them.
	 */
	private String id;
	private String cityId;
	/**
	 * distId pairs with districtName, while GpHouse uses districtid and districtname for its
	 * district fields, so copying between the classes means mapping the names by hand.
	 */
	private String distId;
	private String districtName;
	private String communityId;
	private String communityName;
	/**
	 * communitySparename is stored apart from communityName, and setting customnameFlag changes
	 * neither.
	 */
	private String communitySparename;
	private String lpbCommunityId;
	/**
	 * communitystatus, status and flag are three independent text fields with no fixed set of
	 * values here.
	 */
	private String communitystatus;
	private String communitytype;
	private String customnameFlag;
	private String dataFrom;
	private String flag;
	private String status;
	private String objectid;
	/**
	 * shape and points are both raw text; nothing here parses points into coordinates or checks it
	 * against shape.
	 */
	private String shape;
	private String points;
	/**
	 * streetNum and streetNumber are separate fields with separate accessors, so a value set
	 * through one is not visible through the other.
	 */
	private String streetName;
	private String streetNum;
	private String streetNumber;
	/**
	 * detailaddress is free text and is not built from the street fields.
	 */
	private String detailaddress;
	/**
	 * buildyear is text, so a year like 1998 and any other string are stored alike.
	 */
	private String buildyear;
	/**
	 * buildingtype and its name, like pmgrade and pmgradeName below, are independent; nothing
	 * fills the name from the code.
	 */
	private String buildingtype;
	private String buildingtypeName;
	/**
	 * No ratio is computed from the area fields: plotratio, greeningrate, buildingdensity and
	 * carparkrate hold whatever text the caller sets.
	 */
	private String buildingarea;
	private String buildingdensity;
	private String coveringarea;
	private String plotratio;
	private String greeningrate;
	private String carparkrate;
	private String distancefromtradingname;
	/**
	 * developers and propertyCompany are free text with no length check here.
	 */
	private String developers;
	private String propertyCompany;
	/**
	 * pmfee is text, so its unit and decimal format are up to the caller.
	 */
	private String pmfee;
	private String pmgrade;
	private String pmgradeName;
	private String houseproperty;
	/**
	 * Flag-named but a String, so null, empty and any code are all accepted.
	 */
	private String ifnonresidential;
	private String mainhousetype;
	private String ranking;
	/**
	 * The text price and supply fields are separate from the int salePrice and rentPrice, and
	 * neither side is derived from the other.
	 */
	private String salesqmprice;
	private String supplynumsale;
	private String renttotalprice;
	private String supplynumrent;
	/**
	 * The building and household totals are text and are not checked against each other.
	 */
	private String totalbuildingcount;
	private String totalhouseholdcount;
	/**
	 * The match fields and syncAddressId are independent; setting one leaves the others unchanged.
	 */
	private String matchAddressId;
	private String matchRemark;
	private String matchStatus;
	private String syncAddressId;
	/**
	 * The picture paths and roomTypePic are stored as given; nothing checks their format.
	 */
	private String picPath1;
	private String picPath2;
	private String picPath3;
	private String roomTypePic;
	private String remark;
	/**
	 * userId, collecter, createdStaff and checkStaff are four separate person fields; none is
	 * copied into another.
	 */
	private String userId;
	private String collecter;
	private String createdStaff;
	private String checkStaff;
	/**
	 * salePrice and rentPrice are int, so an unset price reads 0, the same as a real 0. They hold
	 * whole numbers only, so 12345.6 must be rounded by the caller, and nothing above
	 * 2,147,483,647 fits.
	 */
	private int salePrice;
	private int rentPrice;

	/**
	 * Each accessor reads or overwrites one field with no check; null is accepted and returned
	 * as-is.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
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

	public String getCommunitySparename() {
		return communitySparename;
	}

	public void setCommunitySparename(String communitySparename) {
		this.communitySparename = communitySparename;
	}

	public String getLpbCommunityId() {
		return lpbCommunityId;
	}

	public void setLpbCommunityId(String lpbCommunityId) {
		this.lpbCommunityId = lpbCommunityId;
	}

	public String getCommunitystatus() {
		return communitystatus;
	}

	public void setCommunitystatus(String communitystatus) {
		this.communitystatus = communitystatus;
	}

	public String getCommunitytype() {
		return communitytype;
	}

	public void setCommunitytype(String communitytype) {
		this.communitytype = communitytype;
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

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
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

	public String getStreetNumber() {
		return streetNumber;
	}

	public void setStreetNumber(String streetNumber) {
		this.streetNumber = streetNumber;
	}

	public String getDetailaddress() {
		return detailaddress;
	}

	public void setDetailaddress(String detailaddress) {
		this.detailaddress = detailaddress;
	}

	public String getBuildyear() {
		return buildyear;
	}

	public void setBuildyear(String buildyear) {
		this.buildyear = buildyear;
	}

	public String getBuildingtype() {
		return buildingtype;
	}

	public void setBuildingtype(String buildingtype) {
		this.buildingtype = buildingtype;
	}

	public String getBuildingtypeName() {
		return buildingtypeName;
	}

	public void setBuildingtypeName(String buildingtypeName) {
		this.buildingtypeName = buildingtypeName;
	}

	public String getBuildingarea() {
		return buildingarea;
	}

	public void setBuildingarea(String buildingarea) {
		this.buildingarea = buildingarea;
	}

	public String getBuildingdensity() {
		return buildingdensity;
	}

	public void setBuildingdensity(String buildingdensity) {
		this.buildingdensity = buildingdensity;
	}

	public String getCoveringarea() {
		return coveringarea;
	}

	public void setCoveringarea(String coveringarea) {
		this.coveringarea = coveringarea;
	}

	public String getPlotratio() {
		return plotratio;
	}

	public void setPlotratio(String plotratio) {
		this.plotratio = plotratio;
	}

	public String getGreeningrate() {
		return greeningrate;
	}

	public void setGreeningrate(String greeningrate) {
		this.greeningrate = greeningrate;
	}

	public String getCarparkrate() {
		return carparkrate;
	}

	public void setCarparkrate(String carparkrate) {
		this.carparkrate = carparkrate;
	}

	public String getDistancefromtradingname() {
		return distancefromtradingname;
	}

	public void setDistancefromtradingname(String distancefromtradingname) {
		this.distancefromtradingname = distancefromtradingname;
	}

	public String getDevelopers() {
		return developers;
	}

	public void setDevelopers(String developers) {
		this.developers = developers;
	}

	public String getPropertyCompany() {
		return propertyCompany;
	}

	public void setPropertyCompany(String propertyCompany) {
		this.propertyCompany = propertyCompany;
	}

	public String getPmfee() {
		return pmfee;
	}

	public void setPmfee(String pmfee) {
		this.pmfee = pmfee;
	}

	public String getPmgrade() {
		return pmgrade;
	}

	public void setPmgrade(String pmgrade) {
		this.pmgrade = pmgrade;
	}

	public String getPmgradeName() {
		return pmgradeName;
	}

	public void setPmgradeName(String pmgradeName) {
		this.pmgradeName = pmgradeName;
	}

	public String getHouseproperty() {
		return houseproperty;
	}

	public void setHouseproperty(String houseproperty) {
		this.houseproperty = houseproperty;
	}

	public String getIfnonresidential() {
		return ifnonresidential;
	}

	public void setIfnonresidential(String ifnonresidential) {
		this.ifnonresidential = ifnonresidential;
	}

	public String getMainhousetype() {
		return mainhousetype;
	}

	public void setMainhousetype(String mainhousetype) {
		this.mainhousetype = mainhousetype;
	}

	public String getRanking() {
		return ranking;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}

	public String getSalesqmprice() {
		return salesqmprice;
	}

	public void setSalesqmprice(String salesqmprice) {
		this.salesqmprice = salesqmprice;
	}

	public String getSupplynumsale() {
		return supplynumsale;
	}

	public void setSupplynumsale(String supplynumsale) {
		this.supplynumsale = supplynumsale;
	}

	public String getRenttotalprice() {
		return renttotalprice;
	}

	public void setRenttotalprice(String renttotalprice) {
		this.renttotalprice = renttotalprice;
	}

	public String getSupplynumrent() {
		return supplynumrent;
	}

	public void setSupplynumrent(String supplynumrent) {
		this.supplynumrent = supplynumrent;
	}

	public String getTotalbuildingcount() {
		return totalbuildingcount;
	}

	public void setTotalbuildingcount(String totalbuildingcount) {
		this.totalbuildingcount = totalbuildingcount;
	}

	public String getTotalhouseholdcount() {
		return totalhouseholdcount;
	}

	public void setTotalhouseholdcount(String totalhouseholdcount) {
		this.totalhouseholdcount = totalhouseholdcount;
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

	public String getPicPath3() {
		return picPath3;
	}

	public void setPicPath3(String picPath3) {
		this.picPath3 = picPath3;
	}

	public String getRoomTypePic() {
		return roomTypePic;
	}

	public void setRoomTypePic(String roomTypePic) {
		this.roomTypePic = roomTypePic;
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
	 * Never null; returns 0 when setSalePrice has not been called.
	 */
	public int getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(int salePrice) {
		this.salePrice = salePrice;
	}

	public int getRentPrice() {
		return rentPrice;
	}

	/**
	 * Accepts any int, including negatives, and leaves renttotalprice unchanged.
	 */
	public void setRentPrice(int rentPrice) {
		this.rentPrice = rentPrice;
	}
}
