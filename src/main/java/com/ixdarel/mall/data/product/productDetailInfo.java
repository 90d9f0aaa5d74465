/*
 * Serializable product detail with ids, names, images, link, prices, stock flag, attribute text,
 * vendor and shipping info and an HTML description. Every field is a string or a list of strings
 * with plain getters and setters, so numeric values such as prices and stock must be parsed by the
 * caller.
 */
package com.ixdarel.mall.data.product;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情
 */
public class productDetailInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String productId;
	private String productName;
	private String productTitle;
	private String productTag;
	/**
	 * Id of the category this product belongs to, as text.
	 */
	private String catgID;
	private String shopID;
	private String imageUrl;
	/**
	 * Large image URLs, stored by reference with no copy; null until set.
	 */
	private List<String> bigInmageUrls;
	private String linkUrl;
	/**
	 * Sale price as text; unitPrice sits next to it, and nothing here picks which one applies.
	 */
	private String saleprice;
	private String unitPrice;
	/** "1" 有货 */
	private String storeQty;
	/**
	 * Attribute text kept as a single string with no structure.
	 */
	private String attText;
	private String venderEva;
	private String venderInfo;
	private String shippingInfo;
	/** 详情 html */
	private String detail;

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

	public String getProductTitle() {
		return productTitle;
	}

	public void setProductTitle(String productTitle) {
		this.productTitle = productTitle;
	}

	public String getProductTag() {
		return productTag;
	}

	public void setProductTag(String productTag) {
		this.productTag = productTag;
	}

	public String getCatgID() {
		return catgID;
	}

	public void setCatgID(String catgID) {
		this.catgID = catgID;
	}

	public String getShopID() {
		return shopID;
	}

	public void setShopID(String shopID) {
		this.shopID = shopID;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public List<String> getBigInmageUrls() {
		return bigInmageUrls;
	}

	public void setBigInmageUrls(List<String> bigInmageUrls) {
		this.bigInmageUrls = bigInmageUrls;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getSaleprice() {
		return saleprice;
	}

	public void setSaleprice(String saleprice) {
		this.saleprice = saleprice;
	}

	public String getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(String unitPrice) {
		this.unitPrice = unitPrice;
	}

	public String getStoreQty() {
		return storeQty;
	}

	/**
	 * No check: by the field's note only "1" means in stock, and any other value, including null,
	 * is stored unchanged.
	 */
	public void setStoreQty(String storeQty) {
		this.storeQty = storeQty;
	}

	public String getAttText() {
		return attText;
	}

	public void setAttText(String attText) {
		this.attText = attText;
	}

	public String getVenderEva() {
		return venderEva;
	}

	public void setVenderEva(String venderEva) {
		this.venderEva = venderEva;
	}

	public String getVenderInfo() {
		return venderInfo;
	}

	public void setVenderInfo(String venderInfo) {
		this.venderInfo = venderInfo;
	}

	public String getShippingInfo() {
		return shippingInfo;
	}

	public void setShippingInfo(String shippingInfo) {
		this.shippingInfo = shippingInfo;
	}

	public String getDetail() {
		return detail;
	}

	/**
	 * The HTML is stored as the raw string received.
	 */
	public void setDetail(String detail) {
		this.detail = detail;
	}
}
