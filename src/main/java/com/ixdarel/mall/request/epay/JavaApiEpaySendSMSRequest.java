/*
 * Asks the wallet to send a mobile verification code for accountID, using
 * /webservices/api/send/mobileCode. Parameters are this object's properties followed by the base
 * toMap() entries, and the reply is parsed as JavaEpaySendSMSResponse.
 */
package com.ixdarel.mall.request.epay;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.epay.JavaEpaySendSMSResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

/**
 * 钱包：发送短信验证码
 */
public class JavaApiEpaySendSMSRequest extends JavaAbstractRequest implements RequestInterface<JavaEpaySendSMSResponse> {

	private static final long serialVersionUID = 1L;

	/**
	 * The only property of this request, so it alone, plus the merged base entries, reaches the
	 * server.
	 */
	private String accountID;

	public String getAccountID() {
		return accountID;
	}

	public void setAccountID(String accountID) {
		this.accountID = accountID;
	}

	@Override
	public String getApiMethod() {
		return "/webservices/api/send/mobileCode";
	}

	@Override
	public Map<String, Object> getRequestParams() {
		Map<String, Object> params = Utils.convertObjToMap(this);
		// 钱包签名需要 reqTime
		params.putAll(toMap());
		return params;
	}

	@Override
	public Class<JavaEpaySendSMSResponse> getResponseClass() {
		return JavaEpaySendSMSResponse.class;
	}
}
