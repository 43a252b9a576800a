/*
 * Holds a community name with its sale and rent counts, all stored as Strings with no numeric
 * parsing, each through a get/set pair.
 */
package com.meltazo.zhjjr.bean;

//小区挂牌
public class CommunityListedReport {
    String SALE_COUNT;// 售

    public String getSALE_COUNT() {
        return SALE_COUNT;
    }

    public void setSALE_COUNT(String SALE_COUNT) {
        this.SALE_COUNT = SALE_COUNT;
    }

    public String getRENT_COUNT() {
        return RENT_COUNT;
    }

    public void setRENT_COUNT(String RENT_COUNT) {
        this.RENT_COUNT = RENT_COUNT;
    }

    public String getCOMMUNITY_NAME() {
        return COMMUNITY_NAME;
    }

    public void setCOMMUNITY_NAME(String COMMUNITY_NAME) {
        this.COMMUNITY_NAME = COMMUNITY_NAME;
    }

    /**
     * Declared after its accessors; position does not matter in Java.
     */
    String RENT_COUNT;// 租
    String COMMUNITY_NAME;



}
