/*
 * Holds the submit-order reply: fastjson fills generateOrderResult from the JSON key dataMap, and
 * its only field keeps the order-group ids as raw JSON text that callers parse themselves.
 */
package com.ixdarel.mall.response.order;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.response.JavaAbstractResponse;

import java.io.Serializable;

/**
 * 提交订单返回
 */
public class GenerateOrderResponse extends JavaAbstractResponse {

	private static final long serialVersionUID = 1L;

	/**
	 * The field name differs from the wire key, so this annotation is what binds them.
	 */
	@JSONField(name = "dataMap")
	private GenerateOrderResult generateOrderResult;

	public GenerateOrderResult getGenerateOrderResult() {
		return generateOrderResult;
	}

	public void setGenerateOrderResult(GenerateOrderResult generateOrderResult) {
		this.generateOrderResult = generateOrderResult;
	}

	public static class GenerateOrderResult implements Serializable {

		private static final long serialVersionUID = 1L;

		/** JSON 对象文本，值为各订单组号 */
		private String orderIds;

		public String getOrderIds() {
			return orderIds;
		}

		public void setOrderIds(String orderIds) {
			this.orderIds = orderIds;
		}
	}
}
