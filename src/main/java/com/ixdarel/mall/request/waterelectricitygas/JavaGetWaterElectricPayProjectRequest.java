/*
 * Retrieves the payment projects available for one province and city from
 * "/member/utilities/getPayProject". Both IDs sit in the nested payload, which getRequestParams
 * converts to the parameter map each time it runs. getResponseClass names
 * JavaGetWaterElectricPayProjectResponse as the reply type.
 */
package com.ixdarel.mall.request.waterelectricitygas;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.waterelectricitygas.JavaGetWaterElectricPayProjectResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

/**
 * 【微服务】获取缴费项目接口
 *
 */
public class JavaGetWaterElectricPayProjectRequest extends JavaAbstractRequest
		implements RequestInterface<JavaGetWaterElectricPayProjectResponse> {
	private static final long serialVersionUID = 1L;

	/** 【微服务】获取缴费项目接口 **/
	public GetWaterElectricPayProjectVO dataMap;

	@Override
	public String getApiMethod() {
		return "/member/utilities/getPayProject";
	}

	@Override
	public Map<String, Object> getRequestParams() {
		return Utils.convertObjToMap(dataMap);
	}

	@Override
	public Class<JavaGetWaterElectricPayProjectResponse> getResponseClass() {
		return JavaGetWaterElectricPayProjectResponse.class;
	}

	/**
	 * Both IDs are marked required, and neither is checked before conversion.
	 */
	public static class GetWaterElectricPayProjectVO {
		
		/** 省份ID （必填） **/
		public String ProvId;
		/** 城市ID （必填）**/
		public String CityId;
		
	}

}
