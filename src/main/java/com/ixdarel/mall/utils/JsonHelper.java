/*
 * Parses text into a JSONObject, returning an empty object for null or invalid input after logging
 * the parse error.
 */
package com.ixdarel.mall.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 文本解析
 */
public class JsonHelper {

	/**
	 * 解析为 JSONObject；为空或不是合法 JSON 对象时返回空的 JSONObject（调用方取字段时会得到 JSONException）
	 */
	public static JSONObject loadJSON(String json) {
		if (json != null) {
			try {
				return new JSONObject(json);
			} catch (JSONException e) {
				LogUtil.e("JsonHelper", e);
			}
		}
		// The result is never null, so callers need no null check.
		return new JSONObject();
	}
}
