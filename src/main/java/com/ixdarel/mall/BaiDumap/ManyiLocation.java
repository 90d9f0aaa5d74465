/*
 * Read-only, city-only result that only this package can construct.
 */
package com.ixdarel.mall.BaiDumap;

/**
 * ManyiLoacationMannger 回调的定位结果。
 */
public class ManyiLocation {

	private String city;

	ManyiLocation(String city) {
		this.city = city;
	}

	public String getCity() {
		return city;
	}
}
