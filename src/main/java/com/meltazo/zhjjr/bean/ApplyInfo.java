/*
 * Carries the inputs of a home-loan calculation as doubles: total price, down payment, loan
 * amount, rate in percent and term in years. It is Serializable so the whole object can be written
 * out and read back.
 */
package com.meltazo.zhjjr.bean;

import java.io.Serializable;

/**
 * 在线申请信息
 *
 */
public class ApplyInfo implements Serializable{
	/**
	 * A fixed serialVersionUID keeps earlier serialized forms readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 2097763525416240142L;
	
	private double zj;//	住房总价	
	private double sfje;//首付金额（元）
	private double dkje;//贷款金额（元）
	private double yll;//贷款利率（%）
	private double hkys;//还款年数（年）

	public double getZj() {
		return zj;
	}
	public void setZj(double zj) {
		this.zj = zj;
	}
	public double getSfje() {
		return sfje;
	}
	public void setSfje(double sfje) {
		this.sfje = sfje;
	}
	public double getDkje() {
		return dkje;
	}
	public void setDkje(double dkje) {
		this.dkje = dkje;
	}
	public double getYll() {
		return yll;
	}
	public void setYll(double yll) {
		this.yll = yll;
	}
	public double getHkys() {
		return hkys;
	}
	public void setHkys(double hkys) {
		this.hkys = hkys;
	}
}
