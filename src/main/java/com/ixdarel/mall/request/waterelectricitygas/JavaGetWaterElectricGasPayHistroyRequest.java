/*
 * Queries a member's utility payment history at "/member/utilities/getHistory", sending only the
 * member ID from the nested payload. getApiMethod, getRequestParams and getResponseClass give the
 * framework the path, the map built from dataMap on each call, and the reply type
 * JavaGetWaterElectricGasPayHistroyResponse.
 */
package com.ixdarel.mall.request.waterelectricitygas;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.waterelectricitygas.JavaGetWaterElectricGasPayHistroyResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

/**
 * 【微服务】水电气暖缴费历史记录查询接口
 *
 */
public class JavaGetWaterElectricGasPayHistroyRequest extends JavaAbstractRequest
		implements RequestInterface<JavaGetWaterElectricGasPayHistroyResponse> {
	private static final long serialVersionUID = 1L;

	/** 水电气暖缴费历史记录查询接口 **/
	public GetWaterElectricGasPayHistroyVO dataMap;

	@Override
	public String getApiMethod() {
		return "/member/utilities/getHistory";
	}

	@Override
	public Map<String, Object> getRequestParams() {
		return Utils.convertObjToMap(dataMap);
	}

	@Override
	public Class<JavaGetWaterElectricGasPayHistroyResponse> getResponseClass() {
		return JavaGetWaterElectricGasPayHistroyResponse.class;
	}

	/**
	 * The member ID is the only field sent and is marked required.
	 */
	public static class GetWaterElectricGasPayHistroyVO {
		private static final long serialVersionUID = 1L;
		/** 会员Id （必填） **/
		public String memberId;
		
	}

}
