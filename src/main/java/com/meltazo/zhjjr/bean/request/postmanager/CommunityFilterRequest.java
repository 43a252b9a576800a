/*
 * Carries a user ID, paging values and city settings for a community filter query. It is a plain
 * bean extending RequestBase, with one getter and one setter per field and no checks on any value.
 */
package com.meltazo.zhjjr.bean.request.postmanager;

import com.meltazo.zhjjr.bean.request.RequestBase;

public class CommunityFilterRequest extends RequestBase {

    private String USER_ID;
    /** 分页页码 */
    private int p;
    /** 每页条数 */
    private int psize;

    /**
     * city_id and isAutoMake are Strings, so unlike the int paging fields they stay null until
     * they are set.
     */
    private String city_id;
    private String isAutoMake;

    public String getUSER_ID() {
        return USER_ID;
    }

    public void setUSER_ID(String USER_ID) {
        this.USER_ID = USER_ID;
    }

    public int getP() {
        return p;
    }

    public void setP(int p) {
        this.p = p;
    }

    public int getPsize() {
        return psize;
    }

    public void setPsize(int psize) {
        this.psize = psize;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getIsAutoMake() {
        return isAutoMake;
    }

    public void setIsAutoMake(String isAutoMake) {
        this.isAutoMake = isAutoMake;
    }
}
