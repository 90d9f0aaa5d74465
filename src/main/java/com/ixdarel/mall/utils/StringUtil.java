/*
 * String helpers for emptiness checks, reading a stream into one string, and turning query strings
 * or JSON text into maps. parseJSONToHash builds on parseJSON, so bad JSON gives an empty map
 * rather than an error.
 */
package com.ixdarel.mall.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class StringUtil {
  private static final String TAG = "StringUtil";
	
public static String getValueOrDefault(String val,String defVal){
	  if(!isEmpty(val)){
		  return val;
	  }
	  return defVal;
  }

public static String inputStreamToString(InputStream inputStream) throws IOException{
	  BufferedReader bReader = new BufferedReader(new InputStreamReader(inputStream));  
	  StringBuilder sBuilder = new StringBuilder();  
      String str;  
      // readLine drops line breaks, so lines are joined with no separator.
      while ((str = bReader.readLine()) != null) {  
    	  sBuilder.append(str);  
      }  
      bReader.close();
      return sBuilder.toString();
}

 public static Boolean isEmpty(String val){
	 if(val == null || "".equals(val) || val.length()==0){
		 return true;
	 }
	 return false;
 }
 public static boolean isNull(String val){
	  // Also treats the literal text "null" as empty.
	  return isEmpty(val) || "null".equals(val);
 }
 public static boolean isNotNull(String val) {
	  return val==null || "".equals(val) || val.length()<=0 ? false : true;
}

 public static Map<String, Object> parseHttpParamsToHash(String url){
	  String[] params = null;
	  Map<String,Object> hashMap = new HashMap<String, Object>();
	  params = url.split("&");
	  for(String str:params){
		  // Pieces with no '=' or a leading '=' are skipped, e.g. "a=1&b=&=c&d" gives {a=1, b=""};
		  // any text after a second '=' is dropped.
		  if(str.indexOf("=")>0){
			  String[] kv = str.split("=");
			  hashMap.put(kv[0], kv.length > 1 ? kv[1] : "");
		  }
	  }
	  return hashMap;
  }
  public static JSONObject parseJSON(String val){
	  JSONObject json;
	   try {
		json = new JSONObject(val);
	} catch (JSONException e) {
		LogUtil.e(TAG,e);
		// Invalid JSON is logged and replaced by an empty object.
		json = new JSONObject();
	}
	   return json;
  }
  
  public static Map<String,Object> parseJSONToHash(String json){
	  JSONObject jsonObj = parseJSON(json);
	  Iterator<String> iter = jsonObj.keys();
	  Map<String,Object> hashMap = new HashMap<String,Object>();
	  String key;
	try {
		while(iter.hasNext()){
			  key = iter.next();
			  hashMap.put(key,jsonObj.get(key));
		  }
		return hashMap;
	} catch (JSONException e) {
		LogUtil.e(TAG,e);
	}
	  // Reached only when reading a key's value throws.
	  return null;
	  
  }

    /**
     * 判断字符串是否为null或空字符串
     */
  public static boolean isNullOrEmpty(String val){
      // Unlike isEmpty, whitespace-only strings also count as empty.
      return val==null || val.trim().equals("");
  }

  /**
   * 判断字符串是否为中文
   */
  public static boolean isChinese(String str){
	  Pattern p_str = Pattern.compile("[\\u4e00-\\u9fa5]+");
	  Matcher m = p_str.matcher(str);
	 // find matches the first run of characters in the range, and equals requires that run to be
	 // the whole string, so mixed or empty input gives false.
	 return m.find() && m.group(0).equals(str) ? true :false;
	  
  }
}
