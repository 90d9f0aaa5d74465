/*
 * A plain holder for one pending quick-pay order. The amounts are kept as strings as received, not
 * as parsed numbers. It does not implement Serializable, so it cannot be put in an Intent as a
 * serializable extra.
 */
package com.ixdarel.pay.modle;

/**
 * 快捷支付的一笔待付订单。
 */
public class IxdarelPayFastpayModle {

	private String feeAmount;
	private String orderNo;
	private String payNo;
	private String payTotalAmount;
	private String remark;
	private String tradeAmount;

	public void setFeeAmount(String feeAmount) {
		this.feeAmount = feeAmount;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setPayNo(String payNo) {
		this.payNo = payNo;
	}

	public String getPayTotalAmount() {
		return payTotalAmount;
	}

	public void setPayTotalAmount(String payTotalAmount) {
		this.payTotalAmount = payTotalAmount;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setTradeAmount(String tradeAmount) {
		this.tradeAmount = tradeAmount;
	}
}
