/*
 * Asks "/member/utilities/getPayUnit" for the payment units that match one province, city and
 * payment project, passing the three IDs held in the nested dataMap holder. getRequestParams
 * converts that holder to a map on each call. getResponseClass tells the framework to read the
 * reply as JavaGetWaterElectriPayUnitResponse.
 */
package com.ixdarel.mall.request.waterelectricitygas;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.waterelectricitygas.JavaGetWaterElectriPayUnitResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

/**
 * 【微服务】水电气暖缴费单位
 *
 */
public class JavaGetWaterElectriPayUnitRequest extends JavaAbstractRequest
		implements RequestInterface<JavaGetWaterElectriPayUnitResponse> {
	private static final long serialVersionUID = 1L;

	/** 水电气暖缴费单位接口 **/
	public GetWaterElectriPayUnitVO dataMap;

	@Override
	public String getApiMethod() {
		return "/member/utilities/getPayUnit";
	}

	@Override
	public Map<String, Object> getRequestParams() {
		return Utils.convertObjToMap(dataMap);
	}

	@Override
	public Class<JavaGetWaterElectriPayUnitResponse> getResponseClass() {
		return JavaGetWaterElectriPayUnitResponse.class;
	}

	/**
	 * All three IDs are marked required, yet nothing here checks them before conversion.
	 */
	public static class GetWaterElectriPayUnitVO {
		private static final long serialVersionUID = 1L;
		/** 省份ID （必填） **/
		public String ProvId;
		/** 城市ID （必填） **/
		public String CityId;
		/** 缴费项目ID（必填） **/
		public String PayProjectId;
		
	}

}
