package com.ixdarel.mall.old.data.home;

/**
 * 首页顶部分类。
 */
public class TTopCategory {

	private String cateId;
	private String cateName;
	private String cateUrl;

	public void setCateId(String cateId) {
		this.cateId = cateId;
	}

	public void setCateName(String cateName) {
		this.cateName = cateName;
	}

	public void setCateUrl(String cateUrl) {
		this.cateUrl = cateUrl;
	}
}
