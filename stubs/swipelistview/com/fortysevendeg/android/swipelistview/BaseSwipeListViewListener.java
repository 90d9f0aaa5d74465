/* Stand-in for fortysevendeg android-swipelistview 1.x: a ListView whose row clicks go to the swipe listener, written from this app's caller. */
package com.fortysevendeg.android.swipelistview;

/**
 * Callbacks of a SwipeListView, all empty; override the ones needed.
 */
public class BaseSwipeListViewListener {

	public void onOpened(int position, boolean toRight) {
	}

	public void onClosed(int position, boolean fromRight) {
	}

	public void onListChanged() {
	}

	public void onMove(int position, float x) {
	}

	public void onStartOpen(int position, int action, boolean right) {
	}

	public void onStartClose(int position, boolean right) {
	}

	public void onClickFrontView(int position) {
	}

	public void onClickBackView(int position) {
	}

	public void onDismiss(int[] reverseSortedPositions) {
	}

	public void onChoiceChanged(int position, boolean selected) {
	}

	public void onChoiceEnded() {
	}

	public void onChoiceStarted() {
	}

	public void onFirstListItem() {
	}

	public void onLastListItem() {
	}
}
