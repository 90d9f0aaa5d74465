/*
 * Process-wide singleton that keeps response strings in memory, keyed by an MD5 hex digest of the
 * URL. get and put are synchronized on the instance.
 */
package com.ixdarel.mall.jd.net;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 接口响应的内存缓存（进程内有效，不写磁盘），按 URL 的摘要作 key，最多保留最近用过的 MAX_ENTRIES 条
 */
public class ResponseCacheManager {

	private static final int MAX_ENTRIES = 64;

	private static ResponseCacheManager instance;

	/**
	 * The third argument, true, puts the map in access order, so every get counts as a use.
	 * Example: the 65th distinct put evicts whichever entry was touched least recently.
	 */
	private final Map<String, String> cache = new LinkedHashMap<String, String>(16, 0.75f, true) {
		private static final long serialVersionUID = 1L;

		@Override
		protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
			return size() > MAX_ENTRIES;
		}
	};

	private ResponseCacheManager() {
	}

	public static synchronized ResponseCacheManager getInstance() {
		if (instance == null) {
			instance = new ResponseCacheManager();
		}
		return instance;
	}

	/**
	 * key 的 MD5 十六进制串，例如把 URL 变成可作文件名的 key
	 */
	public String hashKeyForDisk(String key) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(key.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xFF stops negative bytes from sign-extending, and the zero pad
				// keeps two digits per byte, giving 32 hex characters in total.
				String hex = Integer.toHexString(0xFF & b);
				if (hex.length() == 1) {
					sb.append('0');
				}
				sb.append(hex);
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Falls back to the decimal text of String.hashCode, which is shorter and can collide
			// between different keys.
			return String.valueOf(key.hashCode());
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(key.hashCode());
		}
	}

	/**
	 * 没有缓存时返回 null
	 */
	public synchronized String getResponse(String key) {
		return key == null ? null : cache.get(key);
	}

	public synchronized void putResponse(String key, String response) {
		if (key != null && response != null) {
			cache.put(key, response);
		}
	}
}
