/* Stand-in for handmark Android-PullToRefresh 2.x: a LinearLayout that pulls its content view to refresh, written from this app's callers. */
package com.handmark.pulltorefresh.library;

import android.view.View;

/**
 * Lets a fling that runs past the start or end of the content show the header or footer a little.
 */
public final class OverscrollHelper {

	private OverscrollHelper() {
	}

	public static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY, int scrollY,
			int scrollRange, int fuzzyThreshold, float scaleFactor, boolean isTouchEvent) {
		// Unlike the library, this does not check the view's mode or its overscroll setting.
		if (isTouchEvent || view.isRefreshing()) {
			return;
		}
		boolean vertical = view.getPullToRefreshScrollDirection() == PullToRefreshBase.Orientation.VERTICAL;
		int newScroll = vertical ? scrollY + deltaY : scrollX + deltaX;
		if (newScroll < -fuzzyThreshold) {
			view.setHeaderScroll((int) (scaleFactor * newScroll));
		} else if (newScroll > scrollRange + fuzzyThreshold) {
			view.setHeaderScroll((int) (scaleFactor * (newScroll - scrollRange)));
		} else if (Math.abs(newScroll) <= fuzzyThreshold || Math.abs(newScroll - scrollRange) <= fuzzyThreshold) {
			view.setHeaderScroll(0);
		}
	}
}
