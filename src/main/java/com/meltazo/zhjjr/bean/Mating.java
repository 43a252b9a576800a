/*
 * Data holder pairing a PT_NAME with a MATING_NAME, an int DISTANCE and an int COUNT. MatingInfo
 * carries the same four fields but stores DISTANCE as a double and adds a position string.
 */
package com.meltazo.zhjjr.bean;

public class Mating {
    String PT_NAME;
    String MATING_NAME;
    /**
     * Stored as an int, so this class cannot hold a fractional distance.
     */
    int DISTANCE;
    int COUNT;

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

    public int getDISTANCE() {
        return DISTANCE;
    }

    public void setDISTANCE(int dISTANCE) {
        DISTANCE = dISTANCE;
    }

}
