/*
 * Holds one city's id and name as strings, and is serializable.
 */
package com.ixdarel.mall.domain;

import java.io.Serializable;

/**
 * 功能描述：水电煤查询接口城市列表xml所对应实体
 */
public class WaterElectricityGasCitiesVO implements Serializable{

	private static final long serialVersionUID = 1L;
	/**城市编号*/
	public String CityId;
	/**城市名称*/
	public String CityName;
}
