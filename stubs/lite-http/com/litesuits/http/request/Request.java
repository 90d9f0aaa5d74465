/* Stand-in for lite-http 1.x: a small HTTP client over HttpURLConnection, written from this app's callers. */
package com.litesuits.http.request;

import com.litesuits.http.request.content.HttpBody;
import com.litesuits.http.request.param.HttpMethod;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One HTTP request: url, query params, headers and body. Get unless set otherwise.
 */
public class Request {
	private final String url;
	private HttpMethod method = HttpMethod.Get;
	private final Map<String, String> urlParams = new LinkedHashMap<String, String>();
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private HttpBody httpBody;
	private volatile boolean aborted;

	public Request(String url) {
		this.url = url;
	}

	public void setMethod(HttpMethod method) {
		this.method = method;
	}

	public void addUrlParam(String key, String value) {
		urlParams.put(key, value);
	}

	public void addHeader(String key, String value) {
		headers.put(key, value);
	}

	public void setHttpBody(HttpBody httpBody) {
		this.httpBody = httpBody;
	}

	/** 中止请求：之后不再回调 */
	public void abort() {
		aborted = true;
	}

	public boolean isAborted() {
		return aborted;
	}

	public HttpMethod getMethod() {
		return method;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public HttpBody getHttpBody() {
		return httpBody;
	}

	/** The url with the query params appended, UTF-8 encoded. */
	public String getFullUrl() throws UnsupportedEncodingException {
		if (urlParams.isEmpty()) {
			return url;
		}
		StringBuilder sb = new StringBuilder(url);
		char sep = url.indexOf('?') < 0 ? '?' : '&';
		for (Map.Entry<String, String> param : urlParams.entrySet()) {
			sb.append(sep).append(URLEncoder.encode(param.getKey(), "UTF-8"))
					.append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
			sep = '&';
		}
		return sb.toString();
	}
}
