/*
 * Serializable holder for an array of HomeInfoDate entries, exposed through a plain getter and
 * setter.
 */
package com.ixdarel.mall.data;

import java.io.Serializable;

/**
 * 首页分测数据
 */
public class HomeWebDate implements Serializable {
	private static final long serialVersionUID = 1l;

	private HomeInfoDate[] data;

	public HomeInfoDate[] getData() {
		return data;
	}

	public void setData(HomeInfoDate[] data) {
		this.data = data;
	}

}
