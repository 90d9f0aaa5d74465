/*
 * Holds the name of one value of a farm product attribute.
 */
package com.ixdarel.mall.domain;

import java.io.Serializable;

/**
 * 农副产品 市场价值实体
 */
public class FarmerMarketAttValueVO implements Serializable {
	private static final long serialVersionUID = 1L;
	public String name;
}
