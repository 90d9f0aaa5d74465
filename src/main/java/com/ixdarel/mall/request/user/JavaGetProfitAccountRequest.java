/*
 * Builds the request that reads a member's profit account. Callers assign a GetProfitAccountVO
 * carrying memberId directly to the public dataMap field. getRequestParams passes it to
 * Utils.convertObjToMap, and the reply is parsed as JavaGetProfitAccountResponse.
 */
package com.ixdarel.mall.request.user;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.user.JavaGetProfitAccountResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

public class JavaGetProfitAccountRequest extends JavaAbstractRequest implements RequestInterface<JavaGetProfitAccountResponse> {

	private static final long serialVersionUID = 1L;
	/**
	 * The field is public and has no getter or setter, so it must be assigned before
	 * getRequestParams is called.
	 */
	public GetProfitAccountVO dataMap;

	@Override
	public String getApiMethod() {
		return "/profit/getProfit";
	}

	@Override
	public Map<String, Object> getRequestParams() {
		return Utils.convertObjToMap(dataMap);
	}

	@Override
	public Class<JavaGetProfitAccountResponse> getResponseClass() {
		return JavaGetProfitAccountResponse.class;
	}

	public static class GetProfitAccountVO{

		public String memberId;

	}
}
