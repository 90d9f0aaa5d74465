/*
 * Creates a bank-card transfer order. The caller fills an UnionPayTransferCreateOrderVO with
 * sender, card, amounts, payee, region and position, then sets it with setDataMap.
 * getRequestParams converts only that object, and the reply is read as
 * JavaUnionPayTransferCreateOrderResponse. Unlike most requests here, the wire key "dataMap" comes
 * from the field's own name rather than a @JSONField annotation.
 */
package com.ixdarel.mall.request.unionpaytransfer;

import com.ixdarel.mall.domain.FamilyAreaInfo;
import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.unionpaytransfer.JavaUnionPayTransferCreateOrderResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.io.Serializable;
import java.util.Map;

/**
 * 银联转账：生成订单
 */
public class JavaUnionPayTransferCreateOrderRequest extends JavaAbstractRequest implements RequestInterface<JavaUnionPayTransferCreateOrderResponse> {

	private static final long serialVersionUID = 1L;

	/**
	 * Renaming this field or its accessors would change the serialized key, because no annotation
	 * pins it to "dataMap".
	 */
	private UnionPayTransferCreateOrderVO dataMap;

	public UnionPayTransferCreateOrderVO getDataMap() {
		return dataMap;
	}

	public void setDataMap(UnionPayTransferCreateOrderVO dataMap) {
		this.dataMap = dataMap;
	}

	@Override
	public String getApiMethod() {
		return "/transfer/createOrder";
	}

	@Override
	public Map<String, Object> getRequestParams() {
		// The map comes from the nested VO alone; the outer request adds nothing of its own.
		return Utils.convertObjToMap(dataMap);
	}

	@Override
	public Class<JavaUnionPayTransferCreateOrderResponse> getResponseClass() {
		return JavaUnionPayTransferCreateOrderResponse.class;
	}

	/**
	 * Transfer order payload; apart from areaSelected, every field is a String that the caller
	 * formats before setting it.
	 */
	public static class UnionPayTransferCreateOrderVO implements Serializable {

		private static final long serialVersionUID = 1L;

		private String mobile;
		private String memberId;
		private String memberName;
		/**
		 * The requesting client's IP is sent as plain text; nothing in this class fills it in.
		 */
		private String reqIp;
		private String cardNo;
		/**
		 * amount and feeAmount are separate strings; this class does not add them together or
		 * check one against the other.
		 */
		private String amount;
		/** 手续费（元） */
		private String feeAmount;
		/**
		 * Payee name and mobile identify the receiving side, while mobile and memberId above
		 * belong to the sender.
		 */
		private String payeeName;
		private String payeeMobile;
		/**
		 * These strings are what the order carries as region. Setting areaSelected does not update
		 * them, so the two must be kept in step by the caller.
		 */
		private String province;
		private String city;
		/** 界面选择的省市，只在确认页显示用 */
		private FamilyAreaInfo areaSelected;
		/**
		 * Coordinates are text, so precision is whatever the caller supplies.
		 */
		private String lat;
		private String lon;

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getMemberId() {
			return memberId;
		}

		public void setMemberId(String memberId) {
			this.memberId = memberId;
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

		public String getCardNo() {
			return cardNo;
		}

		public void setCardNo(String cardNo) {
			this.cardNo = cardNo;
		}

		public String getAmount() {
			return amount;
		}

		public void setAmount(String amount) {
			this.amount = amount;
		}

		public String getFeeAmount() {
			return feeAmount;
		}

		public void setFeeAmount(String feeAmount) {
			this.feeAmount = feeAmount;
		}

		public String getPayeeName() {
			return payeeName;
		}

		public void setPayeeName(String payeeName) {
			this.payeeName = payeeName;
		}

		public String getPayeeMobile() {
			return payeeMobile;
		}

		public void setPayeeMobile(String payeeMobile) {
			this.payeeMobile = payeeMobile;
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

		public FamilyAreaInfo getAreaSelected() {
			return areaSelected;
		}

		public void setAreaSelected(FamilyAreaInfo areaSelected) {
			this.areaSelected = areaSelected;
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
