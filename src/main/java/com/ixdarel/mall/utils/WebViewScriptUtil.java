/*
 * Keeps the Context passed to its constructor in a private field.
 */
package com.ixdarel.mall.utils;

import android.content.Context;

public class WebViewScriptUtil {
	private static final String TAG = "WebViewScriptUtil";
	private Context context;
	
	public WebViewScriptUtil(Context ctx){
		this.context = ctx;
	}
}
