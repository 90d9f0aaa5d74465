/*
 * Directory helpers: one creates a path together with all missing parents, and the other empties a
 * directory recursively or deletes a single file.
 */
package com.ixdarel.mall.utils;

import java.io.File;

/**
 * 目录工具
 */
public class CreateDir {

	/**
	 * 目录不存在时逐级创建
	 */
	public static void createDir(String dirPath) {
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/**
	 * 删除文件；传入目录时清空其中所有内容，目录本身保留（之后还要往里写）
	 */
	public static void deleteFile(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					// The recursive call empties a subdirectory first, because File.delete removes
					// only empty directories; the child itself is then removed.
					deleteFile(child);
					child.delete();
				}
			}
		} else {
			file.delete();
		}
	}
}
