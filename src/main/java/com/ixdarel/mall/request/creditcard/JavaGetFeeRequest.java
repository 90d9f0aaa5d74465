/*
 * Asks for the handling fee on an amount. The amount string is held in a RequestVo,
 * getRequestParams converts it into the parameter map, and getApiMethod and getResponseClass
 * supply the endpoint and reply type.
 */
package com.ixdarel.mall.request.creditcard;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.creditcard.JavaGetFeeResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.io.Serializable;
import java.util.Map;

/**
 * 类说明：获取手续费
 * 
 */
public class JavaGetFeeRequest extends JavaAbstractRequest implements RequestInterface<JavaGetFeeResponse> {

	private static final long serialVersionUID = 1L;
	
	/**
	 * The fastjson annotation names this property dataMap in JSON, while Java code reaches it only
	 * through getRequestVo and setRequestVo.
	 */
	@JSONField(name = "dataMap")
	private RequestVo requestVo;

	@Override
	public Map<String, Object> getRequestParams() {
		return Utils.convertObjToMap(requestVo);
	}

	@Override
	public Class<JavaGetFeeResponse> getResponseClass() {
		return JavaGetFeeResponse.class;
	}

	public RequestVo getRequestVo() {
		return requestVo;
	}

	public void setRequestVo(RequestVo requestVo) {
		this.requestVo = requestVo;
	}

	@Override
	public String getApiMethod() {
		return "/member/credit/getFee";
	}
	
	public static class RequestVo implements Serializable{
		private static final long serialVersionUID = 1L;
		
		/**
		 * Kept as text, so no numeric parsing or rounding happens on this side before the amount
		 * is sent.
		 */
		private String amount;

		public String getAmount() {
			return amount;
		}

		public void setAmount(String amount) {
			this.amount = amount;
		}
		
		
	}
}
