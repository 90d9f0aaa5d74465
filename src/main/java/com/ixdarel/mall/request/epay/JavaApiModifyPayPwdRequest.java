/*
 * Sends accountID, mobile, mobileCode and the old and new payment passwords to
 * /webservices/api/account/updatePayPassword and parses JavaModifyPayPwdResponse. Parameters are
 * built the same way as in the other wallet requests: property map first, base toMap() merged on
 * top.
 */
package com.ixdarel.mall.request.epay;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.epay.JavaModifyPayPwdResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

/**
 * 钱包：修改支付密码（只传旧密码时用于校验）
 */
public class JavaApiModifyPayPwdRequest extends JavaAbstractRequest implements RequestInterface<JavaModifyPayPwdResponse> {

	private static final long serialVersionUID = 1L;

	private String accountID;
	private String mobile;
	/**
	 * Verification code passed through as a string; it is not checked here.
	 */
	private String mobileCode;
	private String oldPayPsw;
	/**
	 * A field left unset stays null; whether a null property appears in the map depends on
	 * Utils.convertObjToMap.
	 */
	private String newPayPsw;

	public String getAccountID() {
		return accountID;
	}

	public void setAccountID(String accountID) {
		this.accountID = accountID;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMobileCode() {
		return mobileCode;
	}

	public void setMobileCode(String mobileCode) {
		this.mobileCode = mobileCode;
	}

	public String getOldPayPsw() {
		return oldPayPsw;
	}

	public void setOldPayPsw(String oldPayPsw) {
		this.oldPayPsw = oldPayPsw;
	}

	public String getNewPayPsw() {
		return newPayPsw;
	}

	public void setNewPayPsw(String newPayPsw) {
		this.newPayPsw = newPayPsw;
	}

	@Override
	public String getApiMethod() {
		return "/webservices/api/account/updatePayPassword";
	}

	@Override
	public Map<String, Object> getRequestParams() {
		Map<String, Object> params = Utils.convertObjToMap(this);
		// 钱包签名需要 reqTime
		params.putAll(toMap());
		return params;
	}

	@Override
	public Class<JavaModifyPayPwdResponse> getResponseClass() {
		return JavaModifyPayPwdResponse.class;
	}
}
