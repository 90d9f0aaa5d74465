/*
 * Collects string parameters for HttpClient; get returns the backing map itself, and a repeated
 * key keeps its last value.
 */
package com.ixdarel.mall.old.http;

import java.util.HashMap;

public class RequestParams {

	HashMap<String,String> hash = new HashMap<String, String>();
	
	public void put(String key,String value){
		hash.put(key, value);
	}
	
	public HashMap<String,String> get(){
		return hash;
	}
}
