/*
 * Reads a whole asset file into a string by copying 4 KB chunks into memory and then decoding all
 * the bytes as UTF-8. Any IO failure is logged and yields an empty string.
 */
package com.ixdarel.mall.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取 assets 下的 json 文件
 */
public class AppJsonFileReader {

	/**
	 * 以 UTF-8 读出整个文件；读取失败返回 ""
	 */
	public static String getJson(Context context, String fileName) {
		InputStream in = null;
		try {
			in = context.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			LogUtil.e("AppJsonFileReader", e);
			return "";
		} finally {
			// The stream is closed on both the success and the failure path. A close error is
			// ignored because the result is already decided.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}
}
