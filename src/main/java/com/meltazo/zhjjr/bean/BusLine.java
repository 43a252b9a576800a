/*
 * Holds a bus line's name together with an integer count, using plain accessors.
 */
package com.meltazo.zhjjr.bean;

public class BusLine {
	int CNT;
	String NAME;
	public int getCNT() {
		return CNT;
	}
	public void setCNT(int cNT) {
		CNT = cNT;
	}
	public String getNAME() {
		return NAME;
	}
	public void setNAME(String nAME) {
		NAME = nAME;
	}
}
