/*
 * Integer picker drawn by hand. mCurrentItem is the index counted from mMin, and mOffset is the
 * pixel drift of the content while dragging. Touch moves feed scrollBy, which trades offset for
 * index changes every half item. On release a Scroller fling is replayed through computeScroll
 * into scrollBy. Once the fling ends or overruns an end, a short second scroll brings the offset
 * back to zero. Changing listeners hear every index change, including those made during a drag.
 */
package com.ixdarel.mall.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖向滚轮选择器, 显示 min 到 max 的整数(可带单位), 上下拖动或甩动后停在最近的一项.
 */
public class WheelView extends View {

	/**
	 * Number of full-height items shown; drawing covers one more on each side for partly visible
	 * rows.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private int mMin;
	private int mMax;
	private String mLabel = "";
	private int mCurrentItem;
	/** 内容相对当前项向下的偏移(像素) */
	private int mOffset;
	/**
	 * The item height is twice the text size, set in setTextSize.
	 */
	private int mItemHeight;

	private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mLinePaint = new Paint();
	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	/**
	 * Last y seen, from the finger or from the scroller, used to turn positions into deltas.
	 */
	private int mLastY;
	/**
	 * True once the settling scroll has started, so computeScroll starts it only once per release.
	 */
	private boolean mJustifying;
	private List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mLinePaint.setColor(Color.parseColor("#cccccc"));
		mLinePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
		setTextSize((int) (18 * context.getResources().getDisplayMetrics().scaledDensity));
	}

	/** 可选值范围, 含两端 */
	public void setRange(int min, int max) {
		mMin = min;
		// max is raised to min if it is lower, so the range always holds at least one item.
		mMax = Math.max(min, max);
		// Example: a day range of 1..31 with index 30, shrunk to 1..30, clamps the index to 29.
		if (mCurrentItem > mMax - mMin) {
			setCurrentItem(mMax - mMin);
		}
		invalidate();
	}

	/** 数值后面跟的单位, 如"年" */
	public void setLabel(String label) {
		mLabel = label == null ? "" : label;
		invalidate();
	}

	public void setTextSize(int px) {
		mTextPaint.setTextSize(px);
		mItemHeight = px * 2;
		requestLayout();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	public void setCurrentItem(int index) {
		index = Math.max(0, Math.min(index, mMax - mMin));
		// Stops any fling or settling scroll so it cannot move the new index away.
		mScroller.forceFinished(true);
		mOffset = 0;
		changeItem(index);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	private void changeItem(int index) {
		if (index == mCurrentItem) {
			return;
		}
		int old = mCurrentItem;
		mCurrentItem = index;
		for (OnWheelChangedListener listener : mChangingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width fits four digits plus the label, with one item height spare.
		int width = (int) mTextPaint.measureText("0000" + mLabel) + mItemHeight;
		int height = mItemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		Paint.FontMetrics fm = mTextPaint.getFontMetrics();
		// Shifts the baseline so the text is centred vertically on y.
		float baseline = -(fm.ascent + fm.descent) / 2;
		// 5 / 2 + 1 = 3 rows on each side, so up to seven are drawn.
		int range = VISIBLE_ITEMS / 2 + 1;
		for (int i = mCurrentItem - range; i <= mCurrentItem + range; i++) {
			if (i < 0 || i > mMax - mMin) {
				continue;
			}
			float y = centerY + (i - mCurrentItem) * mItemHeight + mOffset;
			// 离中心越远越淡
			float distance = Math.abs(y - centerY) / (mItemHeight * (range + 0.5f));
			// Fades with distance from the centre, down to a floor of 15%: two items away gives 1
			// - 2 / 3.5 ≈ 0.43, alpha about 109.
			int alpha = (int) (255 * Math.max(0.15f, 1 - distance));
			// Only the centred item with no drag offset is drawn black.
			mTextPaint.setColor(i == mCurrentItem && mOffset == 0 ? Color.BLACK : Color.DKGRAY);
			mTextPaint.setAlpha(alpha);
			canvas.drawText((mMin + i) + mLabel, centerX, y + baseline, mTextPaint);
		}
		float half = mItemHeight / 2f;
		canvas.drawLine(0, centerY - half, getWidth(), centerY - half, mLinePaint);
		canvas.drawLine(0, centerY + half, getWidth(), centerY + half, mLinePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.forceFinished(true);
			mLastY = (int) event.getY();
			// Keeps parents from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			int y = (int) event.getY();
			scrollBy(y - mLastY);
			mLastY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) mVelocityTracker.getYVelocity();
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			// The fling starts from 0, so computeScroll's deltas begin from this origin.
			mLastY = 0;
			mJustifying = false;
			mScroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
			invalidate();
			break;
		}
		return true;
	}

	/** 内容下移 dy 像素, 越过半项时切换当前项 */
	private void scrollBy(int dy) {
		mOffset += dy;
		int index = mCurrentItem;
		// Example: with item height 60, an offset of 35 moves one item up and leaves an offset of
		// -25. The loops stop at the ends, and the offset is then held within one item height.
		while (mOffset > mItemHeight / 2 && index > 0) {
			index--;
			mOffset -= mItemHeight;
		}
		while (mOffset < -mItemHeight / 2 && index < mMax - mMin) {
			index++;
			mOffset += mItemHeight;
		}
		// 两端最多拉出一项
		mOffset = Math.max(-mItemHeight, Math.min(mItemHeight, mOffset));
		changeItem(index);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (!mScroller.computeScrollOffset()) {
			return;
		}
		int y = mScroller.getCurrY();
		scrollBy(y - mLastY);
		mLastY = y;
		// At the first item with the content pulled down, or at the last with the content pulled
		// up, there is nothing more to scroll to.
		boolean atEdge = (mCurrentItem == 0 && mOffset > 0) || (mCurrentItem == mMax - mMin && mOffset < 0);
		if (!mJustifying && (mScroller.isFinished() || atEdge)) {
			// 甩动结束或到头后回正到当前项
			mScroller.forceFinished(true);
			mJustifying = true;
			mLastY = 0;
			// Scrolls by -mOffset over 200 ms, ending with the offset at zero.
			mScroller.startScroll(0, 0, 0, -mOffset, 200);
		}
		invalidate();
	}
}
