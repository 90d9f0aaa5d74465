/*
 * Plain holder pairing a city with a station name: two String fields with getters and setters and
 * no other logic.
 */
package com.ixdarel.mall.data;

public class TrainCityData{
	private String CITYSTATIONINFO_CITY;
	private String CITYSTATIONINFO_STATION;
	public String getCITYSTATIONINFO_CITY() {
		return CITYSTATIONINFO_CITY;
	}
	public void setCITYSTATIONINFO_CITY(String cITYSTATIONINFO_CITY) {
		CITYSTATIONINFO_CITY = cITYSTATIONINFO_CITY;
	}
	public String getCITYSTATIONINFO_STATION() {
		return CITYSTATIONINFO_STATION;
	}
	public void setCITYSTATIONINFO_STATION(String cITYSTATIONINFO_STATION) {
		CITYSTATIONINFO_STATION = cITYSTATIONINFO_STATION;
	}

}
