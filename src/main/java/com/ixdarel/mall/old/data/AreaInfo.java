package com.ixdarel.mall.old.data;

import java.io.Serializable;

/**
 * 省/市/区一级地区。
 */
public class AreaInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String areaid;
	private String areaName;

	public AreaInfo() {
	}

	/**
	 * Argument order is name first, then id.
	 */
	public AreaInfo(String areaName, String areaid) {
		this.areaName = areaName;
		this.areaid = areaid;
	}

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

	/** 清空为"未选择" */
	public void clearArea() {
		// Empty strings, not null, so readers need no null check after clearing.
		areaid = "";
		areaName = "";
	}
}
