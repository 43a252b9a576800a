/*
 * Holds one deal record: community name, total price, unit price, floor, sale date, layout, area
 * and aspect. Getters return the stored values unchanged. Nothing here derives the unit price from
 * the total and the area, so those three values can disagree.
 */
package com.meltazo.zhjjr.bean;

public class DealHouse {
	String COMMUNITYNAME;
	double TOTALPRICE;
	/**
	 * An int, so a fractional unit price must be cast by the caller, which drops the fraction; for
	 * example, 31500.8 becomes 31500.
	 */
	int SQMPRICE;
	int CURRENTFLOOR;
	/**
	 * Kept as a plain String; no date format is checked or parsed here.
	 */
	String SALE_DATE;

	public String getFLOORPLANTYPE_CN() {
		return FLOORPLANTYPE_CN;
	}

	public void setFLOORPLANTYPE_CN(String fLOORPLANTYPE_CN) {
		FLOORPLANTYPE_CN = fLOORPLANTYPE_CN;
	}

	public double getBUILDINGSQUARE() {
		return BUILDINGSQUARE;
	}

	public void setBUILDINGSQUARE(double bUILDINGSQUARE) {
		BUILDINGSQUARE = bUILDINGSQUARE;
	}

	public String getASPECT_CN() {
		return ASPECT_CN;
	}

	public void setASPECT_CN(String aSPECT_CN) {
		ASPECT_CN = aSPECT_CN;
	}

	String FLOORPLANTYPE_CN;// 户型
	double BUILDINGSQUARE;// 建筑面积
	String ASPECT_CN;// 朝向

	public double getTOTALPRICE() {
		return TOTALPRICE;
	}

	/**
	 * Accepts a whole-number total, widened to double; for example, 315
	 * reads back as 315.0.
	 */
	public void setTOTALPRICE(int tOTALPRICE) {
		TOTALPRICE = tOTALPRICE;
	}

	/**
	 * This overload keeps fractions. An int argument selects the int overload, while a long or
	 * float argument widens to this one.
	 */
	public void setTOTALPRICE(double tOTALPRICE) {
		TOTALPRICE = tOTALPRICE;
	}

	public int getSQMPRICE() {
		return SQMPRICE;
	}

	public void setSQMPRICE(int sQMPRICE) {
		SQMPRICE = sQMPRICE;
	}

	public int getCURRENTFLOOR() {
		return CURRENTFLOOR;
	}

	public void setCURRENTFLOOR(int cURRENTFLOOR) {
		CURRENTFLOOR = cURRENTFLOOR;
	}

	public String getSALE_DATE() {
		return SALE_DATE;
	}

	public void setSALE_DATE(String sALE_DATE) {
		SALE_DATE = sALE_DATE;
	}

	public String getCOMMUNITYNAME() {
		return COMMUNITYNAME;
	}

	public void setCOMMUNITYNAME(String cOMMUNITYNAME) {
		COMMUNITYNAME = cOMMUNITYNAME;
	}
}
