package com.meltazo.zhjjr.bean.request.postmanager;

import com.meltazo.zhjjr.bean.request.RequestBase;

public class InsertCommunityFilterRequest extends RequestBase {

    /**
     * These fields are package-private, so code in this package can read or write them without the
     * accessors.
     */
    String USER_ID;
    String COMMUNITY_ID;

    public String getUSER_ID() {
        return USER_ID;
    }

    public void setUSER_ID(String USER_ID) {
        this.USER_ID = USER_ID;
    }

    public String getCOMMUNITY_ID() {
        return COMMUNITY_ID;
    }

    public void setCOMMUNITY_ID(String COMMUNITY_ID) {
        this.COMMUNITY_ID = COMMUNITY_ID;
    }
}
