/*
 * Serializable order submission: member id and name, an int order type and the list of order
 * lines.
 */
package com.ixdarel.mall.data.order;

import java.io.Serializable;
import java.util.List;

/**
 * 提交的订单（Gson 输出，字段名即键名）
 */
public class OrderInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String MemberId;
	private String MemberName;
	private int OrderType;
	/**
	 * Typed as Object so one list can hold order lines of any class, such as BaseOrderCommon or
	 * BMOrderCommon.
	 */
	private List<Object> OrderCommons;

	public String getMemberId() {
		return MemberId;
	}

	public void setMemberId(String MemberId) {
		this.MemberId = MemberId;
	}

	public String getMemberName() {
		return MemberName;
	}

	public void setMemberName(String MemberName) {
		this.MemberName = MemberName;
	}

	public int getOrderType() {
		return OrderType;
	}

	public void setOrderType(int OrderType) {
		this.OrderType = OrderType;
	}

	public List<Object> getOrderCommons() {
		return OrderCommons;
	}

	public void setOrderCommons(List<Object> OrderCommons) {
		this.OrderCommons = OrderCommons;
	}
}
