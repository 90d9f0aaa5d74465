/*
 * Carries a shop order's product, goods, store and amount details on top of the fields in
 * BaseOrderCommon. Any other keyed data goes in the ExtendInfo map.
 */
package com.ixdarel.mall.old.data.order;

import java.util.Hashtable;

/**
 * 商城订单
 */
public class ShopOrderCommon extends BaseOrderCommon {
	private String ProductDescription;
	private String ImgUrl;
	private String ProductName;
	/** 实际商品ID */
	private String GoodsId;
	/** 实际商品名称 */
	private String GoodsName;

	private String GoodsCategoryId;
	/**
	 * A float here, while MallOrderInfo keeps its total as a String.
	 */
	private float TotalAmount;
	private String StoreId;
	private String StoreName;
	/**
	 * A Hashtable throws NullPointerException on a null key or value, so absent entries must be
	 * left out rather than stored as null.
	 */
	private Hashtable<String, Object> ExtendInfo;

	/**
	 * Starts with an empty map, so getExtendInfo() is non-null unless setExtendInfo(null) is
	 * called later.
	 */
	public ShopOrderCommon() {
		setExtendInfo(new Hashtable<String, Object>());
	}

	public String getProductDescription() {
		return ProductDescription;
	}

	public void setProductDescription(String productDescription) {
		this.ProductDescription = productDescription;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}

	public String getProductName() {
		return ProductName;
	}

	public void setProductName(String productName) {
		ProductName = productName;
	}

	public String getGoodsId() {
		return GoodsId;
	}

	public void setGoodsId(String goodsId) {
		GoodsId = goodsId;
	}

	public String getGoodsName() {
		return GoodsName;
	}

	public void setGoodsName(String goodsName) {
		this.GoodsName = goodsName;
	}

	public String getGoodsCategoryId() {
		return GoodsCategoryId;
	}

	public void setGoodsCategoryId(String goodsCategoryId) {
		this.GoodsCategoryId = goodsCategoryId;
	}

	public float getTotalAmount() {
		return TotalAmount;
	}

	public void setTotalAmount(float total) {
		TotalAmount = total;
	}

	public String getStoreId() {
		return StoreId;
	}

	public void setStoreId(String storeId) {
		StoreId = storeId;
	}

	public String getStoreName() {
		return StoreName;
	}

	public void setStoreName(String storeName) {
		StoreName = storeName;
	}

	public Hashtable<String, Object> getExtendInfo() {
		return ExtendInfo;
	}

	/**
	 * Stores the given map itself, so later changes to it by the caller show through
	 * getExtendInfo().
	 */
	public void setExtendInfo(Hashtable<String, Object> extendInfo) {
		ExtendInfo = extendInfo;
	}

}
