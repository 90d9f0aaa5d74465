/*
 * Per-mall client for category browsing. instance() binds a mall identifier that replaces "*" in
 * the endpoint templates. The three category levels all go to the Cate endpoint and differ only in
 * the id and in the cache key. Each successful reply is stored in SharedPreferences and reused
 * when a later request fails on the network. Product search pages are fetched without caching.
 */
package com.ixdarel.mall.data.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.data.cart.CartExpandbleProductInfo;
import com.ixdarel.mall.data.category.CategoryInfo;
import com.ixdarel.mall.data.category.CategoryMallInfo;
import com.ixdarel.mall.data.category.CategoryThirdInfo;
import com.ixdarel.mall.http.NetWorkUtil;
import com.ixdarel.mall.old.exception.StatusFalseException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器 商品分类相关操作接口类
 */
public class ApiCategory extends BaseApi{

	/**
	 * Name of the private preferences file that holds cached category JSON, one entry per mall,
	 * level and id.
	 */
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

	/** 最近选择的商城标识；分类商品列表传入的商城信息为空，沿用它 */
	private static String sApiurl;
	/**
	 * Substituted for "*" in both Cate and SearchCate when a request is sent.
	 */
	private String apiurl;

	private ApiCategory(String apiurl) {
		this.apiurl = apiurl;
	}

	/**
	 * Returns a new object on every call. A null apiurl in mallinfo reuses the last non-null one;
	 * if none was ever given, apiurl stays null and the later replace("*", null) throws
	 * NullPointerException.
	 */
	public static ApiCategory instance(CategoryMallInfo mallinfo) {
		if (mallinfo.getApiurl() != null) {
			sApiurl = mallinfo.getApiurl();
		}
		return new ApiCategory(sApiurl);
	}

	public List<CategoryInfo> getFirstCategoryList() throws Exception {
		// An empty id asks for the top level, and its cache key ends in "_" followed by nothing.
		return getCategoryList(FIRST_KEY, "", new TypeToken<List<CategoryInfo>>(){}.getType());
	}

	public List<CategoryInfo> getSecondCategoryList(String id) throws Exception {
		return getCategoryList(SECOND_KEY, id, new TypeToken<List<CategoryInfo>>(){}.getType());
	}

	public List<CategoryThirdInfo> getThirdCategoryList(String id) throws Exception {
		return getCategoryList(THIRD_KEY, id, new TypeToken<List<CategoryThirdInfo>>(){}.getType());
	}

	/**
	 * 取分类 id 下的分类（id 为空取一级分类）；取到的按商城、级别和 id 存入 PREFERENCENAME，网络不通时用存下的
	 */
	private <T> List<T> getCategoryList(String key, String id, Type type) throws Exception {
		HashMap<String, String> rp = new HashMap<String, String>();
		rp.put("id", id);
		SharedPreferences sp = MyApplication.getInstance().getSharedPreferences(PREFERENCENAME, Context.MODE_PRIVATE);
		// With SECOND_KEY, apiurl "mallA" and id "12", the key becomes
		// CATEGORY_DATA_SECOND_KEY_mallA_12, so each mall and each parent keep separate entries.
		key = key + "_" + apiurl + "_" + id;
		String data;
		try {
			data = new JSONObject(NetWorkUtil.getDataFromUri(Cate.replace("*", apiurl), rp, "utf-8")).getString("Data");
			// commit() writes synchronously, so the fresh data is on disk before it is parsed and
			// returned.
			sp.edit().putString(key, data).commit();
		} catch (Exception e) {
			data = sp.getString(key, null);
			// The cache serves only as a fallback for other failures, such as network errors. A
			// server-reported StatusFalseException or a malformed reply (JSONException) is
			// rethrown even when cached data exists, as is any failure when nothing is cached.
			if (data == null || e instanceof StatusFalseException || e instanceof JSONException) {
				throw e;
			}
		}
		// Gson deserializes into the list type passed in by the caller, so the same path yields
		// CategoryInfo or CategoryThirdInfo lists.
		return new Gson().fromJson(data, type);
	}

	/**
	 * 分类下的商品，page 从 1 开始
	 */
	public List<CartExpandbleProductInfo> searchCateProduct(String categoryId, String keyword, int size, int page) throws Exception {
		HashMap<String, String> rp = new HashMap<String, String>();
		rp.put("cateId", categoryId);
		rp.put("keyword", keyword);
		rp.put("pageSize", Integer.toString(size));
		rp.put("pageIndex", Integer.toString(page));
		// Not cached; any network, status or parsing failure goes straight to the caller.
		String resultdata = NetWorkUtil.getDataFromUri(SearchCate.replace("*", apiurl), rp, "utf-8");
		return new Gson().fromJson(new JSONObject(resultdata).getString("Data"),
				new TypeToken<List<CartExpandbleProductInfo>>(){}.getType());
	}

}
