/*
 * Pairs a data source value with its id as two strings; both read as null until their setters are
 * called.
 */
package com.meltazo.zhjjr.bean;

public class DataSource {
	String DATA_SOURCE;
	String DATA_SOURCE_ID;

	public String getDATA_SOURCE() {
		return DATA_SOURCE;
	}

	public void setDATA_SOURCE(String dATA_SOURCE) {
		DATA_SOURCE = dATA_SOURCE;
	}

	public String getDATA_SOURCE_ID() {
		return DATA_SOURCE_ID;
	}

	public void setDATA_SOURCE_ID(String dATA_SOURCE_ID) {
		DATA_SOURCE_ID = dATA_SOURCE_ID;
	}

}
