/*
 * Serializable result of a handleOrder call: a list of per-order models, each with an order
 * number, a remark and the total amount to pay.
 */
package com.ixdarel.mall.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 无线集 handleOrder 返回的 models
 */
public class ShopHandleOrderVo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until set; there is no empty-list default.
	 */
	private List<ModelList> reList;

	public List<ModelList> getReList() {
		return reList;
	}

	public void setReList(List<ModelList> reList) {
		this.reList = reList;
	}

	public static class ModelList implements Serializable {

		private static final long serialVersionUID = 1L;

		private String orderNo;
		private String remark;
		/**
		 * Kept as text exactly as received, so callers must parse it before doing arithmetic.
		 */
		private String payTotalAmount;

		public String getOrderNo() {
			return orderNo;
		}

		public void setOrderNo(String orderNo) {
			this.orderNo = orderNo;
		}

		public String getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public String getPayTotalAmount() {
			return payTotalAmount;
		}

		public void setPayTotalAmount(String payTotalAmount) {
			this.payTotalAmount = payTotalAmount;
		}
	}
}
