/*
 * Holds only constants: three preference keys, a preference file name and two endpoint paths built
 * on API_PATH.
 */
package com.ixdarel.mall.old.data.api;

public class ApiCategory extends BaseApi {

	private static final String TAG = "ApiCategory";

	private static final String FIRST_KEY = "CATEGORY_DATA_FIRST_KEY";
	private static final String SECOND_KEY = "CATEGORY_DATA_SECOND_KEY";
	private static final String THIRD_KEY = "CATEGORY_DATA_THIRD_KEY";
	public static final String PREFERENCENAME = "YITONG_MALL_CATEGORY_DATA";

	private static String Cate = API_PATH + "/api/*/Cate";
	private static String SearchCate = API_PATH + "/api/*/Search";

}
