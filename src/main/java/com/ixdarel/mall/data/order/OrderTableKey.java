package com.ixdarel.mall.data.order;

/**
 * 订单明细表的键名（BMOrderCommon.DetailInfo 的 key）
 */
public class OrderTableKey {

	/**
	 * name() gives the key text, so renaming a constant changes the key.
	 */
	public enum Keys {
		/** 违章订单明细 */
		TRAFFIC_ORDER_LOG_DETAIL
	}
}
