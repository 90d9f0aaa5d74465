package com.ixdarel.mall.data;

import java.io.Serializable;

/**
 * 地区（省/市/区）
 */
public class AreaInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String areaid;
	private String areaName;

	public String getAreaid() {
		return areaid;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
}
