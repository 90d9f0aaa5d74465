package com.ixdarel.mall;

import android.widget.Scroller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Test shadow: a Scroller reaches its end on the first step. Robolectric's paused looper runs everything due at
 * one instant without moving the clock, so a scroll animation that re-posts itself with no delay (ultra-ptr's
 * ScrollChecker, used by the pull-to-refresh lists that refresh by themselves) would otherwise never end.
 */
@Implements(Scroller.class)
public class InstantScroller {

	@RealObject
	private Scroller real;

	@Implementation
	protected boolean computeScrollOffset() {
		// A finished scroller answers false as the real one does, so a caller's re-posting loop
		// stops after one more step.
		if (real.isFinished()) return false;
		// Jumps to the final position at once, so the true returned here lets the caller read the
		// end offset on this first step.
		real.abortAnimation();
		return true;
	}
}
