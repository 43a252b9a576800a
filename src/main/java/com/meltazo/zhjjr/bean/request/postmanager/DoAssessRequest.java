/*
 * Collects the property description sent for a valuation: its location, building, unit and floor,
 * size and condition, the sale and rent prices, coordinates and the user. Every value is kept as a
 * String, including areas, years, prices and coordinates, so any parsing or range check is left to
 * the code that reads the request. Getters and setters only copy values in and out, and any field
 * whose setter is never called stays null.
 */
package com.meltazo.zhjjr.bean.request.postmanager;

import com.meltazo.zhjjr.bean.request.RequestBase;

/**
 * The fields have no access modifier, so other classes in this package can read or assign them
 * directly, bypassing these accessors.
 */
public class DoAssessRequest extends RequestBase {
    /** 估价类型 0 住宅 1 办公 2 商铺*/
    String assessType;
    /** 楼盘ID*/
    String communityId;
    /** 栋号*/
    String building;
    /** 住户*/
    String house;
    /** 楼号*/
    String floorhigh;
    /** 单元*/
    String unit;
    /** 楼层*/
    String floor;
    /** 面积*/
    String square;
    /** 楼盘*/
    String communityName;
    /**朝向*/
    String aspect;
    /** 装修程度*/
    String decoratelevel;
    /** 楼栋建成年代*/
    String buildyear;
    /** 街道名*/
    String streetName;
    /** 户型类别*/
    String floorplantype;
    /** 用途*/
    String purpose;
    /** 房产证类型*/
    String cardType;
    /** 供暖*/
    String heating;
    /** 基础设施*/
    String infrastructure;
    /** 城市id*/
    String cityId;
    /** 行政区域id*/
    String districtId;
    /** 买卖估价价格*/
    String saleAssessPrice;
    /** 租赁估价价格*/
    String rentAssessPrice;
    /** 经度*/
    String lng;
    /** 纬度*/
    String lat;
    /** 用户id*/
    String userId;

    /**
     * Returns the userId field of this class, which is separate from any user field RequestBase
     * may hold.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getBuildyear() {
        return buildyear;
    }

    public void setBuildyear(String buildyear) {
        this.buildyear = buildyear;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    /**
     * Returns whatever string was set. Nothing here limits it to the type codes documented on the
     * field, so an unexpected code passes through unchanged.
     */
    public String getAssessType() {
        return assessType;
    }

    public void setAssessType(String assessType) {
        this.assessType = assessType;
    }

    public String getHouse() {
        return house;
    }

    public void setHouse(String house) {
        this.house = house;
    }

    public String getFloorhigh() {
        return floorhigh;
    }

    public void setFloorhigh(String floorhigh) {
        this.floorhigh = floorhigh;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getDecoratelevel() {
        return decoratelevel;
    }

    public void setDecoratelevel(String decoratelevel) {
        this.decoratelevel = decoratelevel;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    /**
     * The area is kept as text, so a value such as "89.5" must still be parsed by whoever reads
     * it, and a blank or non-numeric value is not rejected here.
     */
    public String getSquare() {
        return square;
    }

    public void setSquare(String square) {
        this.square = square;
    }

    public String getFloorplantype() {
        return floorplantype;
    }

    public void setFloorplantype(String floorplantype) {
        this.floorplantype = floorplantype;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getAspect() {
        return aspect;
    }

    public void setAspect(String aspect) {
        this.aspect = aspect;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    /**
     * The sale and rent prices are independent Strings, so a request may carry one, both or
     * neither of them.
     */
    public String getSaleAssessPrice() {
        return saleAssessPrice;
    }

    public void setSaleAssessPrice(String saleAssessPrice) {
        this.saleAssessPrice = saleAssessPrice;
    }

    public String getRentAssessPrice() {
        return rentAssessPrice;
    }

    public void setRentAssessPrice(String rentAssessPrice) {
        this.rentAssessPrice = rentAssessPrice;
    }

    public String getHeating() {
        return heating;
    }

    public void setHeating(String heating) {
        this.heating = heating;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getInfrastructure() {
        return infrastructure;
    }

    public void setInfrastructure(String infrastructure) {
        this.infrastructure = infrastructure;
    }

    /**
     * Longitude and latitude are separate Strings with no pairing check, so one can be set while
     * the other stays null.
     */
    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    /**
     * communityId and communityName are set independently, and nothing here checks that they name
     * the same community.
     */
    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }
}
