/*
 * Holds a long time value and a phone string on top of what BaseBean contributes, each with a
 * plain getter and setter.
 */
package com.meltazo.zhjjr.bean;

public class Number58 extends BaseBean{

    /**
     * A long, so it reads 0 until set.
     */
    private long time58;

    private String phone;

    public long getTime58() {
        return time58;
    }

    public void setTime58(long time58) {
        this.time58 = time58;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

}
