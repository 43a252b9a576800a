/*
 * Same shape as Mating, plus a position string. Here DISTANCE is a double, so fractional distances
 * are kept.
 */
package com.meltazo.zhjjr.bean;

public class MatingInfo {
    String PT_NAME;
    String MATING_NAME;
    double DISTANCE;
    int COUNT;
    /**
     * Unlike the package-private upper-case fields, this one is private and has lower-case
     * accessors, getPosition and setPosition.
     */
    private String position;

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getCOUNT() {
        return COUNT;
    }

    public void setCOUNT(int cOUNT) {
        COUNT = cOUNT;
    }

    public String getPT_NAME() {
        return PT_NAME;
    }

    public void setPT_NAME(String pT_NAME) {
        PT_NAME = pT_NAME;
    }

    public String getMATING_NAME() {
        return MATING_NAME;
    }

    public void setMATING_NAME(String mATING_NAME) {
        MATING_NAME = mATING_NAME;
    }

    public double getDISTANCE() {
        return DISTANCE;
    }

    public void setDISTANCE(double dISTANCE) {
        DISTANCE = dISTANCE;
    }

}
