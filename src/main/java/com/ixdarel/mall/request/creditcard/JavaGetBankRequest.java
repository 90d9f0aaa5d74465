/*
 * Looks up the issuing bank for a card number. The card number sits in a RequestVo,
 * getRequestParams converts that VO into the parameter map, and getApiMethod and getResponseClass
 * give the endpoint and reply type.
 */
package com.ixdarel.mall.request.creditcard;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.creditcard.JavaGetBankResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.io.Serializable;
import java.util.Map;

/**
 * 类说明：获取开户银行
 * 
 */
public class JavaGetBankRequest extends JavaAbstractRequest implements RequestInterface<JavaGetBankResponse> {

	private static final long serialVersionUID = 1L;
	
	/**
	 * With fastjson this field is written and read under the name dataMap, so its JSON key differs
	 * from the Java field name requestVo.
	 */
	@JSONField(name = "dataMap")
	private RequestVo requestVo;

	@Override
	public Map<String, Object> getRequestParams() {
		return Utils.convertObjToMap(requestVo);
	}

	@Override
	public Class<JavaGetBankResponse> getResponseClass() {
		return JavaGetBankResponse.class;
	}

	public RequestVo getRequestVo() {
		return requestVo;
	}

	public void setRequestVo(RequestVo requestVo) {
		this.requestVo = requestVo;
	}

	@Override
	public String getApiMethod() {
		return "/member/credit/getBank";
	}
	
	/**
	 * Static and Serializable, so it can be created and stored without an enclosing request.
	 */
	public static class RequestVo implements Serializable{
		private static final long serialVersionUID = 1L;
		
		private String cardNo;

		public String getCardNo() {
			return cardNo;
		}

		public void setCardNo(String cardNo) {
			this.cardNo = cardNo;
		}
		
		
		
	}
}
