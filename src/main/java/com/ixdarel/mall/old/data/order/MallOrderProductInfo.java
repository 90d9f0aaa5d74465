package com.ixdarel.mall.old.data.order;

/**
 * 商城订单里的一件商品。
 */
public class MallOrderProductInfo {

	/** 数量，接口给的是文本 */
	private String Qty;

	/**
	 * Raw text from the server; callers parse it themselves.
	 */
	public String getQty() {
		return Qty;
	}
}
