/*
 * Sends all messages to android.util.Log under one fixed tag. String.valueOf turns a null message
 * into "null", so Log never receives null.
 */
package com.plugin.frameworklib.log;

import android.util.Log;

/**
 * 日志输出，统一使用同一个tag
 */
public class LogUtils {

	private static final String TAG = "frameworklib";

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void w(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
