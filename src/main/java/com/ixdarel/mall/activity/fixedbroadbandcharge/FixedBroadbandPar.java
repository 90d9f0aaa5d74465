/*
 * One recharge denomination with a product code and a display name; serializable so it can travel
 * in intents or bundles.
 */
package com.ixdarel.mall.activity.fixedbroadbandcharge;

import java.io.Serializable;

/**
 * 固话宽带充值面额
 */
public class FixedBroadbandPar implements Serializable {

	private static final long serialVersionUID = 1L;

	private String productCode;
	/** 例如 "50元" */
	private String name;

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
}
