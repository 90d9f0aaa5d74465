/*
 * Requests the list of payment server locations for a province from
 * "/member/utilities/getLocations". The nested payload holds only the province ID, and
 * getRequestParams converts it to the parameter map on each call. getResponseClass returns
 * JavaGetWaterElectricLocationsResponse as the reply type.
 */
package com.ixdarel.mall.request.waterelectricitygas;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.waterelectricitygas.JavaGetWaterElectricLocationsResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

/**
 * 【微服务】缴费服务器地址列表接口
 *
 */
public class JavaGetWaterElectricGasLocationsRequest extends JavaAbstractRequest
		implements RequestInterface<JavaGetWaterElectricLocationsResponse> {
	private static final long serialVersionUID = 1L;

	/** 缴费服务器地址列表接口 **/
	public GetWaterElectricGasLocationsVO dataMap;

	@Override
	public String getApiMethod() {
		return "/member/utilities/getLocations";
	}

	@Override
	public Map<String, Object> getRequestParams() {
		return Utils.convertObjToMap(dataMap);
	}

	@Override
	public Class<JavaGetWaterElectricLocationsResponse> getResponseClass() {
		return JavaGetWaterElectricLocationsResponse.class;
	}

	public static class GetWaterElectricGasLocationsVO {
		/** 省份ID（必填） **/
		public String ProvId;
		
	}

}
