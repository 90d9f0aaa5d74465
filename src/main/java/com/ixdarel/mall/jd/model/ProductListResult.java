/*
 * Base result for one page of products plus the total count across all pages, which callers can
 * compare against what they have loaded.
 */
package com.ixdarel.mall.jd.model;

import java.util.List;

/**
 * 商品列表（分页）
 */
public class ProductListResult extends BaseResult {

	private long totalCount;
	private List<Product> productList;

	public long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}

	public List<Product> getProductList() {
		return productList;
	}

	public void setProductList(List<Product> productList) {
		this.productList = productList;
	}
}
