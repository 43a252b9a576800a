/*
 * Records one task log entry for a user: the task and city, a set of community facts such as type,
 * build year, counts, ratios and areas, and a URL. It is a plain bean on top of RequestBase. Every
 * field is a String with a matching getter and setter, and no value is checked or converted.
 */
package com.meltazo.zhjjr.bean.request.user;

import com.meltazo.zhjjr.bean.request.RequestBase;

public class AddUserTaskLogRequest extends RequestBase {

    /**
     * Like all the fields here, taskId is package-private, so classes in the same package can
     * assign it without calling setTaskId.
     */
    String taskId;

    String cityId;

    /** 类型 1:商业、2住宅、3公寓、4写字楼 */
    String communityType;

    /** 建筑年代 */
    String buildyear;

    /** 最高户型 */
    String topFloorplanType;

    /** 最高楼号 */
    String buildingCount;

    /** 户数 */
    String houseCount;

    /** 容积率 */
    String volumeRatio;

    /** 绿化率 */
    String greeningRate;

    /** 占地面积 */
    String areaCovered;

    /** 建筑面积 */
    String areaBuild;

    /**
     * url is stored exactly as given, and nothing here checks its format.
     */
    String url;

    /**
     * These accessors come before the userId field, which Java allows, so the order of
     * declarations has no effect.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    String userId;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    /**
     * Accepts any string, so a value outside the codes 1 to 4 documented on the field is passed on
     * as it is.
     */
    public String getCommunityType() {
        return communityType;
    }

    public void setCommunityType(String communityType) {
        this.communityType = communityType;
    }

    public String getBuildyear() {
        return buildyear;
    }

    public void setBuildyear(String buildyear) {
        this.buildyear = buildyear;
    }

    public String getTopFloorplanType() {
        return topFloorplanType;
    }

    public void setTopFloorplanType(String topFloorplanType) {
        this.topFloorplanType = topFloorplanType;
    }

    /**
     * buildingCount and houseCount are counts kept as text, so "12" and "twelve" are both accepted
     * here.
     */
    public String getBuildingCount() {
        return buildingCount;
    }

    public void setBuildingCount(String buildingCount) {
        this.buildingCount = buildingCount;
    }

    public String getHouseCount() {
        return houseCount;
    }

    public void setHouseCount(String houseCount) {
        this.houseCount = houseCount;
    }

    /**
     * The volume ratio, greening rate and both areas are also Strings, so decimals or percent
     * signs are kept exactly as the caller wrote them.
     */
    public String getVolumeRatio() {
        return volumeRatio;
    }

    public void setVolumeRatio(String volumeRatio) {
        this.volumeRatio = volumeRatio;
    }

    public String getGreeningRate() {
        return greeningRate;
    }

    public void setGreeningRate(String greeningRate) {
        this.greeningRate = greeningRate;
    }

    public String getAreaCovered() {
        return areaCovered;
    }

    public void setAreaCovered(String areaCovered) {
        this.areaCovered = areaCovered;
    }

    public String getAreaBuild() {
        return areaBuild;
    }

    public void setAreaBuild(String areaBuild) {
        this.areaBuild = areaBuild;
    }
}
