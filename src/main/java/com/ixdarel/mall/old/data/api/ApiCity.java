/*
 * Declares a static instance field and four endpoint URLs for air and train city or station
 * lookups, each built on API_PATH.
 */
package com.ixdarel.mall.old.data.api;

public class ApiCity extends BaseApi {
	private static final String TAG = "ApiCity";
	private static ApiCity apiCity;

	private String apiUrl = API_PATH + "/api/Air/GetCity";
	private String apiTrainHotCity=API_PATH +"/api/Train/HotStation";
	private String apiTrainFuzzysearchCity=API_PATH +"/api/Train/Station";
	private String apiAirFuzzysearchCity=API_PATH +"/api/Air/GetCity";
}
