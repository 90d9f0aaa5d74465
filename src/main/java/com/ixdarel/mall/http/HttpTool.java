/*
 * Thin static wrappers that pass blocking GET and POST calls on to ETPayHttpsTool, plus a helper
 * that builds an encoded query string from a map.
 */
package com.ixdarel.mall.http;

import com.ixdarel.pay.http.ETPayHttpsTool;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 同步 HTTP 请求（须在后台线程调用），返回响应体文本，失败抛出 IOException。
 * charset 写成 "utf_8" 也按 UTF-8 处理。
 */
public class HttpTool {

	/**
	 * GET，map 作为查询参数（可为 null）
	 */
	public static String SynGetrequestData(String url, Map<String, String> map, String charset) throws IOException {
		return ETPayHttpsTool.SynGetrequestData(url, map, charset);
	}

	/**
	 * POST，表单编码的 map
	 */
	public static String SynPostrequestData(String url, Map<String, String> map, String charset) throws IOException {
		return ETPayHttpsTool.SynPostrequestParamData(url, map, charset);
	}

	/**
	 * 查询串 "?k1=v1&k2=v2"（UTF-8 URL 编码，跳过 null 值）；map 为空时返回 ""
	 */
	public static String getParamStr(Map<String, String> map) {
		if (map == null || map.isEmpty()) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				// Entries with a null key or a null value are dropped entirely, so they leave no
				// "k=" fragment.
				if (entry.getKey() == null || entry.getValue() == null) {
					continue;
				}
				// The first kept entry gets '?' and each later one gets '&'. Example: {a=1,
				// b=null, c="x y"} gives ?a=1&c=x+y, in the map's iteration order.
				sb.append(sb.length() == 0 ? '?' : '&');
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
