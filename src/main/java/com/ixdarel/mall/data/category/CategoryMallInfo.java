/*
 * Serializable mall choice shown to the user: display name, icon resource id, introduction text
 * and a mall key string.
 */
package com.ixdarel.mall.data.category;

import java.io.Serializable;

/**
 * 可选商城（京东、当当……）
 */
public class CategoryMallInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	/** 图标 */
	private int resourceID;
	private String mallIntroduce;
	/** 商城标识：JD、DangDang、Yhd */
	private String apiurl;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * An Android resource id, 0 when never set.
	 */
	public int getResourceID() {
		return resourceID;
	}

	public void setResourceID(int resourceID) {
		this.resourceID = resourceID;
	}

	public String getMallIntroduce() {
		return mallIntroduce;
	}

	public void setMallIntroduce(String mallIntroduce) {
		this.mallIntroduce = mallIntroduce;
	}

	public String getApiurl() {
		return apiurl;
	}

	public void setApiurl(String apiurl) {
		this.apiurl = apiurl;
	}

	/** 商品列表网页路径中的商城段 */
	public String getApiurlProductList() {
		// Returns the same apiurl value as getApiurl, so the two getters always agree.
		return apiurl;
	}
}
