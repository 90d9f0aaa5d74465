/*
 * Holds one hotel star entry as a product code and its value string. The capitalized private
 * fields are read and written only through the getters and setters.
 */
package com.ixdarel.mall.domain;

import java.io.Serializable;

/**
 * <dl>
 * <dt>HotelPicreStarVO.java</dt>
 * <p>
 * <b>酒店星级信息.</b>
 * </dl>
 */
public class HotelPicreStarVO implements Serializable {

	private static final long serialVersionUID = 1L;
	private String ProductCode;
	private String Value;
	
	public String getProductCode() {
		return ProductCode;
	}
	public void setProductCode(String productCode) {
		ProductCode = productCode;
	}
	public String getValue() {
		return Value;
	}
	public void setValue(String value) {
		Value = value;
	}
	
}
