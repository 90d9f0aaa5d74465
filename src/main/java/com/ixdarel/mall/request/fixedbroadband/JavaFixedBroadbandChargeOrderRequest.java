/*
 * Creates a fixed-line broadband recharge order: the caller fills a FixedBroadbandOrderVO, stores
 * it with setmFixedBroadbandVO, getRequestParams converts it into the parameter map for the
 * order-creation path, and the reply is parsed as JavaFixedBroadbandRechargeOrderReponse. The
 * nested value object is a serializable holder of string fields with getters and setters and no
 * checks of its own.
 */
package com.ixdarel.mall.request.fixedbroadband;

import com.alibaba.fastjson.annotation.JSONField;
import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.fixedbroadbandrecharge.JavaFixedBroadbandRechargeOrderReponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.io.Serializable;
import java.util.Map;

/**
 * @Description : 固话宽带充值生成订单
 */
public class JavaFixedBroadbandChargeOrderRequest extends JavaAbstractRequest implements RequestInterface<JavaFixedBroadbandRechargeOrderReponse> {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * The accessors are named for mFixedBroadbandVO, not for this field's name, so lookups by
	 * accessor name see the shorter name; the JSON name is dataMap.
	 */
	@JSONField(name = "dataMap")
	private FixedBroadbandOrderVO mFixedBroadbandOrderVO;

	public FixedBroadbandOrderVO getmFixedBroadbandVO() {
		return mFixedBroadbandOrderVO;
	}

	public void setmFixedBroadbandVO(FixedBroadbandOrderVO mFixedBroadbandOrderVO) {
		this.mFixedBroadbandOrderVO = mFixedBroadbandOrderVO;
	}

	@Override
	public String getApiMethod() {
		return "/member/broanband/createOrder";
	}

	@Override
	public Map<String, Object> getRequestParams() {
		return Utils.convertObjToMap(mFixedBroadbandOrderVO);
	}

	@Override
	public Class<JavaFixedBroadbandRechargeOrderReponse> getResponseClass() {
		return JavaFixedBroadbandRechargeOrderReponse.class;
	}
	/**
	 * Every order value, amounts and coordinates included, is a String, so formatting and parsing
	 * stay with the caller; the fixed serialVersionUID keeps serialized forms compatible while the
	 * fields are unchanged.
	 */
	public static class FixedBroadbandOrderVO implements Serializable{
		private static final long serialVersionUID = 1L;
		private String memberId;
		/**
		 * totalAmount and rechargeAmount are separate fields; nothing here ties one to the other.
		 */
		private String totalAmount;
		private String orderFrom;
		private String orderClassify;
		/**
		 * reqIp, lat and lon are set by the caller; this class does not fill them in.
		 */
		private String reqIp;
		private String lat;
		private String lon;
		private String rechargeType;
		private String operateShop;
		private String rechargeNumber;
		private String rechargeAmount;
		public String getMemberId() {
			return memberId;
		}
		public void setMemberId(String memberId) {
			this.memberId = memberId;
		}
		public String getTotalAmount() {
			return totalAmount;
		}
		public void setTotalAmount(String totalAmount) {
			this.totalAmount = totalAmount;
		}
		public String getOrderFrom() {
			return orderFrom;
		}
		public void setOrderFrom(String orderFrom) {
			this.orderFrom = orderFrom;
		}
		public String getOrderClassify() {
			return orderClassify;
		}
		public void setOrderClassify(String orderClassify) {
			this.orderClassify = orderClassify;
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
		public String getRechargeType() {
			return rechargeType;
		}
		public void setRechargeType(String rechargeType) {
			this.rechargeType = rechargeType;
		}
		public String getOperateShop() {
			return operateShop;
		}
		public void setOperateShop(String operateShop) {
			this.operateShop = operateShop;
		}
		public String getRechargeNumber() {
			return rechargeNumber;
		}
		public void setRechargeNumber(String rechargeNumber) {
			this.rechargeNumber = rechargeNumber;
		}
		public String getRechargeAmount() {
			return rechargeAmount;
		}
		public void setRechargeAmount(String rechargeAmount) {
			this.rechargeAmount = rechargeAmount;
		}
	}
}
