/*
 * Builds the request that creates a credit card repayment order at /member/credit/createOrder.
 * Only the nested RequestVo is sent: getRequestParams turns its fields into the parameter map, and
 * fastjson writes the field under the key "dataMap" when this object itself is serialized. The
 * reply is parsed as JavaCreditCardCreateOrderResponse. Unlike the wallet requests in this
 * document, no toMap() entries are merged here.
 */
package com.ixdarel.mall.request.creditcard;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.creditcard.JavaCreditCardCreateOrderResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.io.Serializable;
import java.util.Map;

/**
 * 信用卡还款：生成订单
 */
public class JavaCreditCardCreateOrderRequest extends JavaAbstractRequest implements RequestInterface<JavaCreditCardCreateOrderResponse> {

	private static final long serialVersionUID = 1L;

	/**
	 * fastjson uses "dataMap" as this field's key instead of the Java name.
	 */
	@JSONField(name = "dataMap")
	private RequestVo requestVo;

	public RequestVo getRequestVo() {
		return requestVo;
	}

	public void setRequestVo(RequestVo requestVo) {
		this.requestVo = requestVo;
	}

	@Override
	public String getApiMethod() {
		return "/member/credit/createOrder";
	}

	@Override
	public Map<String, Object> getRequestParams() {
		// The parameters are exactly RequestVo's properties; fields of this outer object and of
		// the base class are not added.
		return Utils.convertObjToMap(requestVo);
	}

	@Override
	public Class<JavaCreditCardCreateOrderResponse> getResponseClass() {
		return JavaCreditCardCreateOrderResponse.class;
	}

	/**
	 * Every value is a String, including amount and coordinates, so the caller formats numbers
	 * before setting them.
	 */
	public static class RequestVo implements Serializable {

		private static final long serialVersionUID = 1L;

		/** 收款人姓名 */
		private String payeeName;
		/** 信用卡号 */
		private String cardNo;
		/**
		 * Sent as given, beside cardNo; nothing here checks it against the card number.
		 */
		private String bankName;
		/**
		 * province and city are passed through as plain strings.
		 */
		private String province;
		private String city;
		/** 还款金额（元） */
		private String amount;
		private String mobile;
		private String memberName;
		/**
		 * Caller-supplied address string; this class does not look it up.
		 */
		private String reqIp;
		/**
		 * Latitude and longitude travel as strings, so their precision is whatever the caller
		 * writes.
		 */
		private String lat;
		private String lon;
		/** 支付渠道，见 Eenum.PayChannelType */
		private String payType;
		/** 付款人实名 */
		private String payName;
		/**
		 * Passed through unchanged; no default is set here.
		 */
		private String orderFrom;

		public String getPayeeName() {
			return payeeName;
		}

		public void setPayeeName(String payeeName) {
			this.payeeName = payeeName;
		}

		public String getCardNo() {
			return cardNo;
		}

		public void setCardNo(String cardNo) {
			this.cardNo = cardNo;
		}

		public String getBankName() {
			return bankName;
		}

		public void setBankName(String bankName) {
			this.bankName = bankName;
		}

		public String getProvince() {
			return province;
		}

		public void setProvince(String province) {
			this.province = province;
		}

		public String getCity() {
			return city;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public String getAmount() {
			return amount;
		}

		public void setAmount(String amount) {
			this.amount = amount;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getMemberName() {
			return memberName;
		}

		public void setMemberName(String memberName) {
			this.memberName = memberName;
		}

		public String getReqIp() {
			return reqIp;
		}

		public void setReqIp(String reqIp) {
			this.reqIp = reqIp;
		}

		public String getLat() {
			return lat;
		}

		public void setLat(String lat) {
			this.lat = lat;
		}

		public String getLon() {
			return lon;
		}

		public void setLon(String lon) {
			this.lon = lon;
		}

		public String getPayType() {
			return payType;
		}

		public void setPayType(String payType) {
			this.payType = payType;
		}

		public String getPayName() {
			return payName;
		}

		public void setPayName(String payName) {
			this.payName = payName;
		}

		public String getOrderFrom() {
			return orderFrom;
		}

		public void setOrderFrom(String orderFrom) {
			this.orderFrom = orderFrom;
		}
	}
}
