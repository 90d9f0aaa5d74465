/*
 * Resolves an app-private directory path, preferring external storage when it is mounted and
 * falling back to internal storage. It then creates the named subdirectory if needed and returns
 * its absolute path.
 */
package com.plugin.frameworklib.other;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 磁盘目录
 */
public class OtherUtils {

	/**
	 * 文件目录下的子目录路径（SD卡可用时用外部files目录，否则用内部files目录），不存在时创建
	 */
	public static String getDiskFileDir(Context context, String dirName) {
		File base = null;
		if (isExternalMounted()) {
			base = context.getExternalFilesDir(null);
		}
		// getExternalFilesDir can return null even when storage reports mounted, so the internal
		// directory also covers that case.
		if (base == null) {
			base = context.getFilesDir();
		}
		return makeDir(base, dirName);
	}

	/**
	 * 缓存目录下的子目录路径（SD卡可用时用外部cache目录，否则用内部cache目录），不存在时创建
	 */
	public static String getDiskCacheDir(Context context, String dirName) {
		File base = null;
		if (isExternalMounted()) {
			base = context.getExternalCacheDir();
		}
		if (base == null) {
			base = context.getCacheDir();
		}
		return makeDir(base, dirName);
	}

	private static boolean isExternalMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	private static String makeDir(File base, String dirName) {
		// A null or empty dirName returns the base directory itself.
		File dir = (dirName == null || dirName.length() == 0) ? base : new File(base, dirName);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}
}
