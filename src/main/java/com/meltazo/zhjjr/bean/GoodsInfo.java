/*
 * Describes one paid package by id, length in days, fee and a choice flag.
 */
package com.meltazo.zhjjr.bean;

/**
 * 付费套餐
 */
public class GoodsInfo {
	private Long goodsId;
	private int days;
	private Double fee;
	/**
	 * Boxed Boolean, so it may be null, and unboxing it in a condition throws
	 * NullPointerException.
	 */
	private Boolean choice;

	public Long getGoodsId() {
		return goodsId;
	}

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public Double getFee() {
		return fee;
	}

	public void setFee(Double fee) {
		this.fee = fee;
	}

	public Boolean getChoice() {
		return choice;
	}

	public void setChoice(Boolean choice) {
		this.choice = choice;
	}
}
