/*
 * Produces QR code images with zxing and writes them as JPEG. createQRImage encodes text into a
 * BitMatrix, paints it into a bitmap, optionally overlays a centered logo through addLogo, and
 * saves the result. mergeBitmap composes a share image from a background, an existing QR bitmap
 * and a caption. Both return false on bad input or on failure, otherwise the result of save.
 */
package com.ixdarel.mall.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成（zxing core）。图片以 JPEG 写入文件，成功返回 true。
 */
public class QRCodeUtil {

	/**
	 * 生成二维码，logo 不为空时画在中间（边长为二维码的 1/5）
	 */
	public static boolean createQRImage(String content, int widthPix, int heightPix, Bitmap logo, String filePath) {
		if (content == null || content.length() == 0 || widthPix <= 0 || heightPix <= 0) {
			return false;
		}
		try {
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// 中间盖 logo，用最高纠错级别
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
			// A quiet zone of 1 module instead of zxing's default of 4 leaves more of the image
			// for the code itself.
			hints.put(EncodeHintType.MARGIN, 1);
			// The writer scales the code to widthPix by heightPix, so the matrix and the pixel
			// array share dimensions.
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
			int[] pixels = new int[widthPix * heightPix];
			for (int y = 0; y < heightPix; y++) {
				for (int x = 0; x < widthPix; x++) {
					// get takes the column first, then the row; pixels is row-major, hence y *
					// widthPix + x.
					pixels[y * widthPix + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
			// The stride equals widthPix because each row of pixels is exactly one bitmap row.
			bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
			if (logo != null) {
				bitmap = addLogo(bitmap, logo);
			}
			return save(bitmap, filePath);
		} catch (WriterException e) {
			LogUtil.e("QRCodeUtil", e);
			return false;
		}
	}

	/**
	 * 分享图：背景图上居中画二维码（宽为背景宽的一半，位于下半部分），二维码下方居中写 text
	 */
	public static boolean mergeBitmap(Context context, Bitmap background, Bitmap qrBitmap, String text, String filePath) {
		if (background == null || qrBitmap == null) {
			return false;
		}
		int width = background.getWidth();
		int height = background.getHeight();
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(background, 0, 0, null);

		// For a 1080x1920 background, qrSize is 540, left is 270 and top is 960, so the code spans
		// 960 to 1500 vertically.
		int qrSize = width / 2;
		int left = (width - qrSize) / 2;
		int top = height / 2;
		canvas.drawBitmap(qrBitmap, null, new Rect(left, top, left + qrSize, top + qrSize), null);

		if (text != null && text.length() > 0) {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.BLACK);
			// 14 times scaledDensity converts 14sp to pixels, following the user's font scale.
			paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
			paint.setTextAlign(Paint.Align.CENTER);
			// The text is centered horizontally, with its baseline 1.5 text sizes below the code's
			// bottom edge.
			canvas.drawText(text, width / 2f, top + qrSize + paint.getTextSize() * 1.5f, paint);
		}
		return save(result, filePath);
	}

	private static Bitmap addLogo(Bitmap src, Bitmap logo) {
		int width = src.getWidth();
		int height = src.getHeight();
		// A 500 px code gets a 100 px logo at (200, 200), covering 4% of the area, which the level
		// H error correction set above has to absorb.
		float logoSize = width / 5f;
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(src, 0, 0, null);
		float left = (width - logoSize) / 2;
		float top = (height - logoSize) / 2;
		canvas.drawBitmap(logo, null, new RectF(left, top, left + logoSize, top + logoSize), null);
		return result;
	}

	private static boolean save(Bitmap bitmap, String filePath) {
		FileOutputStream out = null;
		try {
			File file = new File(filePath);
			// Parent folders are created so that a new output path can be written.
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			out = new FileOutputStream(file);
			// JPEG keeps no alpha, so transparent areas are not preserved; quality 100 is the
			// least lossy setting.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			LogUtil.e("QRCodeUtil", e);
			return false;
		} finally {
			// The stream is closed on every path, and close errors are ignored.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}
}
