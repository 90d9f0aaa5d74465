/*
 * Serializable tier-price row for one goods item: a price that applies to quantities between a
 * lower and an upper limit, with every value kept as a string.
 */
package com.ixdarel.mall.etpf.model;

import java.io.Serializable;

/**
 * 易通批发阶梯价（SkuData 的 gprice 项）
 */
public class Price implements Serializable {

	private static final long serialVersionUID = 1L;

	private String price_id;
	private String goods_id;
	/** 起批数量 */
	private String lower_limit;
	/**
	 * Text like every other field here; the caller must parse both limits and the price before
	 * testing whether a quantity falls inside the range.
	 */
	private String upper_limit;
	private String price;

	public String getPrice_id() {
		return price_id;
	}

	public void setPrice_id(String price_id) {
		this.price_id = price_id;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getLower_limit() {
		return lower_limit;
	}

	public void setLower_limit(String lower_limit) {
		this.lower_limit = lower_limit;
	}

	public String getUpper_limit() {
		return upper_limit;
	}

	public void setUpper_limit(String upper_limit) {
		this.upper_limit = upper_limit;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
