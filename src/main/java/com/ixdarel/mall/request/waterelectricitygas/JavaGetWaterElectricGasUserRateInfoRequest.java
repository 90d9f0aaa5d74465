/*
 * Lists a member's saved utility user numbers from "/member/utilities/searchUserRateInfo", sending
 * the member ID held in the nested payload. The framework takes the path, the map converted from
 * dataMap at each getRequestParams call, and the reply type
 * JavaGetWaterElectricGasUserRateInfoResponse.
 */
package com.ixdarel.mall.request.waterelectricitygas;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.waterelectricitygas.JavaGetWaterElectricGasUserRateInfoResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

/**
 * 【微服务】用户号信息列表接口
 *
 */
public class JavaGetWaterElectricGasUserRateInfoRequest extends JavaAbstractRequest
		implements RequestInterface<JavaGetWaterElectricGasUserRateInfoResponse> {
	private static final long serialVersionUID = 1L;

	/** <p>
获取用户号信息
	</p> **/
	public GetWaterElectricGasUserRateInfoVO dataMap;

	@Override
	public String getApiMethod() {
		return "/member/utilities/searchUserRateInfo";
	}

	@Override
	public Map<String, Object> getRequestParams() {
		return Utils.convertObjToMap(dataMap);
	}

	@Override
	public Class<JavaGetWaterElectricGasUserRateInfoResponse> getResponseClass() {
		return JavaGetWaterElectricGasUserRateInfoResponse.class;
	}

	/**
	 * The member ID is the only field and is marked required; nothing here checks that it is set.
	 */
	public static class GetWaterElectricGasUserRateInfoVO {
		private static final long serialVersionUID = 1L;
		/** 会员Id（必填） **/
		public String memberId;
		
	}

}
