/*
 * Identifies a community filter entry by pairing a USER_ID with a COMMUNITY_ID. Both are Strings
 * that are stored and returned unchanged, and each stays null until its setter runs.
 */
package com.meltazo.zhjjr.bean.request.postmanager;

import com.meltazo.zhjjr.bean.request.RequestBase;

public class DeleteCommunityFilter extends RequestBase {

    private String USER_ID;
    private String COMMUNITY_ID;

    public String getCOMMUNITY_ID() {
        return COMMUNITY_ID;
    }

    public void setCOMMUNITY_ID(String COMMUNITY_ID) {
        this.COMMUNITY_ID = COMMUNITY_ID;
    }

    public String getUSER_ID() {
        return USER_ID;
    }

    public void setUSER_ID(String USER_ID) {
        this.USER_ID = USER_ID;
    }
}
