/*
 * Base result extended with a category list, which stays null until set.
 */
package com.ixdarel.mall.jd.model;

import java.util.List;

/**
 * 分类列表
 */
public class CategoryResult extends BaseResult {

	private List<Category> categories;

	public List<Category> getCategories() {
		return categories;
	}

	public void setCategories(List<Category> categories) {
		this.categories = categories;
	}
}
