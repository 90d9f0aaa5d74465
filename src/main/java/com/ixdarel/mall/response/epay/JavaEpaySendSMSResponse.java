/*
 * Declares no fields of its own, so only respCode and respMsg are read from this reply.
 */
package com.ixdarel.mall.response.epay;

import com.ixdarel.mall.response.JavaAbstractResponse;

/**
 * 钱包：发送短信验证码
 */
public class JavaEpaySendSMSResponse extends JavaAbstractResponse {

	private static final long serialVersionUID = 1L;
}
