/*
 * Order line data that adds product, goods and store fields to what BaseOrderCommon already holds.
 * The ExtendInfo table carries extra key-value data and is created empty in the constructor, so
 * reads after construction return a table unless setExtendInfo replaces it with null.
 */
package com.ixdarel.mall.data.order;

import java.util.Hashtable;

public class ShopOrderCommon extends BaseOrderCommon{
	private String ProductDescription;//产品描述
	private String ImgUrl;//图片地址
	private String ProductName;//商品名称
	private String GoodsId;//商品编号
	private String GoodsName;//商品名称
	private String GoodsCategoryId;//商品种类编号
	/**
	 * A float total, so amounts carry float rounding, and nothing recomputes it from other fields.
	 */
	private float  TotalAmount;//商品总价
	private String StoreId;//商家Id
	private String StoreName;//商家名称
	/**
	 * A Hashtable, so putting a null key or null value throws NullPointerException.
	 */
	private Hashtable<String, Object> ExtendInfo;
	public ShopOrderCommon(){
		// Goes through the setter, so a subclass that overrides setExtendInfo also sees this first
		// assignment.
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
		GoodsName = goodsName;
	}
	public String getGoodsCategoryId() {
		return GoodsCategoryId;
	}
	public void setGoodsCategoryId(String goodsCategoryId) {
		GoodsCategoryId = goodsCategoryId;
	}
	public float getTotalAmount() {
		return TotalAmount;
	}
	public void setTotalAmount(float totalAmount) {
		TotalAmount = totalAmount;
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



	/**
	 * Returns the live table rather than a copy, so a caller's put changes this object's data.
	 */
	public Hashtable<String, Object> getExtendInfo() {
		return ExtendInfo;
	}



	/**
	 * Replaces the whole table, and the previous contents stay only with whoever still holds the
	 * old reference.
	 */
	public void setExtendInfo(Hashtable<String, Object> extendInfo) {
		ExtendInfo = extendInfo;
	}
	
	
}
