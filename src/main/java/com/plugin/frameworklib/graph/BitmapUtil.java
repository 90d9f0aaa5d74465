/*
 * Produces Bitmaps from an asset file or from a non-null Drawable. Asset decoding reports failure
 * as null, while drawable conversion draws into a new bitmap when it cannot reuse one.
 */
package com.plugin.frameworklib.graph;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * 位图工具
 */
public class BitmapUtil {

	/** 解码assets中的图片，失败返回null */
	public static Bitmap getBitmapFromAssetFile(Context context, String fileName) {
		InputStream in = null;
		try {
			in = ResourceUtils.getInputStreamFromAssets(context, fileName);
			// decodeStream also yields null for data it cannot decode, so callers get the same
			// null as for a missing file.
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		} finally {
			// The stream is closed on every path, including after a successful decode.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}

	/** Drawable转Bitmap：BitmapDrawable直接取，其它按固有尺寸绘制 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		// A BitmapDrawable's own bitmap is returned directly, without drawing.
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without an intrinsic size report -1, a ColorDrawable for example, and become a
		// 1 by 1 bitmap.
		int width = Math.max(drawable.getIntrinsicWidth(), 1);
		int height = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// setBounds changes the drawable's own bounds, and they stay set after this call.
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}
}
