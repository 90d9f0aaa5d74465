/*
 * A serializable hotel brand entry, holding a brand code and its display name in value.
 */
package com.ixdarel.mall.response.hotelbook;

import java.io.Serializable;

/**
 * 酒店：品牌
 */
public class HotelBrandAO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String brandCode;
	/** 品牌名 */
	private String value;

	public String getBrandCode() {
		return brandCode;
	}

	public void setBrandCode(String brandCode) {
		this.brandCode = brandCode;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
