/*
 * Violation-lookup length check response carrying no fields beyond its base class.
 */
package com.ixdarel.mall.response.weizhang;

import com.ixdarel.mall.response.JavaAbstractResponse;

/**
 * 违章：车架号/发动机号位数校验
 */
public class JavaIsLenGreatThanSixResponse extends JavaAbstractResponse {

	private static final long serialVersionUID = 1L;
}
