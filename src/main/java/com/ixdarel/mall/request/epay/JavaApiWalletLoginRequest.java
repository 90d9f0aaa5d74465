/*
 * Logs the user into the wallet at /webservices/api/user/login, sending accountName, ipAddr,
 * memberID and mobile, and parses JavaWalletLoginResponse. Parameters come from this object's
 * properties with the base toMap() entries merged in last.
 */
package com.ixdarel.mall.request.epay;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.epay.JavaWalletLoginResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

/**
 * 钱包：登录（accountName 为空时按会员号、手机号登录）
 */
public class JavaApiWalletLoginRequest extends JavaAbstractRequest implements RequestInterface<JavaWalletLoginResponse> {

	private static final long serialVersionUID = 1L;

	/**
	 * An unset value stays null here; whether the key is omitted or sent as null depends on
	 * Utils.convertObjToMap.
	 */
	private String accountName;
	/**
	 * Address string supplied by the caller, not looked up by this class.
	 */
	private String ipAddr;
	private String memberID;
	private String mobile;

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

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

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	@Override
	public String getApiMethod() {
		return "/webservices/api/user/login";
	}

	@Override
	public Map<String, Object> getRequestParams() {
		Map<String, Object> params = Utils.convertObjToMap(this);
		// 钱包签名需要 reqTime
		params.putAll(toMap());
		return params;
	}

	@Override
	public Class<JavaWalletLoginResponse> getResponseClass() {
		return JavaWalletLoginResponse.class;
	}
}
