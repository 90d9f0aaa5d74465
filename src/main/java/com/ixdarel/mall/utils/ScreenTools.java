/*
 * Lazily creates one process-wide instance that holds the application context. Later calls ignore
 * their Context argument. The instance converts dp and computes a density-based scale from the
 * display metrics.
 */
package com.ixdarel.mall.utils;

import android.content.Context;

/**
 * 屏幕密度相关换算
 */
public class ScreenTools {

	private static ScreenTools instance;
	private final Context context;

	private ScreenTools(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized ScreenTools instance(Context context) {
		if (instance == null) {
			instance = new ScreenTools(context);
		}
		return instance;
	}

	public int dip2px(float dip) {
		return DensityUtil.dip2px(context, dip);
	}

	/**
	 * WebView 初始缩放百分比：按屏幕密度，使网页的 1 CSS 像素对应 1dp
	 */
	public int getScal() {
		// Truncates toward zero: density 2.0 gives 200, and 2.625 gives 262.
		return (int) (context.getResources().getDisplayMetrics().density * 100);
	}
}
