/*
 * Holds one location icon code and its name as serializable strings.
 */
package com.ixdarel.mall.domain;

import java.io.Serializable;

/**
 * 功能描述：水电费查询接口地域图标代码所对应实体
 */
public class WaterElectricityGasLocationVO implements Serializable {

	private static final long serialVersionUID = 1L;
	/**地域图标代码*/
	public String locationId;
	/**地域图标名称*/
	public String locationName;
	
}
