/*
 * Collects the nine string values sent when placing a data top-up order, with plain accessors and
 * no checks.
 */
package com.ixdarel.mall.domain;

import java.io.Serializable;

/**
 * 流量充值下单参数
 */
public class FlowRechargeVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mobile;
	/**
	 * Stored exactly as set; this class does not confirm the code matches any offered package.
	 */
	private String productCode;
	private String memberId;
	private String memberName;
	/** 生效类型 */
	private String activeType;
	/** 套餐名 */
	private String mealName;
	/**
	 * The request IP is kept as plain text without format validation.
	 */
	private String reqIp;
	/**
	 * Latitude and longitude are strings, so the class performs no numeric range check on them.
	 */
	private String lat;
	private String lon;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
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

	public String getActiveType() {
		return activeType;
	}

	public void setActiveType(String activeType) {
		this.activeType = activeType;
	}

	public String getMealName() {
		return mealName;
	}

	public void setMealName(String mealName) {
		this.mealName = mealName;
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
}
