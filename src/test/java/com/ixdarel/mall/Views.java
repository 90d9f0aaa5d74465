package com.ixdarel.mall;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Finds shown views by their text and touches them, the way a user picks them on the screen. */
public final class Views {

	private Views() {
	}

	/** The first visible TextView under root whose text is exactly text, or null. */
	public static TextView withText(View root, String text) {
		for (TextView t : texts(root)) {
			// Exact match, with no trimming; the first in layout order wins.
			if (text.equals(t.getText().toString())) return t;
		}
		return null;
	}

	/** Taps the view and starts the screen it opens. */
	public static <T extends Activity> T tap(Activity from, View v, Class<T> screen) {
		v.performClick();
		Intent in = CashierPay.started(from);
		// Fails when the tap opened a different screen than the one asked for.
		assertEquals(screen.getName(), in.getComponent().getClassName());
		return Robolectric.buildActivity(screen, in).setup().get();
	}

	/** A finger's tap at (x, y) of the view, down and up: some views answer the touch, not a click. */
	public static void touch(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down and up share one down time and are 50 ms apart, so they count as a tap rather than
		// a long press.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** A finger's drag of the list's shown row i leftwards, from near its right end (a swipe that opens the row). */
	public static void swipeLeft(ListView list, int i) {
		View row = list.getChildAt(i);
		// 10 px in from the row's right end, at its vertical middle. The finger then moves 300 px
		// left within 40 ms.
		float x = row.getWidth() - 10, y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x - 300, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x - 300, y, 0));
	}

	/** The texts of the visible TextViews under root, in layout order. */
	public static List<String> shownTexts(View root) {
		List<String> out = new ArrayList<>();
		for (TextView t : texts(root)) out.add(t.getText().toString());
		return out;
	}

	private static List<TextView> texts(View root) {
		List<TextView> out = new ArrayList<>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<TextView> out) {
		// Only this view's own visibility is checked. Descent from root covers the ancestors below
		// it, but not those above root.
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) out.add((TextView) v);
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
		}
	}
}
