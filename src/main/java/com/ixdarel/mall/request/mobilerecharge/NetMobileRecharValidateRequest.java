/*
 * Checks a phone top-up before it is placed. The mobile and amount fields sit directly on this
 * request. getRequestParams turns the request object itself into the parameter map, while
 * getJsonParams supplies null.
 */
package com.ixdarel.mall.request.mobilerecharge;

import com.ixdarel.mall.request.NetAbstractRequest;
import com.ixdarel.mall.response.mobilerecharge.NetMobileRecharValidateResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

/**
 * @description ：检验话费充值（.NET 接口，GET 查询参数 mobile、amount）
 */
public class NetMobileRecharValidateRequest extends NetAbstractRequest implements RequestInterface<NetMobileRecharValidateResponse> {

	private static final long serialVersionUID = 1L;

	private String mobile;
	private String amount;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	@Override
	public String getApiMethod() {
		return "/MobileRecharge/Validate";
	}

	@Override
	public String getJsonParams() {
		// Null means no JSON parameter string is offered, so the values can travel only through
		// getRequestParams.
		return null;
	}

	@Override
	public Map<String, Object> getRequestParams() {
		// The whole request object is converted, not a nested one, so the fields declared here
		// feed the map directly.
		return Utils.convertObjToMap(this);
	}

	@Override
	public Class<NetMobileRecharValidateResponse> getResponseClass() {
		return NetMobileRecharValidateResponse.class;
	}
}
