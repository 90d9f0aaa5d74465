/*
 * Pairs each wallet transaction type with the id string used as orderType and a display name. All
 * uses an empty id.
 */
package com.ixdarel.mall.wallet;

/**
 * 钱包交易类型（交易记录的 orderType）
 */
public enum OrderType {
	All("", "全部"),
	Recharge("0", "充值"),
	Transfer("1", "转账"),
	Withdraw("2", "提现"),
	Refund("3", "退款"),
	Shopping("4", "购物"),
	Convenience("5", "便民服务"),
	Finance("6", "金融理财"),
	Insurance("7", "购买保险"),
	Collection("8", "代收货款"),
	Profit("9", "分润");

	private String id;
	private String name;

	OrderType(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
