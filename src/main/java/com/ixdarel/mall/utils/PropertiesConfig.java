/*
 * Properties backed by an XML file. getInstance keeps one object per path string, loaded once when
 * it is created, and every setProperty call rewrites the whole file in UTF-8.
 */
package com.ixdarel.mall.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 存在文件里的配置（Properties 的 XML 格式）。getInstance 时读入文件，setProperty 后立即写回。
 */
public class PropertiesConfig extends Properties {

	private static final long serialVersionUID = 1L;
	/**
	 * Keyed by the path string as given, so two different strings that name the same file get
	 * separate copies.
	 */
	private static final Map<String, PropertiesConfig> INSTANCES = new HashMap<String, PropertiesConfig>();

	private final String path;

	private PropertiesConfig(String path) {
		this.path = path;
		File file = new File(path);
		// A missing file yields an empty config. A load error is logged, and the instance is still
		// returned and cached.
		if (file.exists()) {
			InputStream in = null;
			try {
				in = new FileInputStream(file);
				loadFromXML(in);
			} catch (IOException e) {
				LogUtil.e("PropertiesConfig", e);
			} finally {
				close(in);
			}
		}
	}

	public static synchronized PropertiesConfig getInstance(String path) {
		PropertiesConfig config = INSTANCES.get(path);
		if (config == null) {
			config = new PropertiesConfig(path);
			INSTANCES.put(path, config);
		}
		return config;
	}

	@Override
	public synchronized Object setProperty(String key, String value) {
		// Only setProperty writes to the file. Values added through other Properties methods reach
		// the file the next time setProperty writes.
		Object old = super.setProperty(key, value);
		OutputStream out = null;
		try {
			File file = new File(path);
			// Parent directories are created so that the first write to a new path can succeed.
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			out = new FileOutputStream(file);
			storeToXML(out, null, "UTF-8");
		} catch (IOException e) {
			LogUtil.e("PropertiesConfig", e);
		} finally {
			close(out);
		}
		return old;
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}
}
