/*
 * Serializable wrapper for the array of home convenience items sent by the web page.
 */
package com.ixdarel.mall.data;

import java.io.Serializable;

/**
 * 网页传来的首页便利项列表（JSON 中的 class 已替换为 classname）
 */
public class HomeDate implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The array is stored and returned as given, with no copy.
	 */
	private HomeInfoDate[] data;

	public HomeInfoDate[] getData() {
		return data;
	}

	public void setData(HomeInfoDate[] data) {
		this.data = data;
	}
}
