/*
 * Serializable entry for a carousel or single-product slot that pairs an item id and its store id
 * with the image URL to show.
 */
package com.ixdarel.mall.domain;

import java.io.Serializable;

/**
 * 首页轮播/单品
 */
public class ProductListShowVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String storeId;
	private String imgUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
