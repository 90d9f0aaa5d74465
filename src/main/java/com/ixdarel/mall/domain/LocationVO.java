/*
 * Holds one location row as three uppercase-named strings: id, parent id and name; nothing here
 * checks how PARENT_ID relates to LOCATION_ID.
 */
package com.ixdarel.mall.domain;

import java.io.Serializable;

/**
 * 省市数据（PARENT_ID 为空的是省）
 */
public class LocationVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String LOCATION_ID;
	/**
	 * Stored as given; this class tests neither emptiness nor null.
	 */
	private String PARENT_ID;
	private String NAME;

	public String getLOCATION_ID() {
		return LOCATION_ID;
	}

	public void setLOCATION_ID(String LOCATION_ID) {
		this.LOCATION_ID = LOCATION_ID;
	}

	public String getPARENT_ID() {
		return PARENT_ID;
	}

	public void setPARENT_ID(String PARENT_ID) {
		this.PARENT_ID = PARENT_ID;
	}

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String NAME) {
		this.NAME = NAME;
	}
}
