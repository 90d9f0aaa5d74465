/*
 * Serializable right-hand category group: a heading name and the child entries under it.
 */
package com.ixdarel.mall.data.category;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 右侧分类组
 */
public class CategoryRightInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String categoryName;
	/**
	 * Starts as an empty list so getChildList is non-null by default, but setChildList(null) makes
	 * it null.
	 */
	private List<CategoryRightChildInfo> childList = new ArrayList<CategoryRightChildInfo>();

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public List<CategoryRightChildInfo> getChildList() {
		return childList;
	}

	public void setChildList(List<CategoryRightChildInfo> childList) {
		this.childList = childList;
	}
}
