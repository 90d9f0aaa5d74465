/*
 * Carries one farm product list item as public Serializable fields. Prices and sales volume are
 * kept as strings, so callers must parse them before doing any arithmetic or comparison.
 */
package com.ixdarel.mall.domain;

import java.io.Serializable;

public class FarmerProductVO implements Serializable{
	private static final long serialVersionUID = 1L;
	public String areaId;
	public String fromId;
	public String imgUrl;
	public String productName;
	/** 商品ID */
	public String id;
	/** memproduct id */
	public String productId;
	/** 商品市场价 */
	public String marketPrice;
	/** 商品销售价 */
	public String salePrice;
	/** 销量 */
	public String tradeAmount;
}
