/* Stand-in for fortysevendeg android-swipelistview 1.x: a ListView whose row clicks go to the swipe listener, written from this app's caller. */
package com.fortysevendeg.android.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Rows are not swiped open in this stand-in: a click on an adapter row goes to
 * onClickFrontView; clicks on header or footer views go to the OnItemClickListener.
 */
public class SwipeListView extends ListView {
	private BaseSwipeListViewListener swipeListViewListener;

	public SwipeListView(Context context) {
		super(context);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSwipeListViewListener(BaseSwipeListViewListener swipeListViewListener) {
		this.swipeListViewListener = swipeListViewListener;
	}

	/** No swipe gesture here, so the mode is not used. */
	public void setSwipeMode(int swipeMode) {
	}

	/** No swipe gesture here, so the offset is not used. */
	public void setOffsetLeft(float offsetLeft) {
	}

	/** No swipe gesture here, so no row is ever open. */
	public void setSwipeCloseAllItemsWhenMoveList(boolean close) {
	}

	/** No row is ever open in this stand-in. */
	public void closeOpenedItems() {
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
