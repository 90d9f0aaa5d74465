/*
 * Deletes a saved user-number record through "/member/utilities/deleteUserRateInfo". The record is
 * identified by both the member ID and the record's own ID in the nested payload. The framework
 * reads the path, parameters and reply type from the three overrides, and the parameters are
 * rebuilt from dataMap each time getRequestParams runs.
 */
package com.ixdarel.mall.request.waterelectricitygas;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.waterelectricitygas.JavaGetWaterElectricGasDeleteRateHistroyResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

/**
 * 【微服务】删除用户号信息
 *
 */
public class JavaGetWaterElectricGasDeleteRateHistroyRequest extends JavaAbstractRequest
		implements RequestInterface<JavaGetWaterElectricGasDeleteRateHistroyResponse> {
	private static final long serialVersionUID = 1L;

	/** 删除用户号接口 **/
	public GetWaterElectricGasDeleteRateHistroyVO dataMap;

	@Override
	public String getApiMethod() {
		return "/member/utilities/deleteUserRateInfo";
	}

	@Override
	public Map<String, Object> getRequestParams() {
		return Utils.convertObjToMap(dataMap);
	}

	@Override
	public Class<JavaGetWaterElectricGasDeleteRateHistroyResponse> getResponseClass() {
		return JavaGetWaterElectricGasDeleteRateHistroyResponse.class;
	}

	/**
	 * Both fields are marked required, and nothing here checks them before conversion.
	 */
	public static class GetWaterElectricGasDeleteRateHistroyVO {
		/** 会员Id （必填） **/
		public String memberId;
		/** 用户号信息ID（必填） **/
		public String id;
		
	}

}
