/*
 * Serializable holder for the inputs and results of a house tax and fee estimate: booleans and
 * ints describe the house, and every amount is a String. No method computes anything; each setter
 * stores its value and each getter returns it. Only costFee and stampDuty start with a preset
 * value, and all other String fields stay null until set.
 */
package com.meltazo.zhjjr.bean;

import java.io.Serializable;

public class TaxCountInfo implements Serializable {
    private boolean isOnlyOne;// 是否是唯一住宅
    /**
     * A plain int whose setter accepts any value, with no range check.
     */
    private int houseOld;// 房屋满2/5年
    private int floor;// 楼层
    private boolean isOneHands;// 是否是一手房
    private String space;// 面积
    private String unitPrice;// 价格
    private String totalPrice;// 总价
    private String sumFee;// 基准价格
    private String deedTax;// 契税
    private String salesTax;// 营业税
    private String incomeTax;// 个税
    private String agencyFee;// 居间费
    /**
     * Preset to "80", so a fresh object returns "80" here while the other fee fields return null;
     * a setter call replaces it, null included.
     */
    private String costFee = "80";// 代办费
    private String maintenanceFund;// 维修基金
    /**
     * Preset to "5" in the same way as costFee.
     */
    private String stampDuty = "5";// 印花税

    /**
     * Named in the boolean is-style, so by JavaBeans naming the property is onlyOne, with
     * setOnlyOne as its setter, not isOnlyOne.
     */
    public boolean isOnlyOne() {
        return isOnlyOne;
    }

    public void setOnlyOne(boolean isOnlyOne) {
        this.isOnlyOne = isOnlyOne;
    }

    public int getHouseOld() {
        return houseOld;
    }

    public void setHouseOld(int houseOld) {
        this.houseOld = houseOld;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    /**
     * Same pattern: the property is oneHands, with getter isOneHands and setter setOneHands.
     */
    public boolean isOneHands() {
        return isOneHands;
    }

    public void setOneHands(boolean isOneHands) {
        this.isOneHands = isOneHands;
    }

    public String getSpace() {
        return space;
    }

    public void setSpace(String space) {
        this.space = space;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getSumFee() {
        return sumFee;
    }

    public void setSumFee(String sumFee) {
        this.sumFee = sumFee;
    }

    public String getDeedTax() {
        return deedTax;
    }

    public void setDeedTax(String deedTax) {
        this.deedTax = deedTax;
    }

    public String getSalesTax() {
        return salesTax;
    }

    public void setSalesTax(String salesTax) {
        this.salesTax = salesTax;
    }

    public String getIncomeTax() {
        return incomeTax;
    }

    public void setIncomeTax(String incomeTax) {
        this.incomeTax = incomeTax;
    }

    public String getAgencyFee() {
        return agencyFee;
    }

    public void setAgencyFee(String agencyFee) {
        this.agencyFee = agencyFee;
    }

    public String getCostFee() {
        return costFee;
    }

    public void setCostFee(String costFee) {
        this.costFee = costFee;
    }

    public String getMaintenanceFund() {
        return maintenanceFund;
    }

    public void setMaintenanceFund(String maintenanceFund) {
        this.maintenanceFund = maintenanceFund;
    }

    public String getStampDuty() {
        return stampDuty;
    }

    public void setStampDuty(String stampDuty) {
        this.stampDuty = stampDuty;
    }

}
