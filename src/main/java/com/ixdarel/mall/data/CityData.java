/*
 * Serializable city entry with a display name, a three-letter code and a sort key, each behind a
 * getter and a setter.
 */
package com.ixdarel.mall.data;

import java.io.Serializable;

public class CityData implements Serializable{

	private static final long serialVersionUID = 1188040847241178055L;
	private String CityName;
	private String CityThreeCode;
	private String nameSort;
	public String getCityName() {
		return CityName;
	}
	public void setCityName(String cityName) {
		CityName = cityName;
	}
	public String getCityThreeCode() {
		return CityThreeCode;
	}
	public void setCityThreeCode(String cityThreeCode) {
		CityThreeCode = cityThreeCode;
	}
	public String getNameSort() {
		return nameSort;
	}
	public void setNameSort(String nameSort) {
		this.nameSort = nameSort;
	}
	/**
	 * Returns Object's default class-name-and-hash text, not the city name.
	 */
	@Override
	public String toString() {
		return super.toString();
	}
	
}
