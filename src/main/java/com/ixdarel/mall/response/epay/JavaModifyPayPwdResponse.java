/*
 * Declares no fields of its own, so only respCode and respMsg are read from this reply.
 */
package com.ixdarel.mall.response.epay;

import com.ixdarel.mall.response.JavaAbstractResponse;

/**
 * 钱包：修改/校验支付密码
 */
public class JavaModifyPayPwdResponse extends JavaAbstractResponse {

	private static final long serialVersionUID = 1L;
}
