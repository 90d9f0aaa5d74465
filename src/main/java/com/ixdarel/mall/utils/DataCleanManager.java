/*
 * Empties the internal cache directory, the external one when storage is mounted, and each path
 * the caller passes. CreateDir.deleteFile keeps the directories themselves.
 */
package com.ixdarel.mall.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 清除缓存：内部缓存、外部缓存以及调用方另外指定的目录（只删目录里的内容）
 */
public class DataCleanManager {

	public static void cleanApplicationData(Context context, String... filepath) {
		CreateDir.deleteFile(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			CreateDir.deleteFile(context.getExternalCacheDir());
		}
		// A null varargs array and null entries are skipped, and deleteFile ignores paths that do
		// not exist.
		if (filepath != null) {
			for (String path : filepath) {
				if (path != null) {
					CreateDir.deleteFile(new File(path));
				}
			}
		}
	}
}
