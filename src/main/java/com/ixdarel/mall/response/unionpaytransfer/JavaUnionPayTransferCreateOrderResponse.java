/*
 * Holds the bank-transfer order-creation reply: the field named dataMap matches the JSON key by
 * name, with no annotation, and wraps the new order id.
 */
package com.ixdarel.mall.response.unionpaytransfer;

import com.ixdarel.mall.response.JavaAbstractResponse;

import java.io.Serializable;

/**
 * 银联转账：生成订单
 */
public class JavaUnionPayTransferCreateOrderResponse extends JavaAbstractResponse {

	private static final long serialVersionUID = 1L;

	/**
	 * The name itself is the binding key, so renaming this field or its accessors breaks
	 * deserialization.
	 */
	private CreateOrderResult dataMap;

	public CreateOrderResult getDataMap() {
		return dataMap;
	}

	public void setDataMap(CreateOrderResult dataMap) {
		this.dataMap = dataMap;
	}

	public static class CreateOrderResult implements Serializable {

		private static final long serialVersionUID = 1L;

		private String orderId;

		public String getOrderId() {
			return orderId;
		}

		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}
	}
}
