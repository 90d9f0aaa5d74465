/*
 * Cancel-order response with no fields of its own beyond its base class.
 */
package com.ixdarel.mall.response.order;

import com.ixdarel.mall.response.JavaAbstractResponse;

/**
 * 取消订单
 */
public class CancelOrderResponse extends JavaAbstractResponse {

	private static final long serialVersionUID = 1L;
}
