/*
 * Serializable wrapper around one array of HomeInfoDate entries; the setter keeps the given array
 * reference as it is.
 */
package com.ixdarel.mall.old.data;

import java.io.Serializable;

public class HomeWebDate implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private HomeInfoDate[] data;

	public HomeInfoDate[] getData() {
		return data;
	}

	public void setData(HomeInfoDate[] homeInfoDates) {
		this.data = homeInfoDates;
	}
	
}
