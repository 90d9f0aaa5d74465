/*
 * Pays one or more orders through the wallet's UnionPay endpoint, /webservices/api/pay/unionpay.
 * The account, mobile, verification code and payment password travel next to a list of PayOrderVo
 * held in the field named json. getRequestParams converts this object, list included, into a map
 * and then merges the base toMap() entries. The reply is parsed as JavaUnionPayResponse.
 */
package com.ixdarel.mall.request.epay;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.epay.JavaUnionPayResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 钱包：银联支付
 */
public class JavaApiUnionPayRequest extends JavaAbstractRequest implements RequestInterface<JavaUnionPayResponse> {

	private static final long serialVersionUID = 1L;

	private String accountID;
	private String mobile;
	/**
	 * The SMS code the user entered, sent as a string with no format check.
	 */
	private String verificationCode;
	/**
	 * Put into the map as set; this class does not transform it.
	 */
	private String payPassword;
	/** 待支付订单 */
	private List<PayOrderVo> json;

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

	public String getVerificationCode() {
		return verificationCode;
	}

	public void setVerificationCode(String verificationCode) {
		this.verificationCode = verificationCode;
	}

	public String getPayPassword() {
		return payPassword;
	}

	public void setPayPassword(String payPassword) {
		this.payPassword = payPassword;
	}

	public List<PayOrderVo> getJson() {
		return json;
	}

	public void setJson(List<PayOrderVo> json) {
		this.json = json;
	}

	@Override
	public String getApiMethod() {
		return "/webservices/api/pay/unionpay";
	}

	@Override
	public Map<String, Object> getRequestParams() {
		// The order list becomes a single map value, and how it is encoded is left to
		// Utils.convertObjToMap.
		Map<String, Object> params = Utils.convertObjToMap(this);
		// 钱包签名需要 reqTime
		params.putAll(toMap());
		return params;
	}

	@Override
	public Class<JavaUnionPayResponse> getResponseClass() {
		return JavaUnionPayResponse.class;
	}

	/**
	 * One order inside the json list, so several orders can be paid in a single request.
	 */
	public static class PayOrderVo implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * Each entry carries its own orderNo; duplicates in the list are not filtered here.
		 */
		private String orderNo;
		private String orderDesc;
		/**
		 * A decimal amount kept as a String, so the caller decides its formatting.
		 */
		private String tradeAmount;
		/**
		 * tradeCode and tradeName are passed through unchanged for each order.
		 */
		private String tradeCode;
		private String tradeName;

		public String getOrderNo() {
			return orderNo;
		}

		public void setOrderNo(String orderNo) {
			this.orderNo = orderNo;
		}

		public String getOrderDesc() {
			return orderDesc;
		}

		public void setOrderDesc(String orderDesc) {
			this.orderDesc = orderDesc;
		}

		public String getTradeAmount() {
			return tradeAmount;
		}

		public void setTradeAmount(String tradeAmount) {
			this.tradeAmount = tradeAmount;
		}

		public String getTradeCode() {
			return tradeCode;
		}

		public void setTradeCode(String tradeCode) {
			this.tradeCode = tradeCode;
		}

		public String getTradeName() {
			return tradeName;
		}

		public void setTradeName(String tradeName) {
			this.tradeName = tradeName;
		}
	}
}
