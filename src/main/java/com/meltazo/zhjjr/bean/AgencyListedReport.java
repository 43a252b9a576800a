/*
 * Holds one report row: a company name with its sale and rent counts. The fields are
 * package-private with plain getters and setters, and ints default to 0.
 */
package com.meltazo.zhjjr.bean;

public class AgencyListedReport {
	String AGENCYCOMPANY;
	int RENT_COUNT;
	int SALE_COUNT;
	public int getSALE_COUNT() {
		return SALE_COUNT;
	}
	public void setSALE_COUNT(int sALE_COUNT) {
		SALE_COUNT = sALE_COUNT;
	}
	public int getRENT_COUNT() {
		return RENT_COUNT;
	}
	public void setRENT_COUNT(int rENT_COUNT) {
		RENT_COUNT = rENT_COUNT;
	}
	public String getAGENCYCOMPANY() {
		return AGENCYCOMPANY;
	}
	public void setAGENCYCOMPANY(String aGENCYCOMPANY) {
		AGENCYCOMPANY = aGENCYCOMPANY;
	}
	
}
