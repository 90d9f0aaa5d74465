/*
 * Sends a fixed-line validation request: a FixedBroadbandCanChargeRequestVO is stored through the
 * setter, getRequestParams converts it into the parameter map for the validation path, and the
 * reply is typed as JavaFixedBroadbandCanChargeResponse.
 */
package com.ixdarel.mall.request.fixedbroadband;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.activity.fixedbroadbandcharge.FixedBroadbandCanChargeRequestVO;
import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.fixedbroadbandrecharge.JavaFixedBroadbandCanChargeResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

public class JavaFixedBroadbandCanChargeRequest extends JavaAbstractRequest implements RequestInterface<JavaFixedBroadbandCanChargeResponse> {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Despite Result in its name, this holds the outgoing request data, under the JSON name
	 * dataMap; getRequestParams reads it at call time, so set it first.
	 */
	@JSONField(name = "dataMap")
	private FixedBroadbandCanChargeRequestVO mFixedBroadbandCanChargeResult;

	public FixedBroadbandCanChargeRequestVO getmFixedBroadbandCanChargeResult() {
		return mFixedBroadbandCanChargeResult;
	}

	public void setmFixedBroadbandCanChargeResult(FixedBroadbandCanChargeRequestVO mFixedBroadbandCanChargeResult) {
		this.mFixedBroadbandCanChargeResult = mFixedBroadbandCanChargeResult;
	}

	@Override
	public String getApiMethod() {
		return "/member/broanband/validateFixTel";
	}

	@Override
	public Map<String, Object> getRequestParams() {
		return Utils.convertObjToMap(mFixedBroadbandCanChargeResult);
	}

	@Override
	public Class<JavaFixedBroadbandCanChargeResponse> getResponseClass() {
		return JavaFixedBroadbandCanChargeResponse.class;
	}
}
