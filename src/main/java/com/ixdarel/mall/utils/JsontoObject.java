package com.ixdarel.mall.utils;

import com.google.gson.Gson;

/**
 * Gson 转换（默认配置，'=' 等 HTML 字符会被转成 \\u003d 形式）
 */
public class JsontoObject {

	/**
	 * Gson instances are thread-safe, so one shared instance serves all calls.
	 */
	private static final Gson GSON = new Gson();

	public static <T> T decode(String json, Class<T> clazz) {
		return GSON.fromJson(json, clazz);
	}

	public static String toJson(Object obj) {
		return GSON.toJson(obj);
	}
}
