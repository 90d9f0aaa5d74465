/*
 * Recursive helpers for directories. sizeOfDirectory sums file lengths, and deleteDirectory
 * removes children before the directory itself. byteCountToDisplaySize turns a byte count into a
 * whole-number unit string.
 */
package com.plugin.frameworklib.litesuits.common.io;

import java.io.File;
import java.io.IOException;

/**
 * 文件、目录操作
 */
public class FileUtils {

	private static final long ONE_KB = 1024;
	private static final long ONE_MB = ONE_KB * ONE_KB;
	private static final long ONE_GB = ONE_KB * ONE_MB;

	/**
	 * 目录下所有文件的总字节数（递归）；不存在或不是目录时抛IllegalArgumentException
	 */
	public static long sizeOfDirectory(File directory) {
		if (!directory.isDirectory()) {
			throw new IllegalArgumentException(directory + " is not a directory");
		}
		long size = 0;
		File[] files = directory.listFiles();
		// listFiles returns null on an I/O error or missing permission, and such a directory then
		// adds 0.
		if (files != null) {
			for (File file : files) {
				size += file.isDirectory() ? sizeOfDirectory(file) : file.length();
			}
		}
		return size;
	}

	/**
	 * 递归删除目录及其本身；目录不存在时什么也不做
	 */
	public static void deleteDirectory(File directory) throws IOException {
		if (!directory.exists()) {
			return;
		}
		// If directory is a plain file, listFiles gives null and the file itself is deleted below.
		File[] files = directory.listFiles();
		if (files != null) {
			for (File file : files) {
				// Children go first because File.delete fails on a non-empty directory.
				if (file.isDirectory()) {
					deleteDirectory(file);
				} else if (!file.delete() && file.exists()) {
					throw new IOException("Unable to delete file: " + file);
				}
			}
		}
		if (!directory.delete() && directory.exists()) {
			throw new IOException("Unable to delete directory: " + directory);
		}
	}

	/**
	 * 字节数显示为可读大小（取整），如 1536 -> "1 KB"
	 */
	public static String byteCountToDisplaySize(long size) {
		// Integer division truncates: 1048575 bytes is "1023 KB" and 2147483648 is "2 GB".
		if (size >= ONE_GB) {
			return (size / ONE_GB) + " GB";
		}
		if (size >= ONE_MB) {
			return (size / ONE_MB) + " MB";
		}
		if (size >= ONE_KB) {
			return (size / ONE_KB) + " KB";
		}
		return size + " bytes";
	}
}
