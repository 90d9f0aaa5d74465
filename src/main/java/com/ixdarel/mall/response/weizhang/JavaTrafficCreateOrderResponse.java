/*
 * Response to creating traffic orders: the payload is a CreateOrdersResult object exposed through
 * a getter and setter under the dataMap property.
 */
package com.ixdarel.mall.response.weizhang;

import com.ixdarel.mall.domain.CreateOrdersResult;
import com.ixdarel.mall.response.JavaAbstractResponse;

public class JavaTrafficCreateOrderResponse extends JavaAbstractResponse {
	private static final long serialVersionUID = 1L;

	private CreateOrdersResult dataMap;

	public CreateOrdersResult getDataMap() {
		return dataMap;
	}

	public void setDataMap(CreateOrdersResult dataMap) {
		this.dataMap = dataMap;
	}
}
