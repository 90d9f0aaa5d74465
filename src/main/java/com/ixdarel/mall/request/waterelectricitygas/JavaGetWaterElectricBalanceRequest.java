/*
 * Sends a utilities balance query to "/member/utilities/getBalance". Unlike the sibling requests,
 * its payload type comes from the shared domain package rather than a nested holder. The framework
 * takes the path, the parameter map converted from dataMap on each getRequestParams call, and the
 * reply type JavaGetWaterElectricBalanceResponse.
 */
package com.ixdarel.mall.request.waterelectricitygas;

import com.ixdarel.mall.domain.GetWaterElectricBalanceVO;
import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.waterelectricitygas.JavaGetWaterElectricBalanceResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

/**
 * 【微服务】水电气紧要余额查询接口
 *
 */
public class JavaGetWaterElectricBalanceRequest extends JavaAbstractRequest
		implements RequestInterface<JavaGetWaterElectricBalanceResponse> {
	private static final long serialVersionUID = 1L;

	/** 水电气暖紧要余额查询接口 **/
	public GetWaterElectricBalanceVO dataMap;

	@Override
	public String getApiMethod() {
		return "/member/utilities/getBalance";
	}

	@Override
	public Map<String, Object> getRequestParams() {
		return Utils.convertObjToMap(dataMap);
	}

	@Override
	public Class<JavaGetWaterElectricBalanceResponse> getResponseClass() {
		return JavaGetWaterElectricBalanceResponse.class;
	}

}
