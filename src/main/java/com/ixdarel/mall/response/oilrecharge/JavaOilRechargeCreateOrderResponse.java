/*
 * Carries the result of creating a fuel recharge order, with CreateOrderResult under dataMap,
 * which is also the JSON key because nothing renames it.
 */
package com.ixdarel.mall.response.oilrecharge;

import com.ixdarel.mall.domain.CreateOrderResult;
import com.ixdarel.mall.response.JavaAbstractResponse;

/**
 * @description ：创建一个加油订单返回
 */
public class JavaOilRechargeCreateOrderResponse  extends JavaAbstractResponse{

	private static final long serialVersionUID = 1L;


	private CreateOrderResult dataMap;

	public CreateOrderResult getDataMap() {
		return dataMap;
	}

	public void setDataMap(CreateOrderResult dataMap) {
		this.dataMap = dataMap;
	}

}
