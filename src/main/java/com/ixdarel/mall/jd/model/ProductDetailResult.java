/*
 * Base result that carries a single product, which stays null until a parser sets it.
 */
package com.ixdarel.mall.jd.model;

/**
 * 商品详情
 */
public class ProductDetailResult extends BaseResult {

	private Product product;

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}
}
