/*
 * Response holder for a wallet payment, returning a list of ResultVo entries. Each entry holds the
 * payment batch, order and payment order identifiers along with the total amount paid.
 */
package com.ixdarel.mall.response.epay;

import com.ixdarel.mall.response.JavaAbstractResponse;

import java.io.Serializable;
import java.util.List;

public class JavaWalletPayResponse extends JavaAbstractResponse {

	private static final long serialVersionUID = 1L;
	/**
	 * Held at the top level of the response rather than inside a dataMap payload object, unlike
	 * the other responses here.
	 */
	private List<ResultVo> result_list;

	public List<ResultVo> getResult_list() {
		return result_list;
	}

	public void setResult_list(List<ResultVo> result_list) {
		this.result_list = result_list;
	}

	/**
	 * Static nested and Serializable, so entries can be built on their own and serialized along
	 * with the list.
	 */
	public static class ResultVo implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * 支付批次ID
		 */
		private String paymentBatchId;

		/**
		 * 订单编号
		 */
		private String orderNo;

		/**
		 * 付款单ID
		 */
		private String paymentOrderId;

		/**
		 * 付款总金额（元）
		 */
		private String totalAmount;

		public String getPaymentBatchId() {
			return paymentBatchId;
		}

		public void setPaymentBatchId(String paymentBatchId) {
			this.paymentBatchId = paymentBatchId;
		}

		public String getOrderNo() {
			return orderNo;
		}

		public void setOrderNo(String orderNo) {
			this.orderNo = orderNo;
		}

		public String getPaymentOrderId() {
			return paymentOrderId;
		}

		public void setPaymentOrderId(String paymentOrderId) {
			this.paymentOrderId = paymentOrderId;
		}

		/**
		 * The total is kept as a String, so any arithmetic needs parsing first; this class does no
		 * formatting or validation.
		 */
		public String getTotalAmount() {
			return totalAmount;
		}

		public void setTotalAmount(String totalAmount) {
			this.totalAmount = totalAmount;
		}
	}

}
