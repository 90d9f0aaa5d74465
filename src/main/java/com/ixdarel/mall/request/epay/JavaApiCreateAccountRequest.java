/*
 * Opens a wallet account by sending ipAddr, memberID and payPassword to
 * /webservices/api/createAccount and parsing JavaCreateAccountResponse. getRequestParams first
 * converts this object's properties to a map, then merges the base class's toMap() into it.
 */
package com.ixdarel.mall.request.epay;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.epay.JavaCreateAccountResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

/**
 * 钱包：开户
 */
public class JavaApiCreateAccountRequest extends JavaAbstractRequest implements RequestInterface<JavaCreateAccountResponse> {

	private static final long serialVersionUID = 1L;

	private String ipAddr;
	private String memberID;
	/**
	 * Put into the parameter map exactly as set; this class does not transform it.
	 */
	private String payPassword;

	public String getIpAddr() {
		return ipAddr;
	}

	public void setIpAddr(String ipAddr) {
		this.ipAddr = ipAddr;
	}

	public String getMemberID() {
		return memberID;
	}

	public void setMemberID(String memberID) {
		this.memberID = memberID;
	}

	public String getPayPassword() {
		return payPassword;
	}

	public void setPayPassword(String payPassword) {
		this.payPassword = payPassword;
	}

	@Override
	public String getApiMethod() {
		return "/webservices/api/createAccount";
	}

	@Override
	public Map<String, Object> getRequestParams() {
		Map<String, Object> params = Utils.convertObjToMap(this);
		// 钱包签名需要 reqTime
		params.putAll(toMap());
		return params;
	}

	@Override
	public Class<JavaCreateAccountResponse> getResponseClass() {
		return JavaCreateAccountResponse.class;
	}
}
