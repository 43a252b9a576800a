/*
 * Holds one data source's sale and rent counts with their percentage shares, using plain getters
 * and setters that do no checks.
 */
package com.meltazo.zhjjr.bean;

/**
 * 中介业绩主类
 *
 */
public class AgencyNet {

	String DATASOURCE;
	int SALE_COUNT;
	/**
	 * Percentages are Strings, while the counts are ints that read 0 if never set.
	 */
	String PERCENT_SALE;
	int RENT_COUNT;
	String PERCENT_RENT;
	public String getDATASOURCE() {
		return DATASOURCE;
	}
	public void setDATASOURCE(String dATASOURCE) {
		DATASOURCE = dATASOURCE;
	}
	public int getSALE_COUNT() {
		return SALE_COUNT;
	}
	public void setSALE_COUNT(int sALE_COUNT) {
		SALE_COUNT = sALE_COUNT;
	}
	public String getPERCENT_SALE() {
		return PERCENT_SALE;
	}
	public void setPERCENT_SALE(String pERCENT_SALE) {
		PERCENT_SALE = pERCENT_SALE;
	}
	public int getRENT_COUNT() {
		return RENT_COUNT;
	}
	public void setRENT_COUNT(int rENT_COUNT) {
		RENT_COUNT = rENT_COUNT;
	}
	public String getPERCENT_RENT() {
		return PERCENT_RENT;
	}
	public void setPERCENT_RENT(String pERCENT_RENT) {
		PERCENT_RENT = pERCENT_RENT;
	}
	
}
