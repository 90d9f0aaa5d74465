/*
 * Thin wrappers over android.util.Log. String.valueOf turns a null message or throwable into the
 * text "null" before passing it on.
 */
package com.ixdarel.mall.utils;

import android.util.Log;

/**
 * 日志输出，转给 android.util.Log
 */
public class LogUtil {

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, Throwable tr) {
		Log.e(tag, String.valueOf(tr), tr);
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, String.valueOf(msg), tr);
	}
}
