/* Stand-in for lite-http 1.x: a small HTTP client over HttpURLConnection, written from this app's callers. */
package com.litesuits.http.request.content;

import com.alibaba.fastjson.JSON;

import java.nio.charset.Charset;

/**
 * The object written as JSON (fastjson), UTF-8.
 */
public class JsonBody extends HttpBody {
	private final byte[] bytes;

	public JsonBody(Object obj) {
		this.bytes = JSON.toJSONString(obj).getBytes(Charset.forName("UTF-8"));
	}

	@Override
	public String getContentType() {
		return "application/json; charset=UTF-8";
	}

	@Override
	public byte[] getBytes() {
		return bytes;
	}
}
