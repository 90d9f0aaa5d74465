/*
 * Serializable product saved to favorites, with name, introduction, price and image URL.
 */
package com.ixdarel.mall.data.collect;

import java.io.Serializable;

/**
 * 收藏的商品
 */
public class CollectProductInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String productname;
	private String introduce;
	/**
	 * The price is text exactly as received, so any arithmetic must parse it first.
	 */
	private String price;
	private String imageUrl;

	public String getProductname() {
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
