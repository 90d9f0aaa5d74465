/*
 * Describes one data package as three strings: code, name and price.
 */
package com.ixdarel.mall.domain;

import java.io.Serializable;

/**
 * 流量套餐
 */
public class FlowRechargeProduct implements Serializable {

	private static final long serialVersionUID = 1L;

	private String productCode;
	private String name;
	/** 价格（元） */
	private String amount;

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
}
