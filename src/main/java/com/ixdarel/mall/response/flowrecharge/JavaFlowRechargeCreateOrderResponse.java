/*
 * Response holder for creating a flow recharge order, whose FlowRechargeCreateOrderResult payload
 * sits under dataMap.
 */
package com.ixdarel.mall.response.flowrecharge;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.domain.FlowRechargeCreateOrderResult;
import com.ixdarel.mall.response.JavaAbstractResponse;

public class JavaFlowRechargeCreateOrderResponse extends JavaAbstractResponse {
	private static final long serialVersionUID = 1L;

	@JSONField(name = "dataMap")
	private FlowRechargeCreateOrderResult dataMap;

	/**
	 * Returns the payload or null; the field annotation fixes its JSON key as dataMap.
	 */
	public FlowRechargeCreateOrderResult getDataMap() {
		return dataMap;
	}

	public void setDataMap(FlowRechargeCreateOrderResult dataMap) {
		this.dataMap = dataMap;
	}
}
