/*
 * Holds a district's id and name as strings on top of BaseBean; both stay null until set.
 */
package com.meltazo.zhjjr.bean;

public class District extends BaseBean {
	String DISTRICT_ID;
	String DISTRICT_NAME;

	public String getDISTRICT_ID() {
		return DISTRICT_ID;
	}

	public void setDISTRICT_ID(String dISTRICT_ID) {
		DISTRICT_ID = dISTRICT_ID;
	}

	public String getDISTRICT_NAME() {
		return DISTRICT_NAME;
	}

	public void setDISTRICT_NAME(String dISTRICT_NAME) {
		DISTRICT_NAME = dISTRICT_NAME;
	}

}
