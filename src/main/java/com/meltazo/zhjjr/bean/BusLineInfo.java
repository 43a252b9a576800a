/*
 * Holds a bus line's name, a station name and a combined names string, each a private String.
 */
package com.meltazo.zhjjr.bean;

public class BusLineInfo {
	private String NAME;
	private String BUS_STATION_NAME;
	private String NAMES;
	
	public String getNAME() {
		return NAME;
	}
	public void setNAME(String nAME) {
		NAME = nAME;
	}
	/**
	 * getBUS_LINE_NAME and setBUS_LINE_NAME read and write the BUS_STATION_NAME field, so the
	 * accessor names differ from the field name.
	 */
	public String getBUS_LINE_NAME() {
		return BUS_STATION_NAME;
	}
	public void setBUS_LINE_NAME(String bUS_LINE_NAME) {
		BUS_STATION_NAME = bUS_LINE_NAME;
	}
	public String getNAMES() {
		return NAMES;
	}
	public void setNAMES(String nAMES) {
		NAMES = nAMES;
	}
}
