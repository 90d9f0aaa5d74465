/*
 * Builds the HTTP request for each API action: the static block sorts actions into a GET set, a
 * POST-JSON set and a cache set, and getRequest picks a branch by set membership and by the
 * runtime type of the parameters. Every builder ends in an HttpRequest with the same connect
 * timeout, a JSON Accept header and gzip accepted and uncompressed. RequestTask calls getRequest
 * and also reads the public cache set to decide whether to consult ResponseCacheManager. A null
 * return means no request could be built.
 */
package com.ixdarel.mall.jd.net;

import android.util.Log;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RequestFactory {
	private final static String TAG = "RequestFactory";
	/**
	 * Connect timeout passed to every request through connectTimeout, so changing it affects every
	 * action.
	 */
	private final static int CONNECT_TIME_OUT = 25000;
	private static final Set<Api.Action> ACTION_GET = new HashSet<Api.Action>();
	private static final Set<Api.Action> ACTION_POST = new HashSet<Api.Action>();
	private static final Set<Api.Action> ACTION_POST_JSON = new HashSet<Api.Action>();
	/**
	 * Public because RequestTask reads it; it holds the same actions as ACTION_GET, so only GET
	 * responses are cached, keyed by the full request URL.
	 */
	public static final Set<Api.Action> ACTION_NEED_CACHE = new HashSet<Api.Action>();
	private RequestFactory() {
	}

	static {
		// An action that is in no set makes getRequest return null, so each new Api.Action must be
		// registered here.
		ACTION_GET.add(Api.Action.PRODUCT_DETAIL);
		ACTION_GET.add(Api.Action.PRODUCT_CATEGORY);
		ACTION_GET.add(Api.Action.PRODUCT_LIST);
		ACTION_GET.add(Api.Action.PRODUCT_SEARCH);
		ACTION_GET.add(Api.Action.PRODUCT_DETAIL_DANGDANG);
		ACTION_GET.add(Api.Action.PRODUCT_CATEGORY_DANGDANG);
		ACTION_GET.add(Api.Action.PRODUCT_LIST_DANGDANG);
		ACTION_GET.add(Api.Action.PRODUCT_SEARCH_DANGDANG);
		ACTION_GET.add(Api.Action.PRODUCT_DETAIL_ETPF);
		ACTION_GET.add(Api.Action.PRODUCT_CATEGORY_ETPF);
		ACTION_GET.add(Api.Action.PRODUCT_LIST_ETPF);
		ACTION_GET.add(Api.Action.PRODUCT_SEARCH_ETPF);
		
		// These actions send requestParams.toString() as the request body, so the caller must pass
		// something whose toString is JSON text, such as a JSONObject.
		ACTION_POST_JSON.add(Api.Action.ORDER_SUBMIT);
		ACTION_POST_JSON.add(Api.Action.PRODUCT_DETAIL_IXDAREL);
		
		ACTION_NEED_CACHE.add(Api.Action.PRODUCT_DETAIL);
		ACTION_NEED_CACHE.add(Api.Action.PRODUCT_CATEGORY);
		ACTION_NEED_CACHE.add(Api.Action.PRODUCT_LIST);
		ACTION_NEED_CACHE.add(Api.Action.PRODUCT_SEARCH);
		ACTION_NEED_CACHE.add(Api.Action.PRODUCT_DETAIL_DANGDANG);
		ACTION_NEED_CACHE.add(Api.Action.PRODUCT_CATEGORY_DANGDANG);
		ACTION_NEED_CACHE.add(Api.Action.PRODUCT_LIST_DANGDANG);
		ACTION_NEED_CACHE.add(Api.Action.PRODUCT_SEARCH_DANGDANG);
		ACTION_NEED_CACHE.add(Api.Action.PRODUCT_DETAIL_ETPF);
		ACTION_NEED_CACHE.add(Api.Action.PRODUCT_CATEGORY_ETPF);
		ACTION_NEED_CACHE.add(Api.Action.PRODUCT_LIST_ETPF);
		ACTION_NEED_CACHE.add(Api.Action.PRODUCT_SEARCH_ETPF);
	}

	/**
	 * 根据Network API和参数返回request
	 * 
	 * @param action
	 *            Network接口枚举类
	 * @param requestParams
	 *            暂时接收有三种类型：1.Number类型；2.CharSequence类型；3.Map<String, Object>类型
	 * @return request
	 */
	public static HttpRequest getRequest(Api.Action action, Object requestParams) {
		// Stays null; it is returned only when no branch builds a request.
		HttpRequest request = null;
		// 请求类型GET
		if (ACTION_GET.contains(action)) {
			if (requestParams == null) {
				return getRequestWithGet(action.getUrl());
			} else if (requestParams instanceof Number) {
				// A scalar becomes one path segment: PRODUCT_DETAIL with 42 gives the action URL
				// plus "/42".
				return getRequestWithGet(action.getUrl(), "/" + requestParams.toString());
			} else if (requestParams instanceof CharSequence) {
				return getRequestWithGet(action.getUrl(), "/" + requestParams.toString());
			} else if (requestParams instanceof Map) {
				@SuppressWarnings("unchecked")
				Map<String, Object> params = (Map<String, Object>) requestParams;
				// A map goes to HttpRequest.get as its parameter map instead of becoming a path
				// suffix.
				return getRequestWithGet(action.getUrl(), params);
			} else {
				// Any other parameter type falls through to the null return below.
				Log.i(TAG, "getRequest() requestParams illegal!");
			}
		// 请求类型POST
		} else if (ACTION_POST.contains(action)) {
			if (requestParams == null) {
				// The cast is needed because a bare null matches both getRequestWithPost
				// overloads; it selects the map form with no parameters rather than the JSON-body
				// form.
				return getRequestWithPost(action.getUrl(), (Map<String, Object>) null);
			} else if (requestParams instanceof Number) {
				return getRequestWithPost(action.getUrl(), "/" + requestParams.toString());
			} else if (requestParams instanceof CharSequence) {
				return getRequestWithPost(action.getUrl(), "/" + requestParams.toString());
			} else if (requestParams instanceof Map) {
				@SuppressWarnings("unchecked")
				Map<String, Object> params = (Map<String, Object>) requestParams;
				return getRequestWithPost(action.getUrl(), params);
			} else {
				Log.i(TAG, "getRequest() requestParams illegal!");
			}
		// 请求类型POST JSON格式JSONObject.toString
		} else if (ACTION_POST_JSON.contains(action)) {
			if (requestParams != null) {
				// There is no type check here: any non-null object is sent through its toString.
				return getRequestWithPost(action.getUrl(), requestParams.toString());
			} else {
				Log.i(TAG, "getRequest() post data is null!");
			}
		}
		Log.i(TAG, "getRequest() return null!");
		return request;
	}

	private static HttpRequest getRequestWithGet(String url) {
		return getRequestWithGet(url, "");
	}

	private static HttpRequest getRequestWithGet(String url, String append) {
		return getRequestWithGet(url, append == null ? "" : append, null);
	}

	private static HttpRequest getRequestWithGet(String url, Map<String, Object> params) {
		return getRequestWithGet(url, null, params);
	}

	/**
	 * All GET overloads funnel here; a null append is treated as empty, so the URL never gets a
	 * literal "null" suffix.
	 */
	private static HttpRequest getRequestWithGet(String url, String append, Map<String, Object> params) {
		return HttpRequest.get(url + (append == null ? "" : append), params, true).connectTimeout(CONNECT_TIME_OUT).accept("application/json")
				.acceptGzipEncoding().uncompress(true);
	}

	private static HttpRequest getRequestWithPost(String url, Map<String, Object> params) {
		return HttpRequest.post(url, params, true).connectTimeout(CONNECT_TIME_OUT).accept("application/json").acceptGzipEncoding().uncompress(true);
	}

	/**
	 * JSON variant: sets Content-Type to application/json and writes data as the body, while the
	 * map overload above hands params to HttpRequest.post.
	 */
	private static HttpRequest getRequestWithPost(String url, String data) {
		return HttpRequest.post(url).connectTimeout(CONNECT_TIME_OUT).contentType("application/json")
				.accept("application/json").acceptGzipEncoding().uncompress(true)
				.send(data);
	}
}
