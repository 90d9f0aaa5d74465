/*
 * Looks up the location and data-plan options for a phone number at /mobileflux/getMobileLocation
 * and parses JavaFlowRechargeGetMobileLocationResponse. Only the nested GetLocation, which holds
 * the number, is turned into parameters. fastjson names that field "dataMap", and unlike the
 * wallet requests no toMap() entries are merged.
 */
package com.ixdarel.mall.request.flowrecharge;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.flowrecharge.JavaFlowRechargeGetMobileLocationResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.io.Serializable;
import java.util.Map;

/**
 * 流量充值：查询手机号归属地及套餐
 */
public class JavaFlowRechargeGetMobileLocationRequest extends JavaAbstractRequest implements RequestInterface<JavaFlowRechargeGetMobileLocationResponse> {

	private static final long serialVersionUID = 1L;

	/**
	 * Written under the key "dataMap" when fastjson serializes this request.
	 */
	@JSONField(name = "dataMap")
	private GetLocation getLocation;

	public GetLocation getGetLocation() {
		return getLocation;
	}

	public void setGetLocation(GetLocation getLocation) {
		this.getLocation = getLocation;
	}

	@Override
	public String getApiMethod() {
		return "/mobileflux/getMobileLocation";
	}

	@Override
	public Map<String, Object> getRequestParams() {
		// The parameter map holds just GetLocation's properties, in practice only mobile.
		return Utils.convertObjToMap(getLocation);
	}

	@Override
	public Class<JavaFlowRechargeGetMobileLocationResponse> getResponseClass() {
		return JavaFlowRechargeGetMobileLocationResponse.class;
	}

	/**
	 * Its single field is the whole payload of this request.
	 */
	public static class GetLocation implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * The number is sent as entered; no format check is made here.
		 */
		private String mobile;

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}
	}
}
