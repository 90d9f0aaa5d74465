/*
 * Starts an online-banking top-up of the wallet at /webservices/api/onlineRecharge and parses
 * OnlineRechargeResponse. It sends the account, orderID, name, mobile, amount and the card's
 * number, bank name, bankPro and bankCity. getRequestParams builds the map from these properties
 * and then merges the base toMap() entries.
 */
package com.ixdarel.mall.request.epay;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.epay.OnlineRechargeResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

/**
 * 钱包：网银充值
 */
public class OnlineRechargeRequest extends JavaAbstractRequest implements RequestInterface<OnlineRechargeResponse> {

	private static final long serialVersionUID = 1L;

	private String accountID;
	/**
	 * Sent as given; this class does not generate it.
	 */
	private String orderID;
	private String name;
	private String mobile;
	/**
	 * A decimal value kept as a String, so "50" and "50.00" go to the server exactly as written.
	 */
	private String amount;
	/**
	 * The card details are independent strings and are not cross-checked here.
	 */
	private String bankAccount;
	private String bankName;
	/**
	 * bankPro and bankCity are passed through unchanged.
	 */
	private String bankPro;
	private String bankCity;

	public String getAccountID() {
		return accountID;
	}

	public void setAccountID(String accountID) {
		this.accountID = accountID;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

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

	public String getBankAccount() {
		return bankAccount;
	}

	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankPro() {
		return bankPro;
	}

	public void setBankPro(String bankPro) {
		this.bankPro = bankPro;
	}

	public String getBankCity() {
		return bankCity;
	}

	public void setBankCity(String bankCity) {
		this.bankCity = bankCity;
	}

	@Override
	public String getApiMethod() {
		return "/webservices/api/onlineRecharge";
	}

	@Override
	public Map<String, Object> getRequestParams() {
		Map<String, Object> params = Utils.convertObjToMap(this);
		// 钱包签名需要 reqTime
		params.putAll(toMap());
		return params;
	}

	@Override
	public Class<OnlineRechargeResponse> getResponseClass() {
		return OnlineRechargeResponse.class;
	}
}
