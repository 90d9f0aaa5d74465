/*
 * Draws one stroked arc whose start angle and length are worked out from the uptime clock on every
 * onDraw, so the animation keeps no frame state. The draw loop runs by requesting the next frame
 * while the view is shown. onVisibilityChanged restarts the loop with invalidate when the view
 * becomes visible again. onSizeChanged fits the arc's bounds into the padded area.
 */
package com.ixdarel.mall.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 转圈的加载指示: 一段弧线绕圆心匀速旋转, 长度随时间伸缩. 只在可见时刷新.
 */
public class CircularProgress extends View {

	private static final int DEFAULT_SIZE_DP = 32;
	/** 转一圈的毫秒数 */
	private static final long ROUND_TIME = 1000;

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mBounds = new RectF();

	public CircularProgress(Context context) {
		this(context, null);
	}

	public CircularProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stroke width and default size are in dp, scaled by the screen density.
		float density = context.getResources().getDisplayMetrics().density;
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(3 * density);
		mPaint.setColor(Color.parseColor("#3399ff"));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// resolveSize keeps an exact size, and caps the 32 dp default at an AT_MOST limit.
		int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A square is centred in the padded area and inset by half the stroke so the stroke isn't
		// clipped. Example: a 100×60 view with no padding and a 6 px stroke gives side 60, left
		// 20, and bounds (23,3,77,57).
		float half = mPaint.getStrokeWidth() / 2;
		float side = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
		float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - side) / 2;
		float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - side) / 2;
		mBounds.set(left + half, top + half, left + side - half, top + side - half);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		long now = SystemClock.uptimeMillis();
		// Example: uptime mod 1000 of 250 gives a start of 90°.
		float start = (now % ROUND_TIME) * 360f / ROUND_TIME;
		// 弧长在 30° 到 270° 之间来回变化, 周期为两圈
		double phase = (now % (ROUND_TIME * 2)) / (double) (ROUND_TIME * 2);
		// Example: uptime mod 2000 of 500 gives phase 0.25, cos(π/2) = 0, and a sweep of 30 + 120
		// = 150°.
		float sweep = (float) (30 + 240 * (1 - Math.cos(phase * 2 * Math.PI)) / 2);
		canvas.drawArc(mBounds, start, sweep, false, mPaint);
		// Once hidden, no frame is requested, so the loop stops until onVisibilityChanged
		// invalidates.
		if (isShown()) {
			postInvalidateOnAnimation();
		}
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if (visibility == VISIBLE) {
			invalidate();
		}
	}
}
