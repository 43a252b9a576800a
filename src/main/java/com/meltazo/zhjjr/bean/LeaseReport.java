/*
 * Holds four string values, PHONE, PUBLISHER, COUNT and DATA_SOURCE, with plain accessors and no
 * base class; COUNT is text, so "9" sorts after "10" unless it is parsed first.
 */
package com.meltazo.zhjjr.bean;

public class LeaseReport {

	String PHONE;

	String PUBLISHER;

	String COUNT;

	String DATA_SOURCE;

	public String getPHONE() {
		return PHONE;
	}

	public void setPHONE(String PHONE) {
		this.PHONE = PHONE;
	}

	public String getPUBLISHER() {
		return PUBLISHER;
	}

	public void setPUBLISHER(String PUBLISHER) {
		this.PUBLISHER = PUBLISHER;
	}

	public String getCOUNT() {
		return COUNT;
	}

	public void setCOUNT(String COUNT) {
		this.COUNT = COUNT;
	}

	public String getDATA_SOURCE() {
		return DATA_SOURCE;
	}

	public void setDATA_SOURCE(String DATA_SOURCE) {
		this.DATA_SOURCE = DATA_SOURCE;
	}

}
