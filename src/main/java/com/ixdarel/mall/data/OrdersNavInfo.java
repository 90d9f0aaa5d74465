/*
 * Serializable order list tab: its label plus the order type, member id and status filter the tab
 * stands for.
 */
package com.ixdarel.mall.data;

import java.io.Serializable;

/**
 * 订单列表页签
 */
public class OrdersNavInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	/**
	 * Kept as a string here, while the submitted OrderInfo holds its order type as an int.
	 */
	private String orderType;
	private String memberid;
	/** 订单状态筛选，-1 为全部 */
	private String orderQueryStatusTag;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getMemberid() {
		return memberid;
	}

	public void setMemberid(String memberid) {
		this.memberid = memberid;
	}

	public String getOrderQueryStatusTag() {
		return orderQueryStatusTag;
	}

	/**
	 * Stored as given; per the field's note "-1" selects all statuses.
	 */
	public void setOrderQueryStatusTag(String orderQueryStatusTag) {
		this.orderQueryStatusTag = orderQueryStatusTag;
	}
}
