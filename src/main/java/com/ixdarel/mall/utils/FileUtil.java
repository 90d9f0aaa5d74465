/*
 * Resolves a named file or folder under the external cache when storage is mounted, otherwise
 * under the internal cache. Nothing is created on disk.
 */
package com.ixdarel.mall.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 文件路径工具
 */
public class FileUtil {

	/**
	 * 缓存目录下的文件：SD 卡可用时用外部缓存目录，否则用内部缓存目录
	 */
	public static File getDiskCacheDir(Context context, String name) {
		File cacheDir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cacheDir = context.getExternalCacheDir();
		}
		// getExternalCacheDir can return null even while storage is mounted, so the internal
		// directory is the fallback in that case too.
		if (cacheDir == null) {
			cacheDir = context.getCacheDir();
		}
		return new File(cacheDir, name);
	}
}
