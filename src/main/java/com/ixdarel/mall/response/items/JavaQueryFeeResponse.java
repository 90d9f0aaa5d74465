/*
 * Batch freight query response; it declares no data beyond its base class.
 */
package com.ixdarel.mall.response.items;

import com.ixdarel.mall.response.JavaAbstractResponse;

/**
 * 无线集：批量查询运费
 */
public class JavaQueryFeeResponse extends JavaAbstractResponse {

	private static final long serialVersionUID = 1L;
}
