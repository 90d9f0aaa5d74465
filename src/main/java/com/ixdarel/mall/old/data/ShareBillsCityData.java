package com.ixdarel.mall.old.data;

import java.io.Serializable;

/**
 * 分账城市，由 Gson 按接口 Cities 数组的字段名填充。
 */
public class ShareBillsCityData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String CityCode;
	private String CityName;
}
