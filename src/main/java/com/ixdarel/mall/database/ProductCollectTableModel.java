/*
 * Serializable holder for one saved-favourite record: text ids and names, a double price, a long
 * creation time, and the detailJson and isFarmer text fields that onUpgrade adds to
 * product_collect when they are absent.
 */
package com.ixdarel.mall.database;

import java.io.Serializable;

/**
 * 商品收藏（product_collect 表的一行）
 */
public class ProductCollectTableModel implements Serializable {

	/**
	 * Fixed at 1, so serialized instances stay readable only while the field set remains
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String memberId;
	private String shopId;
	private String productId;
	private String productName;
	private String imgUrl;
	/**
	 * A primitive double, so an unset price reads as 0.0 rather than null.
	 */
	private double salePrice;
	/**
	 * A primitive long that defaults to 0 when never set; this class records no unit for it.
	 */
	private long createTime;
	/** 易通批发商品详情 JSON */
	private String detailJson;
	/** "1" 为农产品 */
	private String isFarmer;

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public double getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(double salePrice) {
		this.salePrice = salePrice;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getDetailJson() {
		return detailJson;
	}

	/**
	 * The JSON text is stored and returned as given; nothing here parses or checks it.
	 */
	public void setDetailJson(String detailJson) {
		this.detailJson = detailJson;
	}

	public String getIsFarmer() {
		return isFarmer;
	}

	public void setIsFarmer(String isFarmer) {
		this.isFarmer = isFarmer;
	}
}
