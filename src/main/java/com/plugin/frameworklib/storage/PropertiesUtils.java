package com.plugin.frameworklib.storage;

import android.content.Context;

import com.plugin.frameworklib.graph.ResourceUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * PropertiesUtils.java  参数utils
 */
public class PropertiesUtils {

	/**
	 * 获取 PROPERTIE 文件
	 * @param context
	 * @param properFileName
	 * @return
	 * @throws IOException
	 */
	public static Properties getPropertieFromAssets(Context context, String properFileName) throws IOException {
		Properties props = new Properties();
		InputStream ins = null;
		try {

			// Values set by setPropertiesToAssets are kept in a file of the same name in the app's
			// files directory; until one is set, the file bundled in the app's assets is read.
			File file = new File(context.getFilesDir(), properFileName);
			ins = file.exists() ? new FileInputStream(file) : ResourceUtils.getInputStreamFromAssets(context, properFileName);
			props.load(ins);

		} catch (IOException e) {
			throw e;
		} finally {

			// Closing happens even if loading failed; an IOException thrown while closing replaces
			// any earlier exception.
			try {
				if (ins != null) {
					ins.close();
				}
			} catch (IOException e) {
				throw e;
			}
		}

		return props;
	}

	/**
	 * 根据属性名获取 PROPERTIES 值
	 * @param context
	 * @param fileName
	 * @param key
	 * @return
	 * @throws IOException
	 */
	public static String getPropertieValueFromAssets(Context context, String fileName, String key) throws IOException {
		String value = null;
		// The whole file is loaded again on every call, with no caching, and a missing key returns
		// null.
		Properties prop = getPropertieFromAssets(context, fileName);
		value = prop.getProperty(key);
		return value;
	}

	/**
	 * 添加 PROPERTIES 值
	 * @param context
	 * @param fileName
	 * @param key
	 * @param value
	 * @throws Exception
	 */
	public static void setPropertiesToAssets(Context context, String fileName, String key, String value) throws Exception {
		FileOutputStream out = null;

		try {
			// Assets are read-only, so values are kept in a file of the same name in the app's files
			// directory; the current values are read first, from the bundled asset until one is set.
			Properties prop = getPropertieFromAssets(context, fileName);
			prop.setProperty(key, value);
			out = new FileOutputStream(new File(context.getFilesDir(), fileName));
			// store rewrites the whole file with every property, putting the empty comment and a
			// timestamp line at the top.
			prop.store(out, "");
			out.flush();
		} catch (Exception e) {
			throw e;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					throw e;
				}
			}
		}
	}
}
