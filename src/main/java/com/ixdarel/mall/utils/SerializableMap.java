/*
 * Wraps a list of string-keyed maps so it can be passed as one Serializable; every map value must
 * also be serializable.
 */
package com.ixdarel.mall.utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class SerializableMap implements Serializable{
	private static final long serialVersionUID = 1L;
	private ArrayList<Map<String, Object>> listMap;

	public ArrayList<Map<String, Object>> getListMap() {
		return listMap;
	}

	public void setListMap(ArrayList<Map<String, Object>> listMap) {
		this.listMap = listMap;
	}
	
}
