/*
 * Names one assessment to delete by its Long assessId, which can be null, together with a user_id.
 */
package com.meltazo.zhjjr.bean.request.postmanager;

import com.meltazo.zhjjr.bean.request.RequestBase;

public class DelAssessResRequest extends RequestBase {

    private Long assessId;
    private String user_id;

    public Long getAssessId() {
        return assessId;
    }

    public void setAssessId(Long assessId) {
        this.assessId = assessId;
    }

    /**
     * Overrides the RequestBase getter and returns the user_id field declared in this class, so
     * callers read the value given to setUser_id below.
     */
    @Override
    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
