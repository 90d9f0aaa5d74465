/*
 * Extends ListView with three extra views that it measures, lays out and draws itself rather than
 * adding as children: a pinned section header, an index bar on the right edge and a centred
 * preview. The header's content and position come from an adapter that implements IPinnedHeader,
 * queried again on every layout and scroll through configureHeaderView. A touch that starts on the
 * index bar is redirected to it, in the bar's own coordinates, until the gesture ends. The bar
 * reports letters back through showPreview.
 */
package com.ixdarel.mall.views.mobilerecharge;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带固定分组头和右侧字母索引条的 ListView. 固定头由实现 IPinnedHeader 的适配器配置;
 * 按住索引条时列表跳到对应分组, 并在中间显示预览字母.
 */
public class PinnedHeaderListView extends ListView {

	private View mHeaderView;
	/**
	 * Set by configureHeaderView and read by dispatchDraw; the header is drawn only while this is
	 * true.
	 */
	private boolean mHeaderViewVisible;
	private int mHeaderViewWidth;
	private int mHeaderViewHeight;
	private IPinnedHeader mPinnedAdapter;

	private IndexBarViewNew mIndexBarView;
	private boolean mIndexBarVisible = true;
	/**
	 * Latched on ACTION_DOWN, so the whole gesture goes to the index bar even if the finger leaves
	 * it.
	 */
	private boolean mIndexBarTouching;

	private View mPreviewView;
	private boolean mPreviewVisible;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// An adapter that does not implement IPinnedHeader leaves this null, which keeps the
		// header hidden.
		mPinnedAdapter = adapter instanceof IPinnedHeader ? (IPinnedHeader) adapter : null;
	}

	public void setPinnedHeaderView(View view) {
		mHeaderView = view;
		if (mHeaderView != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	public void setIndexBarView(IndexBarViewNew indexBarView) {
		mIndexBarView = indexBarView;
		requestLayout();
	}

	public void setPreviewView(View previewView) {
		mPreviewView = previewView;
		requestLayout();
	}

	public void setIndexBarVisibility(boolean visible) {
		mIndexBarVisible = visible;
		invalidate();
	}

	/** 索引条回调: text 为 null 时隐藏预览 */
	void showPreview(String text) {
		if (mPreviewView == null) {
			return;
		}
		// A null text hides the preview. A preview that is not a TextView is shown without new
		// text and without being re-centred.
		mPreviewVisible = text != null;
		if (text != null && mPreviewView instanceof TextView) {
			((TextView) mPreviewView).setText(text);
			measureAndCenterPreview();
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			ensureLayoutParams(mHeaderView);
			// Measured first with the list's own specs; layoutHeader measures it again with an
			// exact width.
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderViewWidth = mHeaderView.getMeasuredWidth();
			mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		}
		if (mIndexBarView != null) {
			if (mIndexBarView.getLayoutParams() == null) {
				// The index bar gets wrap-content both ways, unlike the header and preview, which
				// fill the width.
				mIndexBarView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			}
			measureChild(mIndexBarView, widthMeasureSpec, heightMeasureSpec);
		}
		if (mPreviewView != null) {
			ensureLayoutParams(mPreviewView);
			measureChild(mPreviewView, widthMeasureSpec, heightMeasureSpec);
		}
	}

	private void ensureLayoutParams(View view) {
		if (view.getLayoutParams() == null) {
			view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		int width = r - l;
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
			// The header is first placed at the top, then moved by configureHeaderView to suit the
			// current first row.
			configureHeaderView(getFirstVisiblePosition());
		}
		if (mIndexBarView != null) {
			int barWidth = mIndexBarView.getMeasuredWidth();
			int barHeight = mIndexBarView.getMeasuredHeight();
			// Anchored to the right edge at the top; dispatchTouchEvent tests touches against
			// these bounds.
			mIndexBarView.layout(width - barWidth, 0, width, barHeight);
		}
		if (mPreviewView != null) {
			measureAndCenterPreview();
		}
	}

	private void measureAndCenterPreview() {
		// Before the first layout the width is 0, so centring waits for onLayout.
		if (getWidth() == 0) {
			return;
		}
		mPreviewView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
		int w = mPreviewView.getMeasuredWidth();
		int h = mPreviewView.getMeasuredHeight();
		// Example: in a 400 by 800 list, a 100 by 100 preview is placed at left 150, top 350.
		int left = (getWidth() - w) / 2;
		int top = (getHeight() - h) / 2;
		mPreviewView.layout(left, top, left + w, top + h);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// 列表滚动时也会回调这里, 适配器没有监听滚动时固定头仍能跟上
		if (mHeaderView != null) {
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	/**
	 * 按第一个可见项刷新固定头.
	 */
	public void configureHeaderView(int position) {
		if (mHeaderView == null || mPinnedAdapter == null) {
			mHeaderViewVisible = false;
			return;
		}
		switch (mPinnedAdapter.getPinnedHeaderState(position)) {
		case IPinnedHeader.PINNED_HEADER_VISIBLE:
			mPinnedAdapter.configurePinnedHeader(mHeaderView, position);
			layoutHeader(0);
			mHeaderViewVisible = true;
			break;
		case IPinnedHeader.PINNED_HEADER_PUSHED_UP:
			mPinnedAdapter.configurePinnedHeader(mHeaderView, position);
			View first = getChildAt(0);
			int y = 0;
			// When the first visible row's bottom is above the header's height, the header is
			// shifted up by the difference. For example, a header height of 60 and a row bottom of
			// 20 give y = -40, so the outgoing header slides up as the next section arrives.
			if (first != null && first.getBottom() < mHeaderViewHeight) {
				y = first.getBottom() - mHeaderViewHeight;
			}
			layoutHeader(y);
			mHeaderViewVisible = true;
			break;
		default:
			mHeaderViewVisible = false;
			break;
		}
		invalidate();
	}

	private void layoutHeader(int y) {
		// Re-measures only when the position changed or a layout was requested, so unchanged
		// scroll frames skip the work.
		if (mHeaderView.getTop() != y || mHeaderView.isLayoutRequested()) {
			// The width is exact to the list, so the header spans it whatever its own layout
			// params say.
			mHeaderView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
			mHeaderViewWidth = mHeaderView.getMeasuredWidth();
			mHeaderViewHeight = mHeaderView.getMeasuredHeight();
			mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		long time = getDrawingTime();
		if (mHeaderViewVisible) {
			// Drawn after the list rows so these views sit on top, in the order header, index bar,
			// preview.
			drawChild(canvas, mHeaderView, time);
		}
		if (mIndexBarView != null && mIndexBarVisible) {
			drawChild(canvas, mIndexBarView, time);
		}
		if (mPreviewView != null && mPreviewVisible) {
			drawChild(canvas, mPreviewView, time);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			// A touch is taken only if it starts inside the bar, with an adapter set and the bar
			// visible. Horizontally the bar counts from its left edge to the list's right edge.
			mIndexBarTouching = mIndexBarView != null && mIndexBarVisible && getAdapter() != null
					&& ev.getX() >= mIndexBarView.getLeft() && ev.getY() >= mIndexBarView.getTop()
					&& ev.getY() < mIndexBarView.getBottom();
		}
		if (mIndexBarTouching) {
			MotionEvent barEvent = MotionEvent.obtain(ev);
			// The copy is moved into the bar's coordinates and recycled afterwards; the original
			// event is left untouched for the caller.
			barEvent.offsetLocation(-mIndexBarView.getLeft(), -mIndexBarView.getTop());
			mIndexBarView.onTouchEvent(barEvent);
			barEvent.recycle();
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				mIndexBarTouching = false;
			}
			// Returning true keeps the list from scrolling or registering clicks during an index
			// gesture.
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
}
