/*
 * Response to creating a water, electricity or gas order; the dataMap result returns the new
 * order's id together with the member id it belongs to.
 */
package com.ixdarel.mall.response.waterelectricitygas;

import com.ixdarel.mall.response.JavaAbstractResponse;

import java.io.Serializable;

/**
 * 说明：水电煤创建订单响应
 */
public class JavaPostWaterElectricCreateOrderResponse extends JavaAbstractResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	public PostWaterElectricCreateOrderResult dataMap;

	public static class PostWaterElectricCreateOrderResult {

		public String orderId; // 订单ID
		public String memberId; // 会员ID

	}
}
