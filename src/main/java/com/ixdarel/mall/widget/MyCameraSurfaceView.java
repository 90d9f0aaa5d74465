/*
 * Darkens everything outside a centred window of centerWidth × centerHeight and marks the window's
 * four corners. The size defaults to 240×160 dp; setCenterWidthAndheight replaces it in pixels,
 * and the getters report it. The window is placed in onDraw from the current view size.
 */
package com.ixdarel.mall.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 扫码预览上的遮罩: 中间留出扫描框, 四周半透明变暗, 框的四角画上标记.
 */
public class MyCameraSurfaceView extends View {

	private int centerWidth;
	private int centerHeight;
	private Paint maskPaint = new Paint();
	private Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyCameraSurfaceView(Context context) {
		this(context, null);
	}

	public MyCameraSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// ARGB with alpha 0x99, which is 153 of 255, so about 60% black.
		maskPaint.setColor(0x99000000);
		cornerPaint.setColor(Color.GREEN);
		float density = context.getResources().getDisplayMetrics().density;
		cornerPaint.setStrokeWidth(3 * density);
		centerWidth = (int) (240 * density);
		centerHeight = (int) (160 * density);
	}

	/**
	 * The values are in pixels, not dp; invalidate redraws with the new window.
	 */
	public void setCenterWidthAndheight(int width, int height) {
		centerWidth = width;
		centerHeight = height;
		invalidate();
	}

	public int getCenterWidth() {
		return centerWidth;
	}

	public int getCenterHeight() {
		return centerHeight;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		// Example: a 1080 px wide view with a 720 px window gives left 180 and right 900.
		int left = (w - centerWidth) / 2;
		int top = (h - centerHeight) / 2;
		int right = left + centerWidth;
		int bottom = top + centerHeight;
		// The top and bottom bands span the full width, and the side bands span only top to
		// bottom, so no area is darkened twice.
		canvas.drawRect(0, 0, w, top, maskPaint);
		canvas.drawRect(0, bottom, w, h, maskPaint);
		canvas.drawRect(0, top, left, bottom, maskPaint);
		canvas.drawRect(right, top, w, bottom, maskPaint);
		// Each corner arm is an eighth of the shorter side; a 720×480 window gives arms of 60.
		float len = Math.min(centerWidth, centerHeight) / 8f;
		canvas.drawLine(left, top, left + len, top, cornerPaint);
		canvas.drawLine(left, top, left, top + len, cornerPaint);
		canvas.drawLine(right, top, right - len, top, cornerPaint);
		canvas.drawLine(right, top, right, top + len, cornerPaint);
		canvas.drawLine(left, bottom, left + len, bottom, cornerPaint);
		canvas.drawLine(left, bottom, left, bottom - len, cornerPaint);
		canvas.drawLine(right, bottom, right - len, bottom, cornerPaint);
		canvas.drawLine(right, bottom, right, bottom - len, cornerPaint);
	}
}
