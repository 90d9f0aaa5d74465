/*
 * Serializable query condition for listing products by category, holding only the category id.
 */
package com.ixdarel.mall.data.category;

import java.io.Serializable;

/**
 * 分类商品查询条件
 */
public class CategorySetInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String categoryId;

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
}
