/*
 * A mutable holder for a user id, a boxed goods id, an order id, an int status, col4 and two data
 * strings. Setters store values unchanged and check nothing.
 */
package com.meltazo.zhjjr.bean.request.user;

import com.meltazo.zhjjr.bean.request.RequestBase;

/**
 * 支付日志
 */
public class PaymentLogRequest extends RequestBase {
	private String userId;
	/**
	 * goodsId is a boxed Long, so it can be null, and unboxing a null value into a long throws
	 * NullPointerException.
	 */
	private Long goodsId;
	private String orderId;
	/**
	 * status is a primitive int and reads 0 when it is never set.
	 */
	private int status;
	private String col4;
	private String getData;
	private String putData;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Long getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(Long goodsId) {
		this.goodsId = goodsId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getCol4() {
		return col4;
	}

	public void setCol4(String col4) {
		this.col4 = col4;
	}

	public String getGetData() {
		return getData;
	}

	public void setGetData(String getData) {
		this.getData = getData;
	}

	public String getPutData() {
		return putData;
	}

	public void setPutData(String putData) {
		this.putData = putData;
	}
}
