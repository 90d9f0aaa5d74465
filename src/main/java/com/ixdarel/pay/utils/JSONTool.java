/*
 * Converts JSON text into a flat string map or a JSONObject, logging parse errors instead of
 * throwing them.
 */
package com.ixdarel.pay.utils;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONTool {
	final private static String tag = "JSONTool";
	public static HashMap<String, String> JSONStrToMap(String Str) {

		HashMap<String, String> map = new HashMap<String, String>();
		String _key = "";
		// On failure the map holds only the keys added before the error, and it is empty when the
		// text does not parse.
		try {
			JSONObject jb = new JSONObject(Str);
			@SuppressWarnings("unchecked")
			Iterator<String> it = jb.keys();
			while (it.hasNext()) {
				_key = it.next();
				map.put(_key, jb.getString(_key));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
	public static JSONObject JSONObjectFromStr(String str){
		// Stays null when str is not valid JSON, so callers must check the result.
		JSONObject  ret = null;
		try {
			ret= new JSONObject(str);
		} catch (JSONException e) {
			if(e!=null)
			{
				Log.e(tag,e.getMessage());
				e.printStackTrace();
			}
		}
		return ret;
	}
}
