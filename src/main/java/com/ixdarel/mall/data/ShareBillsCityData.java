/*
 * Serializable city for utility bill payment, holding a code and a name.
 */
package com.ixdarel.mall.data;

import java.io.Serializable;

/**
 * 生活缴费城市（Gson 字段名即接口键名）
 */
public class ShareBillsCityData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Capitalized field names are the JSON keys; renaming a field breaks Gson mapping.
	 */
	private String CityCode;
	private String CityName;

	public String getCityCode() {
		return CityCode;
	}

	public void setCityCode(String CityCode) {
		this.CityCode = CityCode;
	}

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String CityName) {
		this.CityName = CityName;
	}
}
