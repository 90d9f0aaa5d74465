/*
 * Holds endpoint URLs built from API_PATH for air-ticket city lists and for train hot-station and
 * station lookups; it declares no methods that use them.
 */
package com.ixdarel.mall.data.api;

/**
 * 服务器 城市列表接口类
 */
public class ApiCity extends BaseApi{
	
	private static final String TAG = "ApiCity";
	
	private static ApiCity apiCity;

	/**
	 * 机票城市
	 */
	private String apiUrl =API_PATH + "/api/Air/GetCity";
	
	/**
	 * 火车热门城市
	 */
	private String apiTrainHotCity = API_PATH + "/api/Train/HotStation";
	
	
	/**
	 *火车城市模糊查询
	 */
	private String apiTrainFuzzysearchCity = API_PATH + "/api/Train/Station";
	
	/**
	 *机票城市模糊查询
	 */
	private String apiAirFuzzysearchCity = API_PATH + "/api/Air/GetCity";

}
