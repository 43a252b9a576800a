/*
 * Plain data holder for one agent row of a listing report. It keeps the company, contact person,
 * telephone, sale and rent counts, and a percentage, each with a matching getter and setter that
 * do no validation.
 */
package com.meltazo.zhjjr.bean;

public class AgencyMenListedReport {

	String AGENT_COMPANY_NAME;
	String CONTACTPERSON;
	int SALE_COUNT;
	int RENT_COUNT;
	String TELEPHONE;
	/**
	 * The percentage is a String rather than a number, so it stays exactly as it was set, with any
	 * formatting it carries.
	 */
	String PERCENT;
	
	public String getPERCENT() {
		return PERCENT;
	}
	public void setPERCENT(String pERCENT) {
		PERCENT = pERCENT;
	}
	public String getAGENT_COMPANY_NAME() {
		return AGENT_COMPANY_NAME;
	}
	public void setAGENT_COMPANY_NAME(String aGENT_COMPANY_NAME) {
		AGENT_COMPANY_NAME = aGENT_COMPANY_NAME;
	}
	public String getCONTACTPERSON() {
		return CONTACTPERSON;
	}
	public void setCONTACTPERSON(String cONTACTPERSON) {
		CONTACTPERSON = cONTACTPERSON;
	}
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
	public String getTELEPHONE() {
		return TELEPHONE;
	}
	public void setTELEPHONE(String tELEPHONE) {
		TELEPHONE = tELEPHONE;
	}
	
}
