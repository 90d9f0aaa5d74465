package com.ixdarel.mall;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.AbsListView;

import java.time.Duration;

import org.robolectric.util.ReflectionHelpers;

/** A product list scrolled the way a user flings it. */
public final class ListScroll {

	private ListScroll() {
	}

	/** Flings the list down to its last row, so the screen's scroll listener sees the end (and asks for the next page). */
	public static void toLastRow(AbsListView list) {
		list.setSelection(list.getCount() - 1);
		// The selection lays out before the listener is called, so the last row is among the
		// visible ones the listener sees.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The screen's listener is read from the list's private field. The fling state is what
		// makes it check whether the end was reached.
		AbsListView.OnScrollListener l = ReflectionHelpers.getField(list, "mOnScrollListener");
		l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
	}
}
