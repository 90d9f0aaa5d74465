/*
 * Declares no fields of its own, so only respCode and respMsg are read from this reply.
 */
package com.ixdarel.mall.response.airflyticket;

import com.ixdarel.mall.response.JavaAbstractResponse;

/**
 * 机票：舱位退改签规则
 */
public class JavaGetCabinRuleResponse extends JavaAbstractResponse {

	private static final long serialVersionUID = 1L;
}
