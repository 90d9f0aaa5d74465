/*
 * Process-wide holder created lazily with the application context, which its constructor does not
 * keep. It creates one ApiLog on first request and returns that same instance afterwards.
 */
package com.ixdarel.mall.data.api;

import android.content.Context;

import com.ixdarel.mall.MyApplication;

/**
 * 管理对象
 */
public class ApiManager {

	private static ApiManager sApi;
	private ApiLog mApiLog;

	private ApiManager(Context context) {

	}

	public static ApiManager instance() {
		if (sApi == null) {
			sApi = new ApiManager(MyApplication.getInstance());
		}

		return sApi;
	}

	public ApiLog getmApiLog() {
		if (mApiLog == null) {
			mApiLog = new ApiLog();
		}

		return mApiLog;
	}
	
}
