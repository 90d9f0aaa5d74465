/*
 * Carries one product as received from list and search responses, with prices and stock kept as
 * strings. Only getFirstImageBig does any work: it picks one image URL from either the multi-image
 * field or the single-image field.
 */
package com.ixdarel.mall.old.wujixian.modle;

/**
 * 无极限商品列表项(首页模块商品、搜索结果)。
 */
public class WuxianjiHomeProductModle {

	private String id;
	private String name;
	/** 搜索接口给的单张图片 */
	private String imageUrl;
	/** 首页模块给的图片列表，逗号分隔，可能带 [] */
	private String imagesUrl;
	private String salePrice;
	private String salePriceYuan;
	private String marketPrice;
	private String marketPriceYuan;
	private String deleted;
	private String feeType;
	private String freeStore;
	private String integral;
	private String marketable;
	private String remainStoreQuantity;
	private String specifyEnabled;
	private String storeQuantity;
	private String storeWarnNum;

	/**
	 * 列表显示用的大图：图片列表的第一张，没有列表时用单张图片。
	 */
	public String getFirstImageBig() {
		// The image list wins when it is non-empty. An empty string falls through to the single
		// image.
		String src = (imagesUrl != null && imagesUrl.length() > 0) ? imagesUrl : imageUrl;
		// When both image fields are missing, the result is an empty URL instead of null.
		if (src == null) {
			return "";
		}
		// Brackets are stripped, then the text before the first comma is taken: ["a.jpg","b.jpg"]
		// gives "a.jpg" with its quotes still attached. A value without commas is used whole.
		String first = src.replace("[", "").replace("]", "").split(",")[0];
		// Quotes and surrounding spaces are removed next, so the example above ends up as a.jpg.
		return first.replace("\"", "").trim();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setImagesUrl(String imagesUrl) {
		this.imagesUrl = imagesUrl;
	}

	public String getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}

	public void setSalePriceYuan(String salePriceYuan) {
		this.salePriceYuan = salePriceYuan;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public void setMarketPriceYuan(String marketPriceYuan) {
		this.marketPriceYuan = marketPriceYuan;
	}

	public void setDeleted(String deleted) {
		this.deleted = deleted;
	}

	public void setFeeType(String feeType) {
		this.feeType = feeType;
	}

	public void setFreeStore(String freeStore) {
		this.freeStore = freeStore;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public void setMarketable(String marketable) {
		this.marketable = marketable;
	}

	public void setRemainStoreQuantity(String remainStoreQuantity) {
		this.remainStoreQuantity = remainStoreQuantity;
	}

	public void setSpecifyEnabled(String specifyEnabled) {
		this.specifyEnabled = specifyEnabled;
	}

	public void setStoreQuantity(String storeQuantity) {
		this.storeQuantity = storeQuantity;
	}

	public void setStoreWarnNum(String storeWarnNum) {
		this.storeWarnNum = storeWarnNum;
	}
}
