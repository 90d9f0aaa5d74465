package com.ixdarel.mall.data.api;

/**
 * 服务器 商品分类相关操作接口类
 */
public class ApiCategory extends BaseApi{

	public static final String PREFERENCENAME = "YITONG_MALL_CATEGORY_DATA";
	private static final String FIRST_KEY = "CATEGORY_DATA_FIRST_KEY";
	private static final String SECOND_KEY = "CATEGORY_DATA_SECOND_KEY";
	private static final String THIRD_KEY = "CATEGORY_DATA_THIRD_KEY";
	
	/**
	 * 分类搜索
	 */
	private static String SearchCate = API_PATH + "/api/*/Search";

    /**
     * 一级分类
     */
    private static String Cate = API_PATH + "/api/*/Cate";

    private static final String TAG = "ApiCategory";


}
