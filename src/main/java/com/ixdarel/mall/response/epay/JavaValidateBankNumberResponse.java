/*
 * Declares no fields of its own, so only respCode and respMsg are read from this reply.
 */
package com.ixdarel.mall.response.epay;

import com.ixdarel.mall.response.JavaAbstractResponse;

/**
 * 钱包：银行卡类型查询
 */
public class JavaValidateBankNumberResponse extends JavaAbstractResponse {

	private static final long serialVersionUID = 1L;
}
