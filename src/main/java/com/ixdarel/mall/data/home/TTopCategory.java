/*
 * Serializable top-level home category with an id, a name and a URL.
 */
package com.ixdarel.mall.data.home;

import java.io.Serializable;

/**
 * 首页顶级分类
 */
public class TTopCategory implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cateId;
	private String cateName;
	/**
	 * The URL is kept as a string; nothing here checks its format.
	 */
	private String cateUrl;

	public String getCateId() {
		return cateId;
	}

	public void setCateId(String cateId) {
		this.cateId = cateId;
	}

	public String getCateName() {
		return cateName;
	}

	public void setCateName(String cateName) {
		this.cateName = cateName;
	}

	public String getCateUrl() {
		return cateUrl;
	}

	public void setCateUrl(String cateUrl) {
		this.cateUrl = cateUrl;
	}
}
