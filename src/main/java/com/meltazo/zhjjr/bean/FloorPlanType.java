/*
 * Holds statistics for one FLOORPLANTYPE within a BUILDINGTYPE and CDATE: a count, a percentage
 * and an average price, each with a _CJ counterpart, plus AVG_PRICE_R. The accessors only get and
 * set fields and derive nothing.
 */
package com.meltazo.zhjjr.bean;

public class FloorPlanType extends BaseBean {


    int AVG_PRICE_R;//当前周期主力户型的成交均价

    String FLOORPLANTYPE;//户型

    int AVG_PRICE;//户型成交均价
    String CDATE;

    /**
     * Set independently of CNT_CJ; nothing here keeps percentages across several instances summing
     * to any total.
     */
    double PERCENT_CJ;

    int CNT_CJ;

    /**
     * Prices are ints, so the caller converts fractional averages, e.g. (int) 31250.7 stores
     * 31250.
     */
    int AVG_PRICE_CJ;

    String BUILDINGTYPE;

    int CNT;

    double PERCENT;

    public int getAVG_PRICE_R() {
        return AVG_PRICE_R;
    }

    public void setAVG_PRICE_R(int AVG_PRICE_R) {
        this.AVG_PRICE_R = AVG_PRICE_R;
    }

    public String getFLOORPLANTYPE() {
        return FLOORPLANTYPE;
    }

    public void setFLOORPLANTYPE(String FLOORPLANTYPE) {
        this.FLOORPLANTYPE = FLOORPLANTYPE;
    }

    public int getAVG_PRICE() {
        return AVG_PRICE;
    }

    public void setAVG_PRICE(int AVG_PRICE) {
        this.AVG_PRICE = AVG_PRICE;
    }

    public String getCDATE() {
        return CDATE;
    }

    public void setCDATE(String CDATE) {
        this.CDATE = CDATE;
    }

    public double getPERCENT_CJ() {
        return PERCENT_CJ;
    }

    public void setPERCENT_CJ(double PERCENT_CJ) {
        this.PERCENT_CJ = PERCENT_CJ;
    }

    public int getCNT_CJ() {
        return CNT_CJ;
    }

    public void setCNT_CJ(int CNT_CJ) {
        this.CNT_CJ = CNT_CJ;
    }

    public int getAVG_PRICE_CJ() {
        return AVG_PRICE_CJ;
    }

    public void setAVG_PRICE_CJ(int AVG_PRICE_CJ) {
        this.AVG_PRICE_CJ = AVG_PRICE_CJ;
    }

    public String getBUILDINGTYPE() {
        return BUILDINGTYPE;
    }

    public void setBUILDINGTYPE(String BUILDINGTYPE) {
        this.BUILDINGTYPE = BUILDINGTYPE;
    }

    public int getCNT() {
        return CNT;
    }

    public void setCNT(int CNT) {
        this.CNT = CNT;
    }

    public double getPERCENT() {
        return PERCENT;
    }

    public void setPERCENT(double PERCENT) {
        this.PERCENT = PERCENT;
    }
}
