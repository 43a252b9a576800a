/*
 * Holds housing statistics for one orientation: listing and deal average prices, counts and
 * shares, plus a date. It extends BaseBean, and every field has a plain getter and setter.
 */
package com.meltazo.zhjjr.bean;

public class AspectType extends BaseBean{
	//方位
	String ASPECT;
	//挂牌均价
	int AVG_PRICE;
	//成交均价
	int AVG_PRICE_CJ;
	/**
	 * The date is kept as a raw String; nothing here parses it or checks its format.
	 */
	String CDATE;
	/**
	 * Counts and average prices are ints, so they hold whole numbers only, while the shares are
	 * doubles.
	 */
	int CNT;
	//成交量
	int CNT_CJ;
	//房源占比
	double PERCENT;
	//成交占比
	double PERCENT_CJ;
	public String getASPECT() {
		return ASPECT;
	}
	public void setASPECT(String aSPECT) {
		ASPECT = aSPECT;
	}
	public int getAVG_PRICE() {
		return AVG_PRICE;
	}
	public void setAVG_PRICE(int aVG_PRICE) {
		AVG_PRICE = aVG_PRICE;
	}
	public int getCNT() {
		return CNT;
	}
	public void setCNT(int cNT) {
		CNT = cNT;
	}
	public double getPERCENT() {
		return PERCENT;
	}
	public void setPERCENT(double pERCENT) {
		PERCENT = pERCENT;
	}
	public String getCDATE() {
		return CDATE;
	}
	public void setCDATE(String cDATE) {
		CDATE = cDATE;
	}
	public double getPERCENT_CJ() {
		return PERCENT_CJ;
	}
	public void setPERCENT_CJ(double pERCENT_CJ) {
		PERCENT_CJ = pERCENT_CJ;
	}
	public int getCNT_CJ() {
		return CNT_CJ;
	}
	public void setCNT_CJ(int cNT_CJ) {
		CNT_CJ = cNT_CJ;
	}
	public int getAVG_PRICE_CJ() {
		return AVG_PRICE_CJ;
	}
	public void setAVG_PRICE_CJ(int aVG_PRICE_CJ) {
		AVG_PRICE_CJ = aVG_PRICE_CJ;
	}
	
}
