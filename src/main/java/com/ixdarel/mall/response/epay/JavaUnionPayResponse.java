/*
 * Declares no fields of its own, so only respCode and respMsg are read from this reply.
 */
package com.ixdarel.mall.response.epay;

import com.ixdarel.mall.response.JavaAbstractResponse;

/**
 * 钱包：银联支付
 */
public class JavaUnionPayResponse extends JavaAbstractResponse {

	private static final long serialVersionUID = 1L;
}
