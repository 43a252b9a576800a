/*
 * Plain data holder for one community record: a name, an id and three integer counts, each read
 * and written through a matching getter and setter with no checks or conversion. Accessor names
 * keep the upper-case, underscore spelling of the fields, so anything that maps by property name
 * must use those exact spellings.
 */
package com.meltazo.zhjjr.bean;

/**
 * 活跃小区Bean
 * 
 */
public class LivelyCommunity extends BaseBean {

    String COMMUNITYNAME;
    int AGENCY_CNT;
    int CNT;
    int TEL_CNT;
    String COMMUNITY_ID;

    public String getCOMMUNITYNAME() {
        return COMMUNITYNAME;
    }

    public void setCOMMUNITYNAME(String cOMMUNITYNAME) {
        COMMUNITYNAME = cOMMUNITYNAME;
    }

    public int getAGENCY_CNT() {
        return AGENCY_CNT;
    }

    public void setAGENCY_CNT(int aGENCY_CNT) {
        AGENCY_CNT = aGENCY_CNT;
    }

    public int getCNT() {
        return CNT;
    }

    public void setCNT(int cNT) {
        CNT = cNT;
    }

    public int getTEL_CNT() {
        return TEL_CNT;
    }

    public void setTEL_CNT(int tEL_CNT) {
        TEL_CNT = tEL_CNT;
    }

    public String getCOMMUNITY_ID() {
        return COMMUNITY_ID;
    }

    public void setCOMMUNITY_ID(String cOMMUNITY_ID) {
        COMMUNITY_ID = cOMMUNITY_ID;
    }

}
