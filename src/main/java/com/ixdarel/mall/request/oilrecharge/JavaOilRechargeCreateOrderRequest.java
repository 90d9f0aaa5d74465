/*
 * Describes the fuel-card top-up order call. The caller fills a RequestVo with the card, holder,
 * amounts and the client's IP and position, then attaches it with setRequestVo. getRequestParams
 * converts only that object through Utils.convertObjToMap, and the reply type is
 * JavaOilRechargeCreateOrderResponse. The RequestVo must be set before getRequestParams is called.
 */
package com.ixdarel.mall.request.oilrecharge;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.oilrecharge.JavaOilRechargeCreateOrderResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.io.Serializable;
import java.util.Map;

/**
 * 加油卡充值：生成订单
 */
public class JavaOilRechargeCreateOrderRequest extends JavaAbstractRequest implements RequestInterface<JavaOilRechargeCreateOrderResponse> {

	private static final long serialVersionUID = 1L;

	/**
	 * fastjson writes this object under "dataMap", so the outer JSON shape does not depend on the
	 * field name requestVo.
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
		return "/member/oil/createOrder";
	}

	@Override
	public Map<String, Object> getRequestParams() {
		// Nothing from the outer request is added; the map is exactly the RequestVo's contents at
		// call time.
		return Utils.convertObjToMap(requestVo);
	}

	@Override
	public Class<JavaOilRechargeCreateOrderResponse> getResponseClass() {
		return JavaOilRechargeCreateOrderResponse.class;
	}

	/**
	 * Order payload for a fuel-card top-up; every field is a String, so monetary values and
	 * coordinates must be formatted by the caller before they are set.
	 */
	public static class RequestVo implements Serializable {

		private static final long serialVersionUID = 1L;

		private String cardId;
		private String cardType;
		private String holderName;
		private String phone;
		/**
		 * faceValue and amount are stored separately and passed as given; this class does no
		 * arithmetic between the card value and the charged amount.
		 */
		private String faceValue;
		private String amount;
		private String memberName;
		/**
		 * The requesting client's IP travels with the order as plain text; nothing here fills it
		 * in automatically.
		 */
		private String createIp;
		/**
		 * Latitude and longitude are kept as strings, so their precision and format are whatever
		 * the caller supplies.
		 */
		private String lat;
		private String lon;

		public String getCardId() {
			return cardId;
		}

		public void setCardId(String cardId) {
			this.cardId = cardId;
		}

		public String getCardType() {
			return cardType;
		}

		public void setCardType(String cardType) {
			this.cardType = cardType;
		}

		public String getHolderName() {
			return holderName;
		}

		public void setHolderName(String holderName) {
			this.holderName = holderName;
		}

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getFaceValue() {
			return faceValue;
		}

		public void setFaceValue(String faceValue) {
			this.faceValue = faceValue;
		}

		public String getAmount() {
			return amount;
		}

		public void setAmount(String amount) {
			this.amount = amount;
		}

		public String getMemberName() {
			return memberName;
		}

		public void setMemberName(String memberName) {
			this.memberName = memberName;
		}

		public String getCreateIp() {
			return createIp;
		}

		public void setCreateIp(String createIp) {
			this.createIp = createIp;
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
	}
}
