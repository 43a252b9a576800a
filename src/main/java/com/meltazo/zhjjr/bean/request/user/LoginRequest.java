/*
 * Carries the inputs for a login by mobile number, where is_static chooses between a code login
 * and a password login. The password, SMS code, check code, sequence value and mobile_key sit side
 * by side, so the reader has to decide which of them apply to the chosen mode. The accessors only
 * store and return values.
 */
package com.meltazo.zhjjr.bean.request.user;

import com.meltazo.zhjjr.bean.request.RequestBase;

public class LoginRequest extends RequestBase {

    private String mobile_key;
    /**
     * The password is kept as the plain String the caller set, with no transformation in this
     * class.
     */
    private String password;
    //0：验证码登录，1：密码登录
    private String is_static;
    private String mobile;
    private String smscode;
    /**
     * checkcode is a primitive int, so it reads as 0 when it was never set, unlike the String
     * fields, which read as null.
     */
    private int checkcode;
    private String seq;

    public String getMobile_key() {
        return mobile_key;
    }

    public void setMobile_key(String mobile_key) {
        this.mobile_key = mobile_key;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getIs_static() {
        return is_static;
    }

    /**
     * Any string is accepted. The 0 and 1 meanings in the field comment are not enforced here.
     */
    public void setIs_static(String is_static) {
        this.is_static = is_static;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSmscode() {
        return smscode;
    }

    public void setSmscode(String smscode) {
        this.smscode = smscode;
    }

    public int getCheckcode() {
        return checkcode;
    }

    public void setCheckcode(int checkcode) {
        this.checkcode = checkcode;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }
}
