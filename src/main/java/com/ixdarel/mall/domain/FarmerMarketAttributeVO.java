/*
 * Groups an attribute name with its list of value entries, each one a FarmerMarketAttValueVO.
 */
package com.ixdarel.mall.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 农副产品 商品属性实体
 */

public class FarmerMarketAttributeVO implements Serializable {

	private static final long serialVersionUID = 1L;
	public List<FarmerMarketAttValueVO> marketAttValueList;
	public String name;
}
