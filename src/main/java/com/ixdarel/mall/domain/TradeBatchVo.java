/*
 * Serializable payment batch that lists the orders paid together, each with its order number and
 * total amount.
 */
package com.ixdarel.mall.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 支付批次
 */
public class TradeBatchVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<TradeOrder> tradeOrderList;

	public List<TradeOrder> getTradeOrderList() {
		return tradeOrderList;
	}

	public void setTradeOrderList(List<TradeOrder> tradeOrderList) {
		this.tradeOrderList = tradeOrderList;
	}

	public static class TradeOrder implements Serializable {

		private static final long serialVersionUID = 1L;

		private String orderNo;
		/**
		 * Held as a double, so a sum over several orders can carry binary rounding error; format
		 * the value before display.
		 */
		private double totalAmount;

		public String getOrderNo() {
			return orderNo;
		}

		public void setOrderNo(String orderNo) {
			this.orderNo = orderNo;
		}

		public double getTotalAmount() {
			return totalAmount;
		}

		public void setTotalAmount(double totalAmount) {
			this.totalAmount = totalAmount;
		}
	}
}
