/*
 * Keeps decoded bitmaps in memory, keyed by URL, in an LRU cache whose capacity is counted in
 * bytes.
 */
package com.ixdarel.mall.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 图片内存缓存（LRU，占应用可用内存的 1/8）
 */
public class BitMapCache {

	private final LruCache<String, Bitmap> cache;

	public BitMapCache(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Capacity is in bytes: a 128 MB memory class gives 128*1024*1024/8 = 16,777,216 bytes.
		int maxBytes = am.getMemoryClass() * 1024 * 1024 / 8;
		cache = new LruCache<String, Bitmap>(maxBytes) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Sizes are in bytes to match the capacity. A 100x100 ARGB_8888 bitmap has 400 row
				// bytes, which gives 40,000.
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public Bitmap getBitmapFromCache(String url) {
		// Null keys are filtered out here because LruCache rejects null keys.
		return url == null ? null : cache.get(url);
	}

	public void addBitmapToCache(String url, Bitmap bitmap) {
		if (url != null && bitmap != null) {
			cache.put(url, bitmap);
		}
	}
}
