/*
 * Serializable third-level category holding an id and a display name, both plain strings with no
 * checks.
 */
package com.ixdarel.mall.data.category;

import java.io.Serializable;

/**
 * 三级分类
 */
public class CategoryThirdInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String categoryId;
	private String categoryName;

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
}
