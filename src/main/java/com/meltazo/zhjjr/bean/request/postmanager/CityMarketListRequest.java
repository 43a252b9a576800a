/*
 * Holds the inputs of a city market list request as plain fields, with one getter and one setter
 * each, on top of whatever RequestBase carries. No method here checks, converts or defaults a
 * value, so the caller has to set every field it needs.
 */
package com.meltazo.zhjjr.bean.request.postmanager;

import com.meltazo.zhjjr.bean.request.RequestBase;

public class CityMarketListRequest extends RequestBase {
    private String city_id;
    private String purpose;
    /**
     * p, psize and orderByType are primitive ints, so a request whose setters were never called
     * carries 0 for each of them rather than null.
     */
    private int p;
    private int psize;
    private int orderByType;
    private String mm;

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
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

    public int getOrderByType() {
        return orderByType;
    }

    public void setOrderByType(int orderByType) {
        this.orderByType = orderByType;
    }

    public String getMm() {
        return mm;
    }

    public void setMm(String mm) {
        this.mm = mm;
    }
}
