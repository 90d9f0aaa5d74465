/*
 * Collects request parameters in two maps, one for strings and one for integers, and a repeated
 * key overwrites the earlier value. get returns the live map, and the clients send only the string
 * map.
 */
package com.ixdarel.pay.http;

import java.util.HashMap;

//主要用于存储http请求中的键值对参数
public class ETPayRequestParams {
	HashMap<String, String> hash;
	HashMap<String, Integer> intHash;

	public ETPayRequestParams() {
		hash = new HashMap<String, String>();
		intHash = new HashMap<String, Integer>();
	}

	public void put(String keyStr, String valueStr) {
		hash.put(keyStr, valueStr);
	}

	public HashMap<String, String> get() {
		return hash;
	}

	public void putInt(String keyStr, Integer valueStr) {
		intHash.put(keyStr, valueStr);
	}

	public HashMap<String, Integer> getInt() {
		return intHash;
	}
}
