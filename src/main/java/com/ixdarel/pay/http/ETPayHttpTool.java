/*
 * A thin static facade that forwards each call unchanged to ETPayHttpsTool, so timeouts, URL
 * rewriting, charset handling and error behaviour are all defined there.
 */
package com.ixdarel.pay.http;

import java.io.IOException;
import java.util.Map;

/**
 * 同步 HTTP 请求（须在后台线程调用），实现见 ETPayHttpsTool；返回响应体文本，失败抛出 IOException
 */
public class ETPayHttpTool {

	public static String SynGetrequestData(String url, Map<String, String> map, String charset) throws IOException {
		return ETPayHttpsTool.SynGetrequestData(url, map, charset);
	}

	/**
	 * POST，请求体为 map 的 JSON 对象
	 */
	public static String SynPostrequestJsonData(String url, Map<String, String> map, String charset) throws IOException {
		return ETPayHttpsTool.SynPostrequestJsonData(url, map, charset);
	}

	/**
	 * POST，请求体为调用方拼好的 JSON 文本
	 */
	public static String SynPostrequestJsonData(String url, String json, String charset) throws IOException {
		// Delegates to the package-private postJson, which sends json as given without re-encoding
		// it.
		return ETPayHttpsTool.postJson(url, json, charset);
	}
}
