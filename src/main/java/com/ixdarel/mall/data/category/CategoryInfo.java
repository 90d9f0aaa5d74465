/*
 * Serializable top-level category with id, name, image URL and one string joining its subcategory
 * names.
 */
package com.ixdarel.mall.data.category;

import java.io.Serializable;

/**
 * 一级分类
 */
public class CategoryInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A string id; nothing here checks that it is non-empty or numeric.
	 */
	private String categoryId;
	private String categoryName;
	private String imageUrl;
	/** 子分类名称拼接 */
	private String sonCategoryStr;

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getSonCategoryStr() {
		return sonCategoryStr;
	}

	public void setSonCategoryStr(String sonCategoryStr) {
		this.sonCategoryStr = sonCategoryStr;
	}
}
