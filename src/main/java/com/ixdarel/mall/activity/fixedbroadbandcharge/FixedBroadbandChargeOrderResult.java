/*
 * Serializable holder for the order id returned when a fixed-line or broadband recharge order is
 * placed.
 */
package com.ixdarel.mall.activity.fixedbroadbandcharge;

import java.io.Serializable;

/**
 * 固话宽带：下单返回（dataMap）
 */
public class FixedBroadbandChargeOrderResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private String orderId;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
