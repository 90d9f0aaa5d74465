/*
 * Creates an order through the mobileflux local-order path: a FlowRechargeVO is set through
 * setFlowRechargeVO, getRequestParams converts it into the parameter map, and the reply is typed
 * as JavaFlowRechargeCreateOrderResponse.
 */
package com.ixdarel.mall.request.flowrecharge;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.domain.FlowRechargeVO;
import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.flowrecharge.JavaFlowRechargeCreateOrderResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

public class JavaFlowRechargeCreateOrderRequest extends JavaAbstractRequest implements RequestInterface<JavaFlowRechargeCreateOrderResponse> {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Given the JSON name dataMap, the key the other requests here use for their payload; it is
	 * read when getRequestParams is called.
	 */
	@JSONField(name = "dataMap")
	private FlowRechargeVO flowRechargeVO;
	
	
	public FlowRechargeVO getFlowRechargeVO() {
		return flowRechargeVO;
	}

	public void setFlowRechargeVO(FlowRechargeVO flowRechargeVO) {
		this.flowRechargeVO = flowRechargeVO;
	}

	@Override
	public String getApiMethod() {
		return "/mobileflux/createLocalOrder";
	}

	@Override
	public Map<String, Object> getRequestParams() {
		return Utils.convertObjToMap(flowRechargeVO);
	}

	@Override
	public Class<JavaFlowRechargeCreateOrderResponse> getResponseClass() {
		return JavaFlowRechargeCreateOrderResponse.class;
	}
	

}
