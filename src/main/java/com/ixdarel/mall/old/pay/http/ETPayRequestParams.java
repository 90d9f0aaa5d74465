/*
 * Collects request parameters in two maps, one for strings and one for integers; putting a key
 * again replaces its earlier value.
 */
package com.ixdarel.mall.old.pay.http;

import java.util.HashMap;

public class ETPayRequestParams {
	HashMap<String, String> hash = new HashMap<String, String>();
	HashMap<String, Integer> intHash = new HashMap<String, Integer>();
	
	public ETPayRequestParams() {
		super();
	}

	public void put(String key, String value) {
		hash.put(key, value);
	}

	/**
	 * Returns the live map rather than a copy.
	 */
	public HashMap<String, String> get() {
		return hash;
	}
	
	public void putInt(String key, Integer value) {
		intHash.put(key, value);
	}

	public HashMap<String, Integer> getInt() {
		return intHash;
	}
}
