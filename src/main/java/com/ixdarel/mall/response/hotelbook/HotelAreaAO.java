/*
 * A serializable pair of area id and area name. Both are strings as received.
 */
package com.ixdarel.mall.response.hotelbook;

import java.io.Serializable;

/**
 * 酒店：商圈/区域
 */
public class HotelAreaAO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String areaid;
	private String areaname;

	public String getAreaid() {
		return areaid;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	public String getAreaname() {
		return areaname;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}
}
