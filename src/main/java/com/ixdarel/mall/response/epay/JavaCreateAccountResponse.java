/*
 * Declares no fields of its own, so only respCode and respMsg are read from this reply.
 */
package com.ixdarel.mall.response.epay;

import com.ixdarel.mall.response.JavaAbstractResponse;

/**
 * 钱包：开户
 */
public class JavaCreateAccountResponse extends JavaAbstractResponse {

	private static final long serialVersionUID = 1L;
}
