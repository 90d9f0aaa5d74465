/*
 * Response holder for creating a credit card order, exposing its CreateOrderResult payload through
 * a private dataMap field and its getter and setter.
 */
package com.ixdarel.mall.response.creditcard;

import com.ixdarel.mall.domain.CreateOrderResult;
import com.ixdarel.mall.response.JavaAbstractResponse;

public class JavaCreditCardCreateOrderResponse extends JavaAbstractResponse {
	private static final long serialVersionUID = 1L;

	private CreateOrderResult dataMap;

	public CreateOrderResult getDataMap() {
		return dataMap;
	}

	public void setDataMap(CreateOrderResult dataMap) {
		this.dataMap = dataMap;
	}

}
