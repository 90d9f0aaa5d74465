/*
 * Declares no fields of its own, so only respCode and respMsg are read from this reply.
 */
package com.ixdarel.mall.response.hotelbook;

import com.ixdarel.mall.response.JavaAbstractResponse;

/**
 * 酒店预订：提交订单
 */
public class JavaHotelBookSubmitOrdersRespense extends JavaAbstractResponse {

	private static final long serialVersionUID = 1L;
}
