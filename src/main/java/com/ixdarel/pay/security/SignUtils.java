/*
 * Builds the message signature that sender and receiver compare. generateSign copies the
 * parameters into a TreeMap without the sign entry and turns each value into text through
 * valueToString. It then joins the non-empty pairs in key order and hashes them together with the
 * key suffix. Both sides must feed the same map contents and cipher, or the two digests differ.
 */
package com.ixdarel.pay.security;

import com.alibaba.fastjson.JSON;

import java.util.Map;
import java.util.TreeMap;

/**
 * 报文签名：参数按 key 升序排列，去掉 "sign" 本身和空值，拼成 k1=v1&k2=v2，
 * 末尾接 "&key=" + 密钥（PasswordSecurityUtils.encrypt 得到的 cipher），取 MD5 并转大写。
 * 请求方在放入 "sign" 之前调用；应答方用同一规则校验（sign 字段不参与）。
 */
public class SignUtils {

	public static String generateSign(Map<String, ?> params, String cipher) {
		// TreeMap orders keys by String.compareTo, which is case-sensitive: keys "b", "A", "a"
		// come out as A, a, b.
		TreeMap<String, Object> sorted = new TreeMap<String, Object>();
		if (params != null) {
			for (Map.Entry<String, ?> entry : params.entrySet()) {
				// Null keys are skipped here because a TreeMap cannot hold them.
				if (entry.getKey() != null && !"sign".equals(entry.getKey())) {
					sorted.put(entry.getKey(), entry.getValue());
				}
			}
		}
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> entry : sorted.entrySet()) {
			String value = valueToString(entry.getValue());
			if (value == null || value.length() == 0) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(entry.getKey()).append('=').append(value);
		}
		// Example: {b="2", a="1", c="", sign="X"} with cipher "k" gives "a=1&b=2&key=k". With no
		// non-empty values the text is just "&key=k", and a null cipher leaves "&key=" at the end.
		sb.append("&key=").append(cipher == null ? "" : cipher);
		return DigestUtils.md5Hex(sb.toString()).toUpperCase();
	}

	// 字符串、数字、布尔原样取值；列表、对象等按 JSON 文本参与签名（与应答解析成 map 时的取值一致）
	private static String valueToString(Object value) {
		if (value == null) {
			return null;
		}
		if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean
				|| value instanceof Character) {
			return value.toString();
		}
		return JSON.toJSONString(value);
	}
}
