/*
 * Carries one set of market figures as doubles: average, maximum and minimum for total, living
 * area, per-square-metre and building area, sp_ and rp_ values in plain and _rent forms, rent
 * averages, and a DAY_ID string. Setters only store their argument, and nothing here computes,
 * checks or relates the values, so an average below its minimum is kept as given. Several setters
 * have an int overload that widens into the same double field. Unset fields read back as 0.0 and
 * DAY_ID as null, so a stored zero cannot be told apart from a value never set.
 */
package com.meltazo.zhjjr.bean;

public class LocationMarket extends BaseBean {

    /**
     * The twelve AVG/MAX/MIN fields form a grid of three statistics over four measures; only the
     * TOTAL and SQM rows get int overloads, while the LIVINGSQUARE and BUILDINGSQUARE rows take
     * double only.
     */
    double AVG_TOTAL;
    double MAX_TOTAL;
    double MIN_TOTAL;
    double AVG_LIVINGSQUARE;
    double MAX_LIVINGSQUARE;
    double MIN_LIVINGSQUARE;
    double AVG_SQM;
    double MAX_SQM;
    double MIN_SQM;
    double AVG_BUILDINGSQUARE;
    double MAX_BUILDINGSQUARE;
    double MIN_BUILDINGSQUARE;

    /**
     * The sp_ and rp_ fields come in sqm, total and buildingsquare forms, mirrored below by a
     * _rent set, and all have double-only setters.
     */
    double sp_sqm;
    double sp_total;
    double sp_buildingsquare;
    double rp_sqm;
    double rp_total;
    double rp_buildingsquare;
    /**
     * Rent has averages only; there are no MAX or MIN counterparts for it.
     */
    double AVG_TOTAL_RENT;
    double AVG_SQM_RENT;
    double AVG_BUILDINGSQUARE_RENT;
    double sp_sqm_rent;
    double sp_total_rent;
    double sp_buildingsquare_rent;
    double rp_sqm_rent;
    double rp_total_rent;
    double rp_buildingsquare_rent;
    /**
     * Kept as a String, so the day key is neither parsed nor validated here.
     */
    String DAY_ID;

    public double getAVG_TOTAL() {
        return AVG_TOTAL;
    }

    /**
     * Takes an int, which is widened to double when stored; for example, 12 reads back as 12.0.
     */
    public void setAVG_TOTAL(int aVG_TOTAL) {
        AVG_TOTAL = aVG_TOTAL;
    }

    public void setAVG_TOTAL(double aVG_TOTAL) {
        AVG_TOTAL = aVG_TOTAL;
    }

    public double getMAX_TOTAL() {
        return MAX_TOTAL;
    }

    /**
     * An int argument selects this overload, while a long or float argument selects the double one
     * by widening; both write the same field, so setMAX_TOTAL(3) and setMAX_TOTAL(3.0) leave an
     * identical state.
     */
    public void setMAX_TOTAL(int mAX_TOTAL) {
        MAX_TOTAL = mAX_TOTAL;
    }

    public void setMAX_TOTAL(double mAX_TOTAL) {
        MAX_TOTAL = mAX_TOTAL;
    }

    public double getMIN_TOTAL() {
        return MIN_TOTAL;
    }

    public void setMIN_TOTAL(int mIN_TOTAL) {
        MIN_TOTAL = mIN_TOTAL;
    }

    public void setMIN_TOTAL(double mIN_TOTAL) {
        MIN_TOTAL = mIN_TOTAL;
    }

    public double getAVG_LIVINGSQUARE() {
        return AVG_LIVINGSQUARE;
    }

    /**
     * No int overload exists for this field, but an int argument still compiles by widening to
     * this double setter.
     */
    public void setAVG_LIVINGSQUARE(double aVG_LIVINGSQUARE) {
        AVG_LIVINGSQUARE = aVG_LIVINGSQUARE;
    }

    public double getMAX_LIVINGSQUARE() {
        return MAX_LIVINGSQUARE;
    }

    public void setMAX_LIVINGSQUARE(double mAX_LIVINGSQUARE) {
        MAX_LIVINGSQUARE = mAX_LIVINGSQUARE;
    }

    public double getMIN_LIVINGSQUARE() {
        return MIN_LIVINGSQUARE;
    }

    public void setMIN_LIVINGSQUARE(double mIN_LIVINGSQUARE) {
        MIN_LIVINGSQUARE = mIN_LIVINGSQUARE;
    }

    public double getAVG_SQM() {
        return AVG_SQM;
    }

    /**
     * Int parameter, widened to double when stored; for example, 8500 reads back as 8500.0.
     */
    public void setAVG_SQM(int aVG_SQM) {
        AVG_SQM = aVG_SQM;
    }

    public void setAVG_SQM(double aVG_SQM) {
        AVG_SQM = aVG_SQM;
    }

    public double getMAX_SQM() {
        return MAX_SQM;
    }

    public void setMAX_SQM(int mAX_SQM) {
        MAX_SQM = mAX_SQM;
    }

    public void setMAX_SQM(double mAX_SQM) {
        MAX_SQM = mAX_SQM;
    }

    public double getMIN_SQM() {
        return MIN_SQM;
    }

    public void setMIN_SQM(int mIN_SQM) {
        MIN_SQM = mIN_SQM;
    }

    public void setMIN_SQM(double mIN_SQM) {
        MIN_SQM = mIN_SQM;
    }

    public double getAVG_BUILDINGSQUARE() {
        return AVG_BUILDINGSQUARE;
    }

    public void setAVG_BUILDINGSQUARE(double aVG_BUILDINGSQUARE) {
        AVG_BUILDINGSQUARE = aVG_BUILDINGSQUARE;
    }

    public double getMAX_BUILDINGSQUARE() {
        return MAX_BUILDINGSQUARE;
    }

    public void setMAX_BUILDINGSQUARE(double mAX_BUILDINGSQUARE) {
        MAX_BUILDINGSQUARE = mAX_BUILDINGSQUARE;
    }

    public double getMIN_BUILDINGSQUARE() {
        return MIN_BUILDINGSQUARE;
    }

    public void setMIN_BUILDINGSQUARE(double mIN_BUILDINGSQUARE) {
        MIN_BUILDINGSQUARE = mIN_BUILDINGSQUARE;
    }

    public double getSp_sqm() {
        return sp_sqm;
    }

    public void setSp_sqm(double sp_sqm) {
        this.sp_sqm = sp_sqm;
    }

    public double getSp_total() {
        return sp_total;
    }

    public void setSp_total(double sp_total) {
        this.sp_total = sp_total;
    }

    public double getSp_buildingsquare() {
        return sp_buildingsquare;
    }

    public void setSp_buildingsquare(double sp_buildingsquare) {
        this.sp_buildingsquare = sp_buildingsquare;
    }

    public double getRp_sqm() {
        return rp_sqm;
    }

    public void setRp_sqm(double rp_sqm) {
        this.rp_sqm = rp_sqm;
    }

    public double getRp_total() {
        return rp_total;
    }

    public void setRp_total(double rp_total) {
        this.rp_total = rp_total;
    }

    public double getAVG_TOTAL_RENT() {
        return AVG_TOTAL_RENT;
    }

    public void setAVG_TOTAL_RENT(double aVG_TOTAL_RENT) {
        AVG_TOTAL_RENT = aVG_TOTAL_RENT;
    }

    public double getAVG_SQM_RENT() {
        return AVG_SQM_RENT;
    }

    /**
     * This is the only rent setter with an int overload; AVG_TOTAL_RENT and
     * AVG_BUILDINGSQUARE_RENT accept only double, which an int argument still reaches through
     * widening.
     */
    public void setAVG_SQM_RENT(int aVG_SQM_RENT) {
        AVG_SQM_RENT = aVG_SQM_RENT;
    }

    public void setAVG_SQM_RENT(double aVG_SQM_RENT) {
        AVG_SQM_RENT = aVG_SQM_RENT;
    }

    public double getAVG_BUILDINGSQUARE_RENT() {
        return AVG_BUILDINGSQUARE_RENT;
    }

    public void setAVG_BUILDINGSQUARE_RENT(double aVG_BUILDINGSQUARE_RENT) {
        AVG_BUILDINGSQUARE_RENT = aVG_BUILDINGSQUARE_RENT;
    }

    public double getSp_sqm_rent() {
        return sp_sqm_rent;
    }

    public void setSp_sqm_rent(double sp_sqm_rent) {
        this.sp_sqm_rent = sp_sqm_rent;
    }

    public double getSp_total_rent() {
        return sp_total_rent;
    }

    public void setSp_total_rent(double sp_total_rent) {
        this.sp_total_rent = sp_total_rent;
    }

    public double getSp_buildingsquare_rent() {
        return sp_buildingsquare_rent;
    }

    public void setSp_buildingsquare_rent(double sp_buildingsquare_rent) {
        this.sp_buildingsquare_rent = sp_buildingsquare_rent;
    }

    public double getRp_sqm_rent() {
        return rp_sqm_rent;
    }

    public void setRp_sqm_rent(double rp_sqm_rent) {
        this.rp_sqm_rent = rp_sqm_rent;
    }

    public double getRp_total_rent() {
        return rp_total_rent;
    }

    public void setRp_total_rent(double rp_total_rent) {
        this.rp_total_rent = rp_total_rent;
    }

    public double getRp_buildingsquare_rent() {
        return rp_buildingsquare_rent;
    }

    public void setRp_buildingsquare_rent(double rp_buildingsquare_rent) {
        this.rp_buildingsquare_rent = rp_buildingsquare_rent;
    }

    /**
     * The rp_buildingsquare accessors sit after the rent group rather than beside rp_sqm and
     * rp_total, but they read and write the plain, non-rent field.
     */
    public double getRp_buildingsquare() {
        return rp_buildingsquare;
    }

    public void setRp_buildingsquare(double rp_buildingsquare) {
        this.rp_buildingsquare = rp_buildingsquare;
    }

    public String getDAY_ID() {
        return DAY_ID;
    }

    public void setDAY_ID(String dAY_ID) {
        DAY_ID = dAY_ID;
    }

}
