/*
 * Maps each product endpoint to a host and a path, and offers static calls that package their
 * arguments and start a RequestTask for that endpoint. Base URLs come from EtConfig through Host
 * and are read when a URL is built. The list and search calls share one parameter-map layout built
 * by listParams. The detail and category calls pass a single string, and the wuxianji detail call
 * passes a JSONObject. Every call returns a task that is already running.
 */
package com.ixdarel.mall.jd.net;

import android.content.Context;
import android.util.Log;

import com.ixdarel.mall.common.EtConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 京东、当当、易通批发及商城商品接口。每个 getXxx 方法启动一个 RequestTask 并返回它，
 * 结果由 ResponseFactory 按 Action 解析后回调给 listener。
 */
public class Api {

	private final static String TAG = "Api";

	/**
	 * 接口枚举，getUrl() 在调用时读取 EtConfig，切换环境后即生效
	 */
	public enum Action {
		/**
		 * The same four paths repeat for three hosts, so only the host tells these constants
		 * apart; the Action itself is handed to RequestTask.
		 */
		PRODUCT_DETAIL(Host.JD, "/api/Product/Detail"),
		PRODUCT_CATEGORY(Host.JD, "/api/Category/List"),
		PRODUCT_LIST(Host.JD, "/api/Product/List"),
		PRODUCT_SEARCH(Host.JD, "/api/Product/Search"),

		PRODUCT_DETAIL_DANGDANG(Host.DANGDANG, "/api/Product/Detail"),
		PRODUCT_CATEGORY_DANGDANG(Host.DANGDANG, "/api/Category/List"),
		PRODUCT_LIST_DANGDANG(Host.DANGDANG, "/api/Product/List"),
		PRODUCT_SEARCH_DANGDANG(Host.DANGDANG, "/api/Product/Search"),

		PRODUCT_DETAIL_ETPF(Host.ETPF, "/api/Product/Detail"),
		PRODUCT_CATEGORY_ETPF(Host.ETPF, "/api/Category/List"),
		PRODUCT_LIST_ETPF(Host.ETPF, "/api/Product/List"),
		PRODUCT_SEARCH_ETPF(Host.ETPF, "/api/Product/Search"),

		/** 商城（无线集）商品详情，POST JSON {itemId, storeId}，返回 {success, models} */
		PRODUCT_DETAIL_IXDAREL(Host.WUXIANJI, "/support-web/webservices/api/item/queryItem"),
		/** 提交订单，POST JSON，返回订单组数组 */
		ORDER_SUBMIT(Host.ETM, "ShopLocalOrder");

		private final Host host;
		private final String path;

		Action(Host host, String path) {
			this.host = host;
			this.path = path;
		}

		/**
		 * Plain concatenation: a base B gives B + "/api/Product/Detail", with no slash added or
		 * removed.
		 */
		public String getUrl() {
			return host.getBaseUrl() + path;
		}
	}

	private enum Host {
		JD, DANGDANG, ETPF, WUXIANJI, ETM;

		/**
		 * Any constant not listed, which today is only ETM, falls through to the default branch
		 * and uses EtConfig.ETMAPI; a newly added Host constant would land there too.
		 */
		String getBaseUrl() {
			switch (this) {
			case JD:
				return EtConfig.JD_URL;
			case DANGDANG:
				return EtConfig.DANGDANG_URL;
			case ETPF:
				return EtConfig.ETPF_URL;
			case WUXIANJI:
				return EtConfig.WUXIANJI_URL;
			default:
				return EtConfig.ETMAPI;
			}
		}
	}

	/**
	 * Private, so the class is used only through its static calls.
	 */
	private Api() {
	}

	/**
	 * Creates and starts the task before returning it, so the request is already running when the
	 * caller gets the handle. The type of params differs by action and must match what RequestTask
	 * expects for that action.
	 */
	private static RequestTask start(Context context, Action action, Object params, RequestListener listener) {
		RequestTask task = new RequestTask(context, action, params, listener);
		task.start();
		return task;
	}

	/** 商品详情，productId 拼在路径上 */
	public static RequestTask getProductDetail(Context context, RequestListener listener, String productId) {
		return start(context, Action.PRODUCT_DETAIL, productId, listener);
	}

	public static RequestTask getProductDetailDd(Context context, RequestListener listener, String productId) {
		return start(context, Action.PRODUCT_DETAIL_DANGDANG, productId, listener);
	}

	public static RequestTask getProductDetailIxdarel(Context context, RequestListener listener, String productId, String storeId) {
		// A null productId or storeId leaves that key out, because JSONObject.put with a null
		// value removes the mapping.
		JSONObject params = new JSONObject();
		try {
			params.put("itemId", productId);
			params.put("storeId", storeId);
		} catch (JSONException e) {
			// If building the JSON fails, only a log line is written and the request still goes
			// out with whatever keys were already set.
			Log.i(TAG, "getProductDetailIxdarel() build params fail!");
		}
		return start(context, Action.PRODUCT_DETAIL_IXDAREL, params, listener);
	}

	/** 分类，parentId 为 null 时取顶层分类 */
	public static RequestTask getProductCategory(Context context, RequestListener listener, String parentId) {
		return start(context, Action.PRODUCT_CATEGORY, parentId, listener);
	}

	public static RequestTask getProductCategoryDd(Context context, RequestListener listener, String parentId) {
		return start(context, Action.PRODUCT_CATEGORY_DANGDANG, parentId, listener);
	}

	public static RequestTask getProductCategoryEtpf(Context context, RequestListener listener, String parentId) {
		return start(context, Action.PRODUCT_CATEGORY_ETPF, parentId, listener);
	}

	/** 分类下的商品，pageNo 从 1 开始；sortType 0 升序、1 降序 */
	public static RequestTask getProductList(Context context, RequestListener listener, String categoryId, int pageSize,
			int pageNo, String sortName, int sortType) {
		// Example: categoryId "c", pageSize 20, pageNo 1, sortName "price", sortType 1 give
		// {categoryId=c, pageSize=20, pageNo=1, sortName=price, sortType=1}.
		return start(context, Action.PRODUCT_LIST, listParams("categoryId", categoryId, pageSize, pageNo, sortName, sortType), listener);
	}

	public static RequestTask getProductListDd(Context context, RequestListener listener, String categoryId, int pageSize,
			int pageNo, String sortName, int sortType) {
		return start(context, Action.PRODUCT_LIST_DANGDANG, listParams("categoryId", categoryId, pageSize, pageNo, sortName, sortType), listener);
	}

	public static RequestTask getProductListEtpf(Context context, RequestListener listener, String categoryId, int pageSize,
			int pageNo, String sortName, int sortType) {
		return start(context, Action.PRODUCT_LIST_ETPF, listParams("categoryId", categoryId, pageSize, pageNo, sortName, sortType), listener);
	}

	/** 按关键字搜索商品 */
	public static RequestTask getProductSearchList(Context context, RequestListener listener, String keyword, int pageSize,
			int pageNo, String sortName, int sortType) {
		return start(context, Action.PRODUCT_SEARCH, listParams("keyword", keyword, pageSize, pageNo, sortName, sortType), listener);
	}

	public static RequestTask getProductSearchListDd(Context context, RequestListener listener, String keyword, int pageSize,
			int pageNo, String sortName, int sortType) {
		return start(context, Action.PRODUCT_SEARCH_DANGDANG, listParams("keyword", keyword, pageSize, pageNo, sortName, sortType), listener);
	}

	public static RequestTask getProductSearchListEtpf(Context context, RequestListener listener, String keyword, int pageSize,
			int pageNo, String sortName, int sortType) {
		return start(context, Action.PRODUCT_SEARCH_ETPF, listParams("keyword", keyword, pageSize, pageNo, sortName, sortType), listener);
	}

	/**
	 * Only the first key varies (categoryId or keyword); the four paging and sort entries are
	 * fixed. Numbers are stored as boxed Integers, a null value stays as a null entry because
	 * HashMap allows one, and HashMap defines no iteration order.
	 */
	private static Map<String, Object> listParams(String key, String value, int pageSize, int pageNo, String sortName, int sortType) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(key, value);
		params.put("pageSize", pageSize);
		params.put("pageNo", pageNo);
		params.put("sortName", sortName);
		params.put("sortType", sortType);
		return params;
	}
}
