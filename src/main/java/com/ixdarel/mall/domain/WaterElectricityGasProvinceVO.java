/*
 * Holds one province's id and name as public strings, and is serializable.
 */
package com.ixdarel.mall.domain;

import java.io.Serializable;

/**
 * 功能描述：水电煤省份查询接口对应实体
 */
public class WaterElectricityGasProvinceVO implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String ProvinceId;
	public String ProvinceName;
}
