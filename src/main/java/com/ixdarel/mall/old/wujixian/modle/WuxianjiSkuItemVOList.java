/*
 * Serializable row of product and spec data for one SKU and spec pairing, so it can travel in an
 * Intent. Prices and stock are ints here, while skuItemVO keeps them as strings. Each field has a
 * plain accessor, with no checks or conversions.
 */
package com.ixdarel.mall.old.wujixian.modle;

import java.io.Serializable;

/**
 * 商品详情里的一条规格值(每个 SKU 的每个规格一条)，无规格商品只有一条。通过 Intent 传给规格选择页。
 */
public class WuxianjiSkuItemVOList implements Serializable {

	/**
	 * An explicit UID keeps Intent round trips working if the fields change.
	 */
	private static final long serialVersionUID = 1L;

	/** 商品 id */
	private String id;
	private String proname;
	/** 图片列表原串，逗号分隔，可能带 [] */
	private String imageStr;
	/** 单位分 */
	private int salePrice;
	private int marketPrice;
	private String skuId;
	private String skuSN;
	/**
	 * A whole count, which is 0 by default if it is never set.
	 */
	private int storeQuantity;
	private String specifyId;
	private String specifyValueId;
	/** 规格值名，无规格时为 null */
	private String value;

	public void setId(String id) {
		this.id = id;
	}

	public String getProname() {
		return proname;
	}

	public void setProname(String proname) {
		this.proname = proname;
	}

	public String getImageStr() {
		return imageStr;
	}

	public void setImageStr(String imageStr) {
		this.imageStr = imageStr;
	}

	public void setSalePrice(int salePrice) {
		this.salePrice = salePrice;
	}

	public void setMarketPrice(int marketPrice) {
		this.marketPrice = marketPrice;
	}

	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}

	public void setSkuSN(String skuSN) {
		this.skuSN = skuSN;
	}

	public void setStoreQuantity(int storeQuantity) {
		this.storeQuantity = storeQuantity;
	}

	public void setSpecifyId(String specifyId) {
		this.specifyId = specifyId;
	}

	public void setSpecifyValueId(String specifyValueId) {
		this.specifyValueId = specifyValueId;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
