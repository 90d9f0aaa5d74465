/*
 * Lazily creates one BitmapUtils per process on the first getBitmapUtils call. That instance
 * builds a Picasso loader around its own LruCache, so clearCache empties the same memory cache
 * Picasso reads from.
 */
package com.plugin.frameworklib.bitmap;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

/**
 * 网络图片加载：全局一个加载器，带可清空的内存缓存
 */
public class BitmapHelp {

	private static BitmapUtils bitmapUtils;

	public static synchronized BitmapUtils getBitmapUtils(Context context) {
		if (bitmapUtils == null) {
			// The application context is kept, not the caller's, so a passed-in Activity is not
			// held by the static field.
			bitmapUtils = new BitmapUtils(context.getApplicationContext());
		}
		return bitmapUtils;
	}

	public static class BitmapUtils {

		private final LruCache memoryCache;

		private final Picasso picasso;

		BitmapUtils(Context context) {
			memoryCache = new LruCache(context);
			picasso = new Picasso.Builder(context).memoryCache(memoryCache).build();
		}

		/** 异步加载url图片到view（主线程调用），url为空时不加载 */
		public void display(ImageView view, String url) {
			if (url == null || url.trim().length() == 0) {
				// Returning early leaves whatever image the view already shows, which matters for
				// recycled list rows.
				return;
			}
			picasso.load(url).into(view);
		}

		/** 清空内存缓存 */
		public void clearCache() {
			memoryCache.clear();
		}
	}
}
