/*
 * Loads the utilities province list from "/member/utilities/getProvince". The nested payload
 * declares no fields, so the request carries no caller input. getRequestParams still hands dataMap
 * to the converter, and the reply is read as JavaGetWaterElectricGasProvinceResponse.
 */
package com.ixdarel.mall.request.waterelectricitygas;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.waterelectricitygas.JavaGetWaterElectricGasProvinceResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

/**
 * 【微服务】水电气省份数据接口
 *
 */
public class JavaGetWaterElectricGasProvinceRequest extends JavaAbstractRequest
		implements RequestInterface<JavaGetWaterElectricGasProvinceResponse> {
	private static final long serialVersionUID = 1L;

	/** 水电气省份数据接口 **/
	public GetWaterElectricGasProvinceVO dataMap;

	@Override
	public String getApiMethod() {
		return "/member/utilities/getProvince";
	}

	@Override
	public Map<String, Object> getRequestParams() {
		return Utils.convertObjToMap(dataMap);
	}

	@Override
	public Class<JavaGetWaterElectricGasProvinceResponse> getResponseClass() {
		return JavaGetWaterElectricGasProvinceResponse.class;
	}

	public static class GetWaterElectricGasProvinceVO {
		
	}

}
