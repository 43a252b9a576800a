/*
 * Holds one collected house record as a mutable JavaBean: private fields, each with a plain getter
 * and setter, plus whatever it inherits from RequestBase, and Java serialization through
 * Serializable. Every field is a String, so identifiers, names, counts, areas, prices, flags and
 * coordinates all travel as text, and nothing here parses, validates or range-checks them. Fields
 * start as null and stay null until a setter runs, and each setter stores its argument as-is,
 * including null or an empty string. No method reads any other field, so no call order is required
 * and there is no derived state to keep in step.
 */
package com.meltazo.zhjjr.bean.request.buildingGather;

import com.meltazo.zhjjr.bean.request.RequestBase;

import java.io.Serializable;

/**
 * 采集房屋
 */
public class GpHouse extends RequestBase implements Serializable {
	/**
	 * No serialVersionUID is declared, so Java serialization derives one from the class shape, and
	 * adding, removing or retyping any field changes it. houseId is a plain String with no
	 * uniqueness or non-null rule here, so two instances may carry the same id.
	 */
	private String houseId;
	private String houseName;
	/**
	 * title and houseName are separate values; setting one never fills or changes the other.
	 */
	private String title;
	/**
	 * status and houseStatus are two independent String fields; nothing in this class maps one to
	 * the other or limits either to a fixed set of codes.
	 */
	private String status;
	private String houseStatus;
	/**
	 * Location runs from city down through district, precinct, street, community, building and
	 * unit as id and name pairs. The class keeps no link between an id and its name, so a caller
	 * that changes one must set the other itself.
	 */
	private String cityId;
	private String cityName;
	/**
	 * These four names are lower case after the first letter, so bean introspection reports the
	 * properties as districtid, districtname, precinctid and precinctname rather than districtId
	 * and so on. Renaming an accessor renames the property that any name-based binding sees.
	 */
	private String districtid;
	private String districtname;
	private String precinctid;
	private String precinctname;
	private String streetId;
	private String streetName;
	private String communityId;
	private String communityName;
	private String buildingId;
	private String buildingName;
	private String unitId;
	private String unitName;
	/**
	 * doorNum is text, so values with letters or leading zeros, such as 0301, are kept exactly.
	 */
	private String doorNum;
	/**
	 * Floor fields are Strings, so comparing them without parsing is lexical: "9".compareTo("10")
	 * is positive, which would put floor 9 above floor 10. Parse them before checking currentfloor
	 * against totalfloor.
	 */
	private String currentfloor;
	private String totalfloor;
	private String upfloor;
	private String floorStart;
	private String floorsOccuppied;
	private String floortype;
	/**
	 * A coded value followed by its display name; floorplantype, decoratelevel and leaseMode
	 * follow the same pattern, and nothing in this class fills a name from its code.
	 */
	private String aspect;
	private String aspectName;
	private String floorplantype;
	private String floorplantypeName;
	/**
	 * Room counts are Strings, so an unset count is null rather than 0. A caller summing them must
	 * handle null and non-numeric text, which Integer.parseInt rejects with NumberFormatException.
	 */
	private String roomcount;
	private String loungecount;
	private String kitchencount;
	private String bathroomcount;
	private String balconycount;
	/**
	 * Area fields are text with no unit or decimal format fixed here; buildingsquare and
	 * buildingarea are separate fields and may hold different values.
	 */
	private String buildingsquare;
	private String livingsquare;
	private String buildingarea;
	private String underarea;
	private String gardenarea;
	/**
	 * garagenum and parkingNum are independent counts stored as text.
	 */
	private String garagenum;
	private String parkingNum;
	/**
	 * Neither price is derived from the other or from an area. With buildingarea "100" and
	 * sqmprice "20000", totalprice keeps whatever was last set rather than becoming "2000000".
	 */
	private String sqmprice;
	private String totalprice;
	private String decoratelevel;
	private String decoratelevelName;
	private String leaseMode;
	private String leaseModeName;
	/**
	 * address is stored as one free-text string and is not assembled from the location fields
	 * above.
	 */
	private String address;
	private String agencycompany;
	private String architectureperiod;
	/**
	 * abhorFactor and goodFactor accept any text, including null and empty strings; no length or
	 * format limit applies in this class.
	 */
	private String abhorFactor;
	private String goodFactor;
	private String buildingtype;
	private String buildyear;
	private String caseSource;
	private String communitydescription;
	private String communitytype;
	/**
	 * telephone is a String, so leading zeros, spaces and separators are kept as given.
	 */
	private String contactperson;
	private String telephone;
	/**
	 * createTime and deal_date hold dates as text with no format imposed, so sorting or parsing
	 * them depends on the format each caller writes.
	 */
	private String createTime;
	private String datasource;
	private String dealPerson;
	private String deal_date;
	private String doneperiod;
	private String greeningrate;
	private String plotratio;
	private String pmfee;
	/**
	 * houseProperty and property are distinct fields with separate accessors; a value set through
	 * one is not visible through the other.
	 */
	private String houseProperty;
	private String property;
	private String housepicture;
	/**
	 * The if- and is-prefixed fields are Strings, not booleans, so an unset flag is null and any
	 * text is accepted. Callers must agree on the values they test for.
	 */
	private String ifagency;
	private String iflift;
	private String isfirst;
	private String isreal;
	/**
	 * Coordinates are text here, while GpUnit keeps lng and lat as BigDecimal. Converting needs
	 * new BigDecimal(String), which throws NumberFormatException on malformed or empty text.
	 */
	private String latitude;
	private String longitude;
	private String livingyear;
	private String occupancy;
	/**
	 * orderId and strOrder are separate Strings; nothing here keeps them in step.
	 */
	private String orderId;
	private String planarstructure;
	private String school;
	private String sourceurl;
	private String store;
	private String strOrder;
	private String supportingservice;
	private String totalhouseholdcount;
	/**
	 * updateNum changes only through setUpdateNum; no other setter increments it.
	 */
	private String updateNum;
	private String remark;
	/**
	 * userId and userName are set independently. GpHouseRequest names its matching filter user_id,
	 * so copying between the two classes means mapping the names by hand.
	 */
	private String userId;
	private String userName;

	/**
	 * Accessors are plain reads and writes: each getter returns the field, possibly null, and each
	 * setter overwrites it with no check, so the last call wins.
	 */
	public String getHouseId() {
		return houseId;
	}

	public void setHouseId(String houseId) {
		this.houseId = houseId;
	}

	public String getHouseName() {
		return houseName;
	}

	public void setHouseName(String houseName) {
		this.houseName = houseName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getHouseStatus() {
		return houseStatus;
	}

	public void setHouseStatus(String houseStatus) {
		this.houseStatus = houseStatus;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getDistrictid() {
		return districtid;
	}

	public void setDistrictid(String districtid) {
		this.districtid = districtid;
	}

	public String getDistrictname() {
		return districtname;
	}

	public void setDistrictname(String districtname) {
		this.districtname = districtname;
	}

	public String getPrecinctid() {
		return precinctid;
	}

	public void setPrecinctid(String precinctid) {
		this.precinctid = precinctid;
	}

	public String getPrecinctname() {
		return precinctname;
	}

	public void setPrecinctname(String precinctname) {
		this.precinctname = precinctname;
	}

	public String getStreetId() {
		return streetId;
	}

	public void setStreetId(String streetId) {
		this.streetId = streetId;
	}

	public String getStreetName() {
		return streetName;
	}

	public void setStreetName(String streetName) {
		this.streetName = streetName;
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

	public String getDoorNum() {
		return doorNum;
	}

	public void setDoorNum(String doorNum) {
		this.doorNum = doorNum;
	}

	public String getCurrentfloor() {
		return currentfloor;
	}

	public void setCurrentfloor(String currentfloor) {
		this.currentfloor = currentfloor;
	}

	public String getTotalfloor() {
		return totalfloor;
	}

	public void setTotalfloor(String totalfloor) {
		this.totalfloor = totalfloor;
	}

	public String getUpfloor() {
		return upfloor;
	}

	public void setUpfloor(String upfloor) {
		this.upfloor = upfloor;
	}

	public String getFloorStart() {
		return floorStart;
	}

	public void setFloorStart(String floorStart) {
		this.floorStart = floorStart;
	}

	public String getFloorsOccuppied() {
		return floorsOccuppied;
	}

	public void setFloorsOccuppied(String floorsOccuppied) {
		this.floorsOccuppied = floorsOccuppied;
	}

	public String getFloortype() {
		return floortype;
	}

	public void setFloortype(String floortype) {
		this.floortype = floortype;
	}

	public String getAspect() {
		return aspect;
	}

	public void setAspect(String aspect) {
		this.aspect = aspect;
	}

	public String getAspectName() {
		return aspectName;
	}

	public void setAspectName(String aspectName) {
		this.aspectName = aspectName;
	}

	public String getFloorplantype() {
		return floorplantype;
	}

	public void setFloorplantype(String floorplantype) {
		this.floorplantype = floorplantype;
	}

	public String getFloorplantypeName() {
		return floorplantypeName;
	}

	public void setFloorplantypeName(String floorplantypeName) {
		this.floorplantypeName = floorplantypeName;
	}

	public String getRoomcount() {
		return roomcount;
	}

	public void setRoomcount(String roomcount) {
		this.roomcount = roomcount;
	}

	public String getLoungecount() {
		return loungecount;
	}

	public void setLoungecount(String loungecount) {
		this.loungecount = loungecount;
	}

	public String getKitchencount() {
		return kitchencount;
	}

	public void setKitchencount(String kitchencount) {
		this.kitchencount = kitchencount;
	}

	public String getBathroomcount() {
		return bathroomcount;
	}

	public void setBathroomcount(String bathroomcount) {
		this.bathroomcount = bathroomcount;
	}

	public String getBalconycount() {
		return balconycount;
	}

	public void setBalconycount(String balconycount) {
		this.balconycount = balconycount;
	}

	public String getBuildingsquare() {
		return buildingsquare;
	}

	public void setBuildingsquare(String buildingsquare) {
		this.buildingsquare = buildingsquare;
	}

	public String getLivingsquare() {
		return livingsquare;
	}

	public void setLivingsquare(String livingsquare) {
		this.livingsquare = livingsquare;
	}

	public String getBuildingarea() {
		return buildingarea;
	}

	public void setBuildingarea(String buildingarea) {
		this.buildingarea = buildingarea;
	}

	public String getUnderarea() {
		return underarea;
	}

	public void setUnderarea(String underarea) {
		this.underarea = underarea;
	}

	public String getGardenarea() {
		return gardenarea;
	}

	public void setGardenarea(String gardenarea) {
		this.gardenarea = gardenarea;
	}

	public String getGaragenum() {
		return garagenum;
	}

	public void setGaragenum(String garagenum) {
		this.garagenum = garagenum;
	}

	public String getParkingNum() {
		return parkingNum;
	}

	public void setParkingNum(String parkingNum) {
		this.parkingNum = parkingNum;
	}

	public String getSqmprice() {
		return sqmprice;
	}

	public void setSqmprice(String sqmprice) {
		this.sqmprice = sqmprice;
	}

	public String getTotalprice() {
		return totalprice;
	}

	public void setTotalprice(String totalprice) {
		this.totalprice = totalprice;
	}

	public String getDecoratelevel() {
		return decoratelevel;
	}

	public void setDecoratelevel(String decoratelevel) {
		this.decoratelevel = decoratelevel;
	}

	public String getDecoratelevelName() {
		return decoratelevelName;
	}

	public void setDecoratelevelName(String decoratelevelName) {
		this.decoratelevelName = decoratelevelName;
	}

	public String getLeaseMode() {
		return leaseMode;
	}

	public void setLeaseMode(String leaseMode) {
		this.leaseMode = leaseMode;
	}

	public String getLeaseModeName() {
		return leaseModeName;
	}

	public void setLeaseModeName(String leaseModeName) {
		this.leaseModeName = leaseModeName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAgencycompany() {
		return agencycompany;
	}

	public void setAgencycompany(String agencycompany) {
		this.agencycompany = agencycompany;
	}

	public String getArchitectureperiod() {
		return architectureperiod;
	}

	public void setArchitectureperiod(String architectureperiod) {
		this.architectureperiod = architectureperiod;
	}

	public String getAbhorFactor() {
		return abhorFactor;
	}

	public void setAbhorFactor(String abhorFactor) {
		this.abhorFactor = abhorFactor;
	}

	public String getGoodFactor() {
		return goodFactor;
	}

	public void setGoodFactor(String goodFactor) {
		this.goodFactor = goodFactor;
	}

	public String getBuildingtype() {
		return buildingtype;
	}

	public void setBuildingtype(String buildingtype) {
		this.buildingtype = buildingtype;
	}

	public String getBuildyear() {
		return buildyear;
	}

	public void setBuildyear(String buildyear) {
		this.buildyear = buildyear;
	}

	public String getCaseSource() {
		return caseSource;
	}

	public void setCaseSource(String caseSource) {
		this.caseSource = caseSource;
	}

	public String getCommunitydescription() {
		return communitydescription;
	}

	public void setCommunitydescription(String communitydescription) {
		this.communitydescription = communitydescription;
	}

	public String getCommunitytype() {
		return communitytype;
	}

	public void setCommunitytype(String communitytype) {
		this.communitytype = communitytype;
	}

	public String getContactperson() {
		return contactperson;
	}

	public void setContactperson(String contactperson) {
		this.contactperson = contactperson;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getDatasource() {
		return datasource;
	}

	public void setDatasource(String datasource) {
		this.datasource = datasource;
	}

	public String getDealPerson() {
		return dealPerson;
	}

	public void setDealPerson(String dealPerson) {
		this.dealPerson = dealPerson;
	}

	/**
	 * The underscore carries into the bean property name, so introspection reports deal_date while
	 * the neighbouring properties use camel case.
	 */
	public String getDeal_date() {
		return deal_date;
	}

	public void setDeal_date(String deal_date) {
		this.deal_date = deal_date;
	}

	public String getDoneperiod() {
		return doneperiod;
	}

	public void setDoneperiod(String doneperiod) {
		this.doneperiod = doneperiod;
	}

	public String getGreeningrate() {
		return greeningrate;
	}

	public void setGreeningrate(String greeningrate) {
		this.greeningrate = greeningrate;
	}

	public String getPlotratio() {
		return plotratio;
	}

	public void setPlotratio(String plotratio) {
		this.plotratio = plotratio;
	}

	public String getPmfee() {
		return pmfee;
	}

	public void setPmfee(String pmfee) {
		this.pmfee = pmfee;
	}

	public String getHouseProperty() {
		return houseProperty;
	}

	public void setHouseProperty(String houseProperty) {
		this.houseProperty = houseProperty;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	/**
	 * housepicture is stored as given; nothing checks its format or that it points anywhere.
	 */
	public String getHousepicture() {
		return housepicture;
	}

	public void setHousepicture(String housepicture) {
		this.housepicture = housepicture;
	}

	public String getIfagency() {
		return ifagency;
	}

	public void setIfagency(String ifagency) {
		this.ifagency = ifagency;
	}

	public String getIflift() {
		return iflift;
	}

	public void setIflift(String iflift) {
		this.iflift = iflift;
	}

	public String getIsfirst() {
		return isfirst;
	}

	public void setIsfirst(String isfirst) {
		this.isfirst = isfirst;
	}

	public String getIsreal() {
		return isreal;
	}

	public void setIsreal(String isreal) {
		this.isreal = isreal;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLivingyear() {
		return livingyear;
	}

	public void setLivingyear(String livingyear) {
		this.livingyear = livingyear;
	}

	public String getOccupancy() {
		return occupancy;
	}

	public void setOccupancy(String occupancy) {
		this.occupancy = occupancy;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getPlanarstructure() {
		return planarstructure;
	}

	public void setPlanarstructure(String planarstructure) {
		this.planarstructure = planarstructure;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getSourceurl() {
		return sourceurl;
	}

	public void setSourceurl(String sourceurl) {
		this.sourceurl = sourceurl;
	}

	public String getStore() {
		return store;
	}

	public void setStore(String store) {
		this.store = store;
	}

	public String getStrOrder() {
		return strOrder;
	}

	public void setStrOrder(String strOrder) {
		this.strOrder = strOrder;
	}

	public String getSupportingservice() {
		return supportingservice;
	}

	public void setSupportingservice(String supportingservice) {
		this.supportingservice = supportingservice;
	}

	public String getTotalhouseholdcount() {
		return totalhouseholdcount;
	}

	public void setTotalhouseholdcount(String totalhouseholdcount) {
		this.totalhouseholdcount = totalhouseholdcount;
	}

	public String getUpdateNum() {
		return updateNum;
	}

	public void setUpdateNum(String updateNum) {
		this.updateNum = updateNum;
	}

	public String getRemark() {
		return remark;
	}

	/**
	 * remark is free text; no length check applies here.
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * Like every setter here, this stores the reference it is given. String is immutable, so the
	 * stored value changes only through another setter call.
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}
}
