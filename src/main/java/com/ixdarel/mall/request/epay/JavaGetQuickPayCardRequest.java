/*
 * Requests a member's quick-payment bank cards. The memberId sits in a GetQuickPayCardVO set
 * through setDataMap, getRequestParams converts that VO into the parameter map, and getApiMethod
 * and getResponseClass supply the endpoint and reply type.
 */
package com.ixdarel.mall.request.epay;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.epay.JavaGetQuickPayCardResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

/**
 * 类说明：快捷支付卡列表
 * 
 * 
 */
public class JavaGetQuickPayCardRequest extends JavaAbstractRequest implements
		RequestInterface<JavaGetQuickPayCardResponse> {

	private static final long serialVersionUID = 1L;

	/**
	 * Private here, so callers must go through setDataMap, and the field stays null until they do.
	 */
	private GetQuickPayCardVO dataMap;

	@Override
	public String getApiMethod() {
		return "/transfer/getQuickBankCards";
	}

	@Override
	public Map<String, Object> getRequestParams() {

		return Utils.convertObjToMap(dataMap);
	}

	@Override
	public Class<JavaGetQuickPayCardResponse> getResponseClass() {
		return JavaGetQuickPayCardResponse.class;
	}

	public GetQuickPayCardVO getDataMap() {
		return dataMap;
	}

	public void setDataMap(GetQuickPayCardVO dataMap) {
		this.dataMap = dataMap;
	}

	public static class GetQuickPayCardVO {

		private String memberId;

		public String getMemberId() {
			return memberId;
		}

		public void setMemberId(String memberId) {
			this.memberId = memberId;
		}

	}
}
