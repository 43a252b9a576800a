/*
 * Holds one report row of four strings: contact person, telephone, a count and a data source, each
 * with a plain getter and setter.
 */
package com.meltazo.zhjjr.bean;

public class SellReport {

    String CONTACTPERSON;
    String TELEPHONE;
    /**
     * COUNT is a String rather than an int, so it reads null when unset and must be parsed before
     * any arithmetic.
     */
    String COUNT;
    String DATA_SOURCE;

    public String getCONTACTPERSON() {
        return CONTACTPERSON;
    }

    public void setCONTACTPERSON(String cONTACTPERSON) {
        CONTACTPERSON = cONTACTPERSON;
    }

    public String getTELEPHONE() {
        return TELEPHONE;
    }

    public void setTELEPHONE(String tELEPHONE) {
        TELEPHONE = tELEPHONE;
    }

    public String getCOUNT() {
        return COUNT;
    }

    public void setCOUNT(String cOUNT) {
        COUNT = cOUNT;
    }

    public String getDATA_SOURCE() {
        return DATA_SOURCE;
    }

    public void setDATA_SOURCE(String dATA_SOURCE) {
        DATA_SOURCE = dATA_SOURCE;
    }

}
