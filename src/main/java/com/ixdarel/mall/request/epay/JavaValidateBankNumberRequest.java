/*
 * Sends accountID and a card number to /webservices/api/bankType/getCardType to get the card's
 * type, parsed as JavaValidateBankNumberResponse. Parameters are this object's properties plus the
 * base toMap() entries merged last.
 */
package com.ixdarel.mall.request.epay;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.epay.JavaValidateBankNumberResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

/**
 * 钱包：按卡号查询银行卡类型
 */
public class JavaValidateBankNumberRequest extends JavaAbstractRequest implements RequestInterface<JavaValidateBankNumberResponse> {

	private static final long serialVersionUID = 1L;

	private String accountID;
	/**
	 * The card number as a String, so leading zeros and the full length survive; spacing is
	 * whatever the caller passes.
	 */
	private String bankAccount;

	public String getAccountID() {
		return accountID;
	}

	public void setAccountID(String accountID) {
		this.accountID = accountID;
	}

	public String getBankAccount() {
		return bankAccount;
	}

	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}

	@Override
	public String getApiMethod() {
		return "/webservices/api/bankType/getCardType";
	}

	@Override
	public Map<String, Object> getRequestParams() {
		Map<String, Object> params = Utils.convertObjToMap(this);
		// 钱包签名需要 reqTime
		params.putAll(toMap());
		return params;
	}

	@Override
	public Class<JavaValidateBankNumberResponse> getResponseClass() {
		return JavaValidateBankNumberResponse.class;
	}
}
