package com.meltazo.zhjjr.bean.request.user;

/**
 * 下单返回（整段回复；读取它的支付页面不在树中，字段待定）
 */
public class SendOrderReceiver {
}
