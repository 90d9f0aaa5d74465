/*
 * Cancels an order: orderId and memberId are flat fields, getRequestParams converts the request
 * object itself for the "/orders/cancelOrder" path, and the reply is read as CancelOrderResponse.
 */
package com.ixdarel.mall.request.order;

import com.ixdarel.mall.request.JavaAbstractRequest;
import com.ixdarel.mall.response.order.CancelOrderResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.request.RequestInterface;

import java.util.Map;

/**
 * 取消订单
 */
public class CancelOrderRequest extends JavaAbstractRequest implements RequestInterface<CancelOrderResponse> {

	private static final long serialVersionUID = 1L;

	private String orderId;
	private String memberId;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	@Override
	public String getApiMethod() {
		return "/orders/cancelOrder";
	}

	@Override
	public Map<String, Object> getRequestParams() {
		// There is no dataMap wrapper here, so this object's own fields make up the map.
		return Utils.convertObjToMap(this);
	}

	@Override
	public Class<CancelOrderResponse> getResponseClass() {
		return CancelOrderResponse.class;
	}
}
