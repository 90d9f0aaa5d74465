/*
 * Response holder for a fixed broadband recharge order, with the order result under the dataMap
 * key.
 */
package com.ixdarel.mall.response.fixedbroadbandrecharge;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.activity.fixedbroadbandcharge.FixedBroadbandChargeOrderResult;
import com.ixdarel.mall.response.JavaAbstractResponse;

public class JavaFixedBroadbandRechargeOrderReponse extends JavaAbstractResponse {
	private static final long serialVersionUID = 1L;

	// dataMap属性
	@JSONField(name = "dataMap")
	private FixedBroadbandChargeOrderResult dataMap;

	/**
	 * Returns the payload bound to the dataMap key. The annotation on the field keeps that key
	 * fixed even if the field is renamed.
	 */
	public FixedBroadbandChargeOrderResult getDataMap() {
		return dataMap;
	}

	public void setDataMap(FixedBroadbandChargeOrderResult dataMap) {
		this.dataMap = dataMap;
	}
}
