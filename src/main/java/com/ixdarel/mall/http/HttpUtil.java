/*
 * Single GET helper that logs any failure and turns it into a fixed sentinel string.
 */
package com.ixdarel.mall.http;

import com.ixdarel.mall.utils.LogUtil;
import com.ixdarel.pay.http.ETPayHttpsTool;

/**
 * 简单 GET（须在后台线程调用）
 */
public class HttpUtil {

	/** 请求失败时的返回值，调用方按这串文字判断 */
	private static final String REQUEST_FAILED = "获取数据失败";

	/**
	 * 返回响应体（UTF-8）；网络错误或非 2xx 状态时返回 "获取数据失败"
	 */
	public static String getRequest(String url) {
		try {
			return ETPayHttpsTool.SynGetrequestData(url, null, "utf-8");
		} catch (Exception e) {
			// The URL is logged together with the exception; callers see only the sentinel, never
			// the cause.
			LogUtil.e("HttpUtil", "GET " + url, e);
			return REQUEST_FAILED;
		}
	}
}
