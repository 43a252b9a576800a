/*
 * Describes one house listing almost entirely as text: prices, areas, floors and build year are
 * all Strings stored exactly as set, with no parsing or checks. Two int flags, IS_LIKE and ISREAL,
 * read 0 when never set. A listing can carry other listings in history_list, a list of further
 * SellHouse objects, so the structure nests. DISTRICTNAME is reachable through two getter and
 * setter pairs, and both pairs touch that single field.
 */
package com.meltazo.zhjjr.bean;

import java.util.List;

/**
 * 在售/历史房源Bean
 * 
 */
public class SellHouse extends BaseBean {

    /**
     * Package-private fields with upper-case names; accessor names follow them exactly, so
     * anything that maps by property name must use these spellings.
     */
    String CITY_NAME;
    String DISTRICTNAME;
    String CREATE_TIME;
    String HOUSE_ID;
    String BUILDINGAREA;
    String LIVINGSQUARE;
    String DECORATELEVEL;
    String FLOORPLANTYPE;
    /**
     * Price fields, here and SQMPRICE below, are Strings: an unset one reads as null rather than
     * 0, and any sum or comparison must parse it first.
     */
    String TOTAL_PRICE;
    String ASPECT;
    String PHONE;
    String CONTACTPERSON;
    String DATA_SOURCE;
    String COMMUNITY_NAME;
    String COMMUNITY_ID;
    String ADDRESS;
    /**
     * Floors are text, so "10" sorts before "9" unless parsed; TOTALFLOOR and CURRENTFLOOR are
     * never checked against each other.
     */
    String TOTALFLOOR;
    String CURRENTFLOOR;
    String SQMPRICE;
    String SUPPORTINGSERVICE;
    String BUILDYEAR;
    String REMARK;
    String PROPERTY;
    String ORDER_ID;
    String TITLE;
    String TIME_ID; // 时间id查询历史房源需要
    String TO_CREATED_TIME_SECOND;// 时间查询历史楼盘需要

    /**
     * Each entry is another SellHouse and may hold its own history_list in turn.
     */
    List<SellHouse> history_list;
    String HOUSEPICTURE;

    String PRECINCTID;
    String SOURCEURL;
    /**
     * DISTRICT_ID is a separate field from DISTRICTNAME; setting one never updates the other.
     */
    String DISTRICT_ID;

    public String getDISTRICT_ID() {
        return DISTRICT_ID;
    }

    public void setDISTRICT_ID(String dISTRICT_ID) {
        DISTRICT_ID = dISTRICT_ID;
    }

    public String getDISTRICTNAME() {
        return DISTRICTNAME;
    }

    public void setDISTRICTNAME(String dISTRICTNAME) {
        DISTRICTNAME = dISTRICTNAME;
    }

    public String getPRECINCTID() {
        return PRECINCTID;
    }

    public void setPRECINCTID(String pRECINCTID) {
        PRECINCTID = pRECINCTID;
    }

    public String getSOURCEURL() {
        return SOURCEURL;
    }

    public void setSOURCEURL(String sOURCEURL) {
        SOURCEURL = sOURCEURL;
    }

    /**
     * Declared partway through the class; an int flag that reads 0 until set.
     */
    int IS_LIKE;
    /**
     * 是否真房源
     */
    int ISREAL;

    public int getIS_LIKE() {
        return IS_LIKE;
    }

    public void setIS_LIKE(int iS_LIKE) {
        IS_LIKE = iS_LIKE;
    }

    public int getISREAL() {
        return ISREAL;
    }

    public void setISREAL(int iSREAL) {
        ISREAL = iSREAL;
    }

    public String getHOUSEPICTURE() {
        return HOUSEPICTURE;
    }

    public void setHOUSEPICTURE(String hOUSEPICTURE) {
        HOUSEPICTURE = hOUSEPICTURE;
    }

    public String getCONTACTPERSON() {
        return CONTACTPERSON;
    }

    public void setCONTACTPERSON(String cONTACTPERSON) {
        CONTACTPERSON = cONTACTPERSON;
    }

    public String getTO_CREATED_TIME_SECOND() {
        return TO_CREATED_TIME_SECOND;
    }

    public void setTO_CREATED_TIME_SECOND(String tO_CREATED_TIME_SECOND) {
        TO_CREATED_TIME_SECOND = tO_CREATED_TIME_SECOND;
    }

    public String getTIME_ID() {
        return TIME_ID;
    }

    public void setTIME_ID(String tIME_ID) {
        TIME_ID = tIME_ID;
    }

    /**
     * Returns the stored list reference itself, so changes a caller makes to it show up in this
     * object.
     */
    public List<SellHouse> getHistory_list() {
        return history_list;
    }

    /**
     * Stores the caller's list by reference, not as a copy; null is accepted, and getHistory_list
     * then returns null.
     */
    public void setHistory_list(List<SellHouse> history_list) {
        this.history_list = history_list;
    }

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String tITLE) {
        TITLE = tITLE;
    }

    public String getDATA_SOURCE() {
        return DATA_SOURCE;
    }

    public void setDATA_SOURCE(String dATA_SOURCE) {
        DATA_SOURCE = dATA_SOURCE;
    }

    public String getCOMMUNITY_NAME() {
        return COMMUNITY_NAME;
    }

    public void setCOMMUNITY_NAME(String cOMMUNITY_NAME) {
        COMMUNITY_NAME = cOMMUNITY_NAME;
    }

    public String getADDRESS() {
        return ADDRESS;
    }

    public void setADDRESS(String aDDRESS) {
        ADDRESS = aDDRESS;
    }

    public String getCITY_NAME() {
        return CITY_NAME;
    }

    public void setCITY_NAME(String cITY_NAME) {
        CITY_NAME = cITY_NAME;
    }

    /**
     * A second getter for the same DISTRICTNAME field as getDISTRICTNAME; a value stored through
     * either setter reads back through both getters.
     */
    public String getDISTRICT_NAME() {
        return DISTRICTNAME;
    }

    /**
     * Writes DISTRICTNAME just as setDISTRICTNAME does, so the last call wins; for example,
     * setDISTRICTNAME("A") then setDISTRICT_NAME("B") leaves both getters returning "B".
     */
    public void setDISTRICT_NAME(String dISTRICT_NAME) {
        DISTRICTNAME = dISTRICT_NAME;
    }

    /**
     * CREATE_TIME is a String in whatever format the caller supplied, and is kept apart from
     * TO_CREATED_TIME_SECOND and TIME_ID.
     */
    public String getCREATE_TIME() {
        return CREATE_TIME;
    }

    public void setCREATE_TIME(String cREATE_TIME) {
        CREATE_TIME = cREATE_TIME;
    }

    public String getBUILDINGAREA() {
        return BUILDINGAREA;
    }

    public void setBUILDINGAREA(String bUILDINGAREA) {
        BUILDINGAREA = bUILDINGAREA;
    }

    public String getDECORATELEVEL() {
        return DECORATELEVEL;
    }

    public void setDECORATELEVEL(String dECORATELEVEL) {
        DECORATELEVEL = dECORATELEVEL;
    }

    public String getFLOORPLANTYPE() {
        return FLOORPLANTYPE;
    }

    public void setFLOORPLANTYPE(String fLOORPLANTYPE) {
        FLOORPLANTYPE = fLOORPLANTYPE;
    }

    public String getASPECT() {
        return ASPECT;
    }

    public void setASPECT(String aSPECT) {
        ASPECT = aSPECT;
    }

    public String getPHONE() {
        return PHONE;
    }

    public void setPHONE(String pHONE) {
        PHONE = pHONE;
    }

    public String getPROPERTY() {
        return PROPERTY;
    }

    public void setPROPERTY(String pROPERTY) {
        PROPERTY = pROPERTY;
    }

    public String getORDER_ID() {
        return ORDER_ID;
    }

    public void setORDER_ID(String oRDER_ID) {
        ORDER_ID = oRDER_ID;
    }

    public String getHOUSE_ID() {
        return HOUSE_ID;
    }

    public void setHOUSE_ID(String hOUSE_ID) {
        HOUSE_ID = hOUSE_ID;
    }

    public String getTOTAL_PRICE() {
        return TOTAL_PRICE;
    }

    public void setTOTAL_PRICE(String tOTAL_PRICE) {
        TOTAL_PRICE = tOTAL_PRICE;
    }

    public String getTOTALFLOOR() {
        return TOTALFLOOR;
    }

    public void setTOTALFLOOR(String tOTALFLOOR) {
        TOTALFLOOR = tOTALFLOOR;
    }

    public String getCURRENTFLOOR() {
        return CURRENTFLOOR;
    }

    public void setCURRENTFLOOR(String cURRENTFLOOR) {
        CURRENTFLOOR = cURRENTFLOOR;
    }

    public String getCOMMUNITY_ID() {
        return COMMUNITY_ID;
    }

    public void setCOMMUNITY_ID(String cOMMUNITY_ID) {
        COMMUNITY_ID = cOMMUNITY_ID;
    }

    public String getLIVINGSQUARE() {
        return LIVINGSQUARE;
    }

    public void setLIVINGSQUARE(String lIVINGSQUARE) {
        LIVINGSQUARE = lIVINGSQUARE;
    }

    public String getSQMPRICE() {
        return SQMPRICE;
    }

    public void setSQMPRICE(String sQMPRICE) {
        SQMPRICE = sQMPRICE;
    }

    public String getSUPPORTINGSERVICE() {
        return SUPPORTINGSERVICE;
    }

    public void setSUPPORTINGSERVICE(String sUPPORTINGSERVICE) {
        SUPPORTINGSERVICE = sUPPORTINGSERVICE;
    }

    public String getBUILDYEAR() {
        return BUILDYEAR;
    }

    public void setBUILDYEAR(String bUILDYEAR) {
        BUILDYEAR = bUILDYEAR;
    }

    public String getREMARK() {
        return REMARK;
    }

    public void setREMARK(String rEMARK) {
        REMARK = rEMARK;
    }

}
