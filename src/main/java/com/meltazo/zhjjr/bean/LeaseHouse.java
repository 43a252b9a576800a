/*
 * Describes one rental listing as a data carrier: source, community and district, price, area,
 * layout, floor, publisher contact, pictures and flags. Most values, prices and areas included,
 * are held as strings, so callers parse them before any arithmetic. The list field holds further
 * LeaseHouse objects, so one instance can carry a group of listings. Accessors only copy values in
 * and out, and DISTRICTNAME is reachable through two getter and setter pairs.
 */
package com.meltazo.zhjjr.bean;

import java.util.List;

public class LeaseHouse extends BaseBean {

	String ORDER_ID;

	String TITLE;

	String DATA_SOURCE;

	String COMMUNITY_NAME;

	String ADDRESS;

	/**
	 * Text, so it must be parsed to compare or sort numerically; compared as strings, "10000"
	 * comes before "3500".
	 */
	String TOTAL_PRICE;

	String CITY_NAME;

	String DISTRICTNAME;

	String CREATE_TIME;

	String BUILDINGAREA;

	String DECORATELEVEL;

	String PAYMENTMETHOD;

	String RENTTYPE;

	String FURNITURE_APPLIANCES;

	String FLOORPLANTYPE;

	String ASPECT;

	String TOTALFLOOR;

	String CURRENTFLOOR;

	String PUBLISHER;

	String PHONE;

	String COMMUNITY_ID;

	String PROPERTY;

	String LIVINGSQUARE;

	String SQMPRICE;

	String SUPPORTINGSERVICE;

	String BUILDYEAR;

	String REMARK;

	String DESCRIPTION;
	/**
	 * A list of the same type, so a LeaseHouse can nest others; setList stores the caller's list
	 * reference itself, so later changes to that list show through getList.
	 */
	List<LeaseHouse> list;

	/**
	 * Placed above the SOURCEURL declaration just below; field declaration order does not matter
	 * in Java.
	 */
	public String getSOURCEURL() {
		return SOURCEURL;
	}

	public void setSOURCEURL(String SOURCEURL) {
		this.SOURCEURL = SOURCEURL;
	}

	String SOURCEURL;

	/**
	 * IS_LIKE and ISREAL are ints that read 0 until set, so 0 also stands for never set.
	 */
	int IS_LIKE;

	String TIME_ID;

	String TO_CREATED_TIME_SECOND;

	String HOUSEPICTURE;
	int ISREAL;	
	
	String PRECINCTID;

	public String getPRECINCTID() {
		return PRECINCTID;
	}

	public void setPRECINCTID(String PRECINCTID) {
		this.PRECINCTID = PRECINCTID;
	}
		
	public String getDISTRICT_ID() {
		return DISTRICT_ID;
	}

	public void setDISTRICT_ID(String DISTRICT_ID) {
		this.DISTRICT_ID = DISTRICT_ID;
	}

	String DISTRICT_ID;
	
	/**
	 * One of two pairs over DISTRICTNAME: setDISTRICT_NAME("A") followed by getDISTRICTNAME()
	 * returns "A", so the two names always agree.
	 */
	public String getDISTRICTNAME() {
		return DISTRICTNAME;
	}

	public void setDISTRICTNAME(String DISTRICTNAME) {
		this.DISTRICTNAME = DISTRICTNAME;
	}

	public int getIS_LIKE() {
		return IS_LIKE;
	}

	public void setIS_LIKE(int IS_LIKE) {
		this.IS_LIKE = IS_LIKE;
	}

	public String getTIME_ID() {
		return TIME_ID;
	}

	public void setTIME_ID(String TIME_ID) {
		this.TIME_ID = TIME_ID;
	}

	public String getTO_CREATED_TIME_SECOND() {
		return TO_CREATED_TIME_SECOND;
	}

	public void setTO_CREATED_TIME_SECOND(String TO_CREATED_TIME_SECOND) {
		this.TO_CREATED_TIME_SECOND = TO_CREATED_TIME_SECOND;
	}

	public String getHOUSEPICTURE() {
		return HOUSEPICTURE;
	}

	public void setHOUSEPICTURE(String HOUSEPICTURE) {
		this.HOUSEPICTURE = HOUSEPICTURE;
	}

	public int getISREAL() {
		return ISREAL;
	}

	public void setISREAL(int ISREAL) {
		this.ISREAL = ISREAL;
	}

	public List<LeaseHouse> getList() {
		return list;
	}

	public void setList(List<LeaseHouse> list) {
		this.list = list;
	}

	public String getORDER_ID() {
		return ORDER_ID;
	}

	public void setORDER_ID(String ORDER_ID) {
		this.ORDER_ID = ORDER_ID;
	}

	/**
	 * ORDER_ID and HOUSE_ID are stored separately; nothing here links or checks one against the
	 * other.
	 */
	public String getHOUSE_ID() {
		return HOUSE_ID;
	}

	public void setHOUSE_ID(String HOUSE_ID) {
		this.HOUSE_ID = HOUSE_ID;
	}

	String HOUSE_ID;

	public String getTITLE() {
		return TITLE;
	}

	public void setTITLE(String TITLE) {
		this.TITLE = TITLE;
	}

	public String getDATA_SOURCE() {
		return DATA_SOURCE;
	}

	public void setDATA_SOURCE(String DATA_SOURCE) {
		this.DATA_SOURCE = DATA_SOURCE;
	}

	public String getCOMMUNITY_NAME() {
		return COMMUNITY_NAME;
	}

	public void setCOMMUNITY_NAME(String COMMUNITY_NAME) {
		this.COMMUNITY_NAME = COMMUNITY_NAME;
	}

	public String getADDRESS() {
		return ADDRESS;
	}

	public void setADDRESS(String ADDRESS) {
		this.ADDRESS = ADDRESS;
	}

	public String getTOTAL_PRICE() {
		return TOTAL_PRICE;
	}

	public void setTOTAL_PRICE(String TOTAL_PRICE) {
		this.TOTAL_PRICE = TOTAL_PRICE;
	}

	public String getCITY_NAME() {
		return CITY_NAME;
	}

	public void setCITY_NAME(String CITY_NAME) {
		this.CITY_NAME = CITY_NAME;
	}

	/**
	 * Second view of DISTRICTNAME; under JavaBeans naming it yields a property DISTRICT_NAME
	 * beside DISTRICTNAME, so a tool that walks getters sees two properties with the same value.
	 */
	public String getDISTRICT_NAME() {
		return DISTRICTNAME;
	}

	public void setDISTRICT_NAME(String DISTRICT_NAME) {
		this.DISTRICTNAME = DISTRICT_NAME;
	}

	public String getCREATE_TIME() {
		return CREATE_TIME;
	}

	public void setCREATE_TIME(String CREATE_TIME) {
		this.CREATE_TIME = CREATE_TIME;
	}

	public String getBUILDINGAREA() {
		return BUILDINGAREA;
	}

	public void setBUILDINGAREA(String BUILDINGAREA) {
		this.BUILDINGAREA = BUILDINGAREA;
	}

	public String getDECORATELEVEL() {
		return DECORATELEVEL;
	}

	public void setDECORATELEVEL(String DECORATELEVEL) {
		this.DECORATELEVEL = DECORATELEVEL;
	}

	public String getPAYMENTMETHOD() {
		return PAYMENTMETHOD;
	}

	public void setPAYMENTMETHOD(String PAYMENTMETHOD) {
		this.PAYMENTMETHOD = PAYMENTMETHOD;
	}

	public String getRENTTYPE() {
		return RENTTYPE;
	}

	public void setRENTTYPE(String RENTTYPE) {
		this.RENTTYPE = RENTTYPE;
	}

	public String getFURNITURE_APPLIANCES() {
		return FURNITURE_APPLIANCES;
	}

	public void setFURNITURE_APPLIANCES(String FURNITURE_APPLIANCES) {
		this.FURNITURE_APPLIANCES = FURNITURE_APPLIANCES;
	}

	public String getFLOORPLANTYPE() {
		return FLOORPLANTYPE;
	}

	public void setFLOORPLANTYPE(String FLOORPLANTYPE) {
		this.FLOORPLANTYPE = FLOORPLANTYPE;
	}

	public String getASPECT() {
		return ASPECT;
	}

	public void setASPECT(String ASPECT) {
		this.ASPECT = ASPECT;
	}

	public String getTOTALFLOOR() {
		return TOTALFLOOR;
	}

	public void setTOTALFLOOR(String TOTALFLOOR) {
		this.TOTALFLOOR = TOTALFLOOR;
	}

	public String getCURRENTFLOOR() {
		return CURRENTFLOOR;
	}

	public void setCURRENTFLOOR(String CURRENTFLOOR) {
		this.CURRENTFLOOR = CURRENTFLOOR;
	}

	public String getPUBLISHER() {
		return PUBLISHER;
	}

	public void setPUBLISHER(String PUBLISHER) {
		this.PUBLISHER = PUBLISHER;
	}

	public String getPHONE() {
		return PHONE;
	}

	public void setPHONE(String PHONE) {
		this.PHONE = PHONE;
	}

	public String getCOMMUNITY_ID() {
		return COMMUNITY_ID;
	}

	public void setCOMMUNITY_ID(String COMMUNITY_ID) {
		this.COMMUNITY_ID = COMMUNITY_ID;
	}

	public String getPROPERTY() {
		return PROPERTY;
	}

	public void setPROPERTY(String PROPERTY) {
		this.PROPERTY = PROPERTY;
	}

	public String getLIVINGSQUARE() {
		return LIVINGSQUARE;
	}

	public void setLIVINGSQUARE(String LIVINGSQUARE) {
		this.LIVINGSQUARE = LIVINGSQUARE;
	}

	/**
	 * Kept as text apart from TOTAL_PRICE and BUILDINGAREA; nothing recomputes it when either of
	 * them changes.
	 */
	public String getSQMPRICE() {
		return SQMPRICE;
	}

	public void setSQMPRICE(String SQMPRICE) {
		this.SQMPRICE = SQMPRICE;
	}

	public String getSUPPORTINGSERVICE() {
		return SUPPORTINGSERVICE;
	}

	public void setSUPPORTINGSERVICE(String SUPPORTINGSERVICE) {
		this.SUPPORTINGSERVICE = SUPPORTINGSERVICE;
	}

	public String getBUILDYEAR() {
		return BUILDYEAR;
	}

	public void setBUILDYEAR(String BUILDYEAR) {
		this.BUILDYEAR = BUILDYEAR;
	}

	public String getREMARK() {
		return REMARK;
	}

	public void setREMARK(String REMARK) {
		this.REMARK = REMARK;
	}

	public String getDESCRIPTION() {
		return DESCRIPTION;
	}

	/**
	 * Stores the text as given, null included.
	 */
	public void setDESCRIPTION(String DESCRIPTION) {
		this.DESCRIPTION = DESCRIPTION;
	}

}
