/*
 * Holds the result of creating several orders in one call, as a list of entries each carrying an
 * order id and an amount as text.
 */
package com.ixdarel.mall.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 违章缴费下单返回（dataMap），一次可生成多个订单
 */
public class CreateOrdersResult implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until set; no empty list is substituted, so callers check for null before iterating.
	 */
	private List<OrdersResultVo> orderCommonVOs;

	public List<OrdersResultVo> getOrderCommonVOs() {
		return orderCommonVOs;
	}

	public void setOrderCommonVOs(List<OrdersResultVo> orderCommonVOs) {
		this.orderCommonVOs = orderCommonVOs;
	}

	/**
	 * Static nested type, so an entry can be created without an outer CreateOrdersResult.
	 */
	public static class OrdersResultVo implements Serializable {

		private static final long serialVersionUID = 1L;

		private String orderId;
		/**
		 * The amount stays a string, so it must be parsed before any arithmetic or summing across
		 * entries.
		 */
		private String orderAmount;

		public String getOrderId() {
			return orderId;
		}

		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}

		public String getOrderAmount() {
			return orderAmount;
		}

		public void setOrderAmount(String orderAmount) {
			this.orderAmount = orderAmount;
		}
	}
}
