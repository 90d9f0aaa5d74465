/*
 * Holds the single order id returned when an order is created.
 */
package com.ixdarel.mall.domain;

import java.io.Serializable;

/**
 * 下单返回（dataMap）
 */
public class CreateOrderResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private String orderId;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
