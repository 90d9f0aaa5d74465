/*
 * Serializable home page tab with a display name and a page URL.
 */
package com.ixdarel.mall.data;

import java.io.Serializable;

/**
 * 首页分类页签（名称 + 网页地址）
 */
public class HomeCategoryData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** 页签网页地址 */
	public String url;

	/**
	 * The URL is read through the public field, which has no getter.
	 */
	public void setUrl(String url) {
		this.url = url;
	}
}
