/*
 * Single shared holder, created on first use with the application object from
 * MyApplication.getInstance_2. It hands out one ApiLog, built on the first request.
 */
package com.ixdarel.mall.old.data.api;

import android.content.Context;

import com.ixdarel.mall.MyApplication;

public class ApiManager {

	// 首先使用单例模式
	private static ApiManager sApi;
	private ApiLog mApiLog;

	private ApiManager(Context context) {

	}

	public static ApiManager instance() {
		if (sApi == null) {
			Context context = MyApplication.getInstance_2();
			sApi = new ApiManager(context);
		}
		return sApi;
	}

	/**
	 * Later calls return the same ApiLog instance.
	 */
	public ApiLog getmApiLog() {
		if (mApiLog == null) {
			mApiLog = new ApiLog();
		}
		return mApiLog;
	}
}
