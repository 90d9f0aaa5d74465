/*
 * Returns the DisplayMetrics of the context's resources, the source of density and pixel sizes.
 */
package com.plugin.frameworklib.litesuits.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕显示信息
 */
public class DisplayUtil {

	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}
}
