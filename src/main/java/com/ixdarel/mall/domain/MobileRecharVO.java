/*
 * Collects the eight string values sent when placing a phone top-up order, with plain accessors
 * and no validation.
 */
package com.ixdarel.mall.domain;

import java.io.Serializable;

/**
 * 话费充值下单参数
 */
public class MobileRecharVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * amount and salePrice are separate strings; nothing here relates them or parses either.
	 */
	private String amount;
	private String memberId;
	private String memberName;
	private String mobile;
	/**
	 * The request IP is plain text with no format check.
	 */
	private String reqIp;
	private String salePrice;
	/**
	 * Latitude and longitude are kept as text, with no numeric validation.
	 */
	private String lat;
	private String lon;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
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

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getReqIp() {
		return reqIp;
	}

	public void setReqIp(String reqIp) {
		this.reqIp = reqIp;
	}

	public String getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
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
