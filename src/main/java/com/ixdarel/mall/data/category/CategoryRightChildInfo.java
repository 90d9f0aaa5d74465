/*
 * Serializable category entry on the right-hand panel, carrying only its display name.
 */
package com.ixdarel.mall.data.category;

import java.io.Serializable;

/**
 * 右侧分类项
 */
public class CategoryRightChildInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String categoryName;

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
}
