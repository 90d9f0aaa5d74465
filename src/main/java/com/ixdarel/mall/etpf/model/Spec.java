/*
 * Serializable spec entry for one goods item, holding its id, the owning goods id, the stock count
 * as text and the list of spec values.
 */
package com.ixdarel.mall.etpf.model;

import java.io.Serializable;
import java.util.List;

/**
 * 易通批发规格（SkuData 的 gs 项）
 */
public class Spec implements Serializable {

	private static final long serialVersionUID = 1L;

	private String spec_id;
	private String goods_id;
	private String stock;
	/** spec_1、spec_2…… 的取值 */
	private List<String> specList;

	public String getSpec_id() {
		return spec_id;
	}

	public void setSpec_id(String spec_id) {
		this.spec_id = spec_id;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public List<String> getSpecList() {
		return specList;
	}

	/**
	 * Stores the caller's list reference itself, so later changes the caller makes to that list
	 * show through this object.
	 */
	public void setSpecList(List<String> specList) {
		this.specList = specList;
	}
}
