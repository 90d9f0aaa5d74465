/*
 * Downloads a URL into a directory under a name derived from the URL, and does nothing when a
 * non-empty file with that name already exists. Data is first written to a .tmp file and renamed
 * only after the whole body has arrived, so the final name never holds a partial download.
 * DownloadService calls getImagename to find the same file afterwards.
 */
package com.ixdarel.mall.utils;

import com.ixdarel.mall.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络文件（图片，也用于安装包）下载到本地目录；文件名由 getImagename(url) 决定，已存在时不再下载
 */
public class DownLoadImage {

	/**
	 * 下载到 Config.IMAGE_CACHE_DIRPATH
	 */
	public static void downloadImageToSdcard(String url) throws IOException {
		downloadImageToSdcard(Config.IMAGE_CACHE_DIRPATH, url);
	}

	public static void downloadImageToSdcard(String dirPath, String url) throws IOException {
		CreateDir.createDir(dirPath);
		File file = new File(dirPath + getImagename(url));
		// Only finished downloads are renamed into place, so an existing non-empty file is treated
		// as complete.
		if (file.exists() && file.length() > 0) {
			return;
		}
		File temp = new File(file.getPath() + ".tmp");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		InputStream in = null;
		FileOutputStream out = null;
		try {
			// Any status other than 200 aborts before the temp file is opened.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			}
			in = conn.getInputStream();
			out = new FileOutputStream(temp);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			// Streams are closed and the connection released even when reading fails. A leftover
			// .tmp file is overwritten by the next attempt, because FileOutputStream truncates it.
			if (out != null) {
				out.close();
			}
			if (in != null) {
				in.close();
			}
			conn.disconnect();
		}
		if (!temp.renameTo(file)) {
			temp.delete();
			throw new IOException("rename failed: " + file);
		}
	}

	/**
	 * 本地文件名：url 的 MD5 加上原扩展名（若有），不同地址不会重名
	 */
	public static String getImagename(String url) {
		String path = url;
		int query = path.indexOf('?');
		if (query >= 0) {
			path = path.substring(0, query);
		}
		String ext = "";
		int dot = path.lastIndexOf('.');
		if (dot > path.lastIndexOf('/') && path.length() - dot <= 5) {
			ext = path.substring(dot);
		}
		// The hash covers the full url, query included, so URLs that differ only in their query
		// get different names.
		return MD5.getMD5(url) + ext;
	}
}
