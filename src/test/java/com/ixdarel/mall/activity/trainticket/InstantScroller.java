package com.ixdarel.mall.activity.trainticket;

import android.widget.Scroller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Robolectric's clock stands still while the main looper runs its tasks, so a Scroller that is polled by a
 * re-posted runnable (the pull-to-refresh header's ScrollChecker) never reaches its end and the looper never
 * empties. This shadow ends each scroll at once: the first poll reports the final position, the next one the end.
 */
@Implements(Scroller.class)
public class InstantScroller {

	@RealObject
	private Scroller real;

	@Implementation
	protected boolean computeScrollOffset() {
		if (real.isFinished()) {
			return false;
		}
		real.abortAnimation();
		return true;
	}
}
