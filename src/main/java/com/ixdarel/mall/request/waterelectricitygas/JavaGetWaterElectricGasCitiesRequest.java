/*
 * Fetches the utilities city list for one province from "/member/utilities/getCity", with the
 * nested payload carrying only the province ID. As in the other utilities requests,
 * getRequestParams converts dataMap's current fields into the parameter map. getResponseClass sets
 * the reply type to JavaGetWaterElectricGasCitiesResponse.
 */
package com.ixdarel.mall.request.waterelectricitygas;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.waterelectricitygas.JavaGetWaterElectricGasCitiesResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

/**
 * 【微服务】水电气暖城市数据接口
 *
 */
public class JavaGetWaterElectricGasCitiesRequest extends JavaAbstractRequest
		implements RequestInterface<JavaGetWaterElectricGasCitiesResponse> {
	private static final long serialVersionUID = 1L;

	/** 水电气暖城市数据接口接口 **/
	public GetWaterElectricGasCitiesVO dataMap;

	@Override
	public String getApiMethod() {
		return "/member/utilities/getCity";
	}

	@Override
	public Map<String, Object> getRequestParams() {
		return Utils.convertObjToMap(dataMap);
	}

	@Override
	public Class<JavaGetWaterElectricGasCitiesResponse> getResponseClass() {
		return JavaGetWaterElectricGasCitiesResponse.class;
	}

	public static class GetWaterElectricGasCitiesVO {
		/** 省份ID （必填） **/
		public String ProvId;
		
	}

}
