/*
 * Response holder for looking up a mobile number's location for a flow recharge, with the payload
 * under dataMap.
 */
package com.ixdarel.mall.response.flowrecharge;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.domain.FlowRechargeGetLocationResult;
import com.ixdarel.mall.response.JavaAbstractResponse;

public class JavaFlowRechargeGetMobileLocationResponse extends JavaAbstractResponse {
	private static final long serialVersionUID = 1L;
	/**
	 * Binds dataMap to the m-prefixed field, and the accessors keep that prefix, as in
	 * getmFlowRechargeResult.
	 */
	@JSONField(name = "dataMap")
	private FlowRechargeGetLocationResult mFlowRechargeResult;

	public FlowRechargeGetLocationResult getmFlowRechargeResult() {
		return mFlowRechargeResult;
	}

	public void setmFlowRechargeResult(FlowRechargeGetLocationResult mFlowRechargeResult) {
		this.mFlowRechargeResult = mFlowRechargeResult;
	}
}
