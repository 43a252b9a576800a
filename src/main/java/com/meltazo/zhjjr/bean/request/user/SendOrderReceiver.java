package com.meltazo.zhjjr.bean.request.user;

/**
 * 下单返回（整段回复）：购买套餐页只读订单号，记入支付日志
 */
public class SendOrderReceiver {
	private String orderId;

	public String getOrderId() {
		return orderId;
	}
}
