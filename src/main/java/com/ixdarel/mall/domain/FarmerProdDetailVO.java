package com.ixdarel.mall.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 农副产品 商品详情页面 
 */
public class FarmerProdDetailVO implements Serializable {

	/**
	 * The public no-argument constructor lets JSON binding and deserialization build empty
	 * instances.
	 */
	public FarmerProdDetailVO() {
	}

	private static final long serialVersionUID = 1L;

	/** ID */
	public String id;
	/** 所属商家 */
	public String storeId;
	/** 品牌基地 */
	public String storeName;
	/** 商品id */
	public String productId;
	/** 商品名称 */
	public String productName;
	
	/**
	 * thumb小图
	 */
	
	public List<String> smallImage;
	
	/**
	 *image 大图 产品图片大图 
	 */
	public String bigImage;
	/** 商品描述 */
	public String describe;
	/**商品详情*/
	public String detail;
	/** 商品市场价 */
	public String marketPrice;
	/** 商品销售价 */
	public String salePrice;
	/** 运费 */
	public String freight;
	/** 运费模板id */
	public String freightTemplateId;
	/** 库存 */
	public int store;
	/**
	 * 商品属性
	 */
	public List<FarmerMarketAttributeVO> marketAttributeList;
	/**
	 * 是否包邮
	 */
	public String isPinkage;
}
