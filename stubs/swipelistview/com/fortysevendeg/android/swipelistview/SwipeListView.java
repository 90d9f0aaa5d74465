/* Stand-in for fortysevendeg android-swipelistview 1.x: a ListView whose rows swipe left to show their back view, written from this app's caller. */
package com.fortysevendeg.android.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A row is a back view under a front view, with the library's default ids: the row layout declares
 * {@code @+id/swipelist_backview} under {@code @+id/swipelist_frontview}; only the front is looked up here. Rows
 * without a front view (header, footer) don't swipe. Only swiping to the left is done (mode 3): a horizontal drag
 * left on a row past the touch slop opens it at once (no animation), moving the front left by the row's width less
 * the left offset; a drag right, a touch anywhere but the open row's shown back, a vertical scroll (when set to close
 * on list moves) or closeOpenedItems() closes it. A tap on a row's front goes to onClickFrontView, as does a click on
 * an adapter row without a front view; clicks on header or footer views go to the OnItemClickListener.
 */
public class SwipeListView extends ListView {
	/**
	 * This listener only gets onOpened, onClosed and onClickFrontView; the library also reports
	 * onStartOpen, onMove and onStartClose.
	 */
	private BaseSwipeListViewListener swipeListViewListener;
	private int swipeMode;
	private float offsetLeft;
	private boolean closeAllWhenMove;
	private final int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	private float downX, downY;
	private int downRow;
	private View downFront;
	private boolean swiping;
	private View openedFront;
	private int openedRow;

	public SwipeListView(Context context) {
		super(context);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSwipeListViewListener(BaseSwipeListViewListener swipeListViewListener) {
		this.swipeListViewListener = swipeListViewListener;
	}

	/** Rows swipe only in mode 3 (to the left). */
	public void setSwipeMode(int swipeMode) {
		this.swipeMode = swipeMode;
	}

	/** How much of the row the front view still covers once opened. */
	public void setOffsetLeft(float offsetLeft) {
		this.offsetLeft = offsetLeft;
	}

	/** Whether scrolling the list closes the open row. */
	public void setSwipeCloseAllItemsWhenMoveList(boolean close) {
		this.closeAllWhenMove = close;
	}

	/**
	 * The row snaps shut, where the library slides it back.
	 */
	public void closeOpenedItems() {
		if (openedFront == null) return;
		openedFront.setTranslationX(0);
		openedFront = null;
		if (swipeListViewListener != null) swipeListViewListener.onClosed(openedRow, false);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float x = ev.getX(), y = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			swiping = false;
			if (openedFront != null) {
				View row = (View) openedFront.getParent();
				boolean onBack = y >= row.getTop() && y < row.getBottom()
						&& x >= row.getLeft() + openedFront.getRight() + openedFront.getTranslationX();
				if (!onBack) closeOpenedItems();
			}
			int position = pointToPosition((int) x, (int) y);
			View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
			downFront = child == null || swipeMode != 3 ? null : child.findViewById(
					getResources().getIdentifier("swipelist_frontview", "id", getContext().getPackageName()));
			downRow = position - getHeaderViewsCount();
			if (downFront != null) {
				final int row = downRow;
				downFront.setOnClickListener(v -> {
					if (swipeListViewListener != null) swipeListViewListener.onClickFrontView(row);
				});
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!swiping && downFront != null && Math.abs(x - downX) > slop && Math.abs(x - downX) > Math.abs(y - downY)) {
				swiping = true;
				// The front's press and the list's own tap or scroll are called off.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
			} else if (!swiping && Math.abs(y - downY) > slop) {
				downFront = null;
				if (closeAllWhenMove) closeOpenedItems();
			}
			if (swiping) return true;
			break;
		case MotionEvent.ACTION_UP:
			if (swiping) {
				swiping = false;
				if (x < downX) {
					closeOpenedItems();
					// Any left drag past the slop opens the row; the library opens only past half
					// the row's width or on a fling.
					downFront.setTranslationX(-(((View) downFront.getParent()).getWidth() - offsetLeft));
					openedFront = downFront;
					openedRow = downRow;
					if (swipeListViewListener != null) swipeListViewListener.onOpened(downRow, false);
				} else {
					closeOpenedItems();
				}
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		int row = position - getHeaderViewsCount();
		if (swipeListViewListener != null && adapter != null && row >= 0 && row < adapter.getCount()) {
			swipeListViewListener.onClickFrontView(row);
			return true;
		}
		return super.performItemClick(view, position, id);
	}
}
