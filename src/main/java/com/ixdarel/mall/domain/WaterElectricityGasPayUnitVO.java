/*
 * Holds one paying unit's number and name as public strings, and is serializable.
 */
package com.ixdarel.mall.domain;

import java.io.Serializable;

/**
 * 功能描述：水电费查询接口缴费单位所对应实体
 */
public class WaterElectricityGasPayUnitVO implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**缴费单位编号*/
	public String PayUnitId;
	/**缴费单位名称*/
	public String payUnitName;
}
