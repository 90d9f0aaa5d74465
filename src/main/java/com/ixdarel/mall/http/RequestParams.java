/*
 * Wraps a mutable parameter map; get returns the live map, not a copy.
 */
package com.ixdarel.mall.http;

import java.util.HashMap;

/**
 * 请求参数类
 */
public class RequestParams
{
	HashMap<String, String> hash = new HashMap<String, String>();

	public void put(String key, String value)
	{
		hash.put(key, value);
	}

	public HashMap<String, String> get()
	{
		return hash;
	}
}
