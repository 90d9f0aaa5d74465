package com.ixdarel.mall.old.data.order;

import java.util.List;

/**
 * 提交的订单：会员及各订单行(ShopOrderCommon 等)，以 Gson 输出。
 */
public class OrderInfo {

	private String MemberId;
	private String MemberName;
	private int OrderType;
	private List<Object> OrderCommons;

	public void setMemberId(String memberId) {
		MemberId = memberId;
	}

	public void setMemberName(String memberName) {
		MemberName = memberName;
	}

	public void setOrderType(int orderType) {
		OrderType = orderType;
	}

	public void setOrderCommons(List<Object> orderCommons) {
		OrderCommons = orderCommons;
	}
}
