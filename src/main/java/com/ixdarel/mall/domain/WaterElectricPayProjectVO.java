/*
 * Holds one payment item's number and name as public strings, and is serializable.
 */
package com.ixdarel.mall.domain;

import java.io.Serializable;

/**
 * 功能描述：水电缴费项目对象
 */
public class WaterElectricPayProjectVO implements Serializable{

	private static final long serialVersionUID = 1L;
	/**缴费项目编号*/
	public String PayProjectId;
	/**缴费项目名称*/
	public String PayProjectName;
}
