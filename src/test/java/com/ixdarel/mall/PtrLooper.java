package com.ixdarel.mall;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Runs the main looper for screens with a pull-to-refresh frame (ultra-ptr): its header scrolls by re-posting
 * itself until the clock has moved past the scroll's duration, which ServerTest's idle never lets happen (the
 * looper runs every task due "now" before moving the clock). Here the clock moves a few milliseconds per task.
 */
public final class PtrLooper {

	private PtrLooper() {
	}

	/**
	 * Runs task by task until the condition holds, then lets the header's scroll end (a close takes up to a second
	 * of clock time): building another activity idles the looper, which a scroll in flight would never let end.
	 * Fails after 10 s of real time.
	 */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			// The deadline is in real time; the looper's clock moves only as run advances it.
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
			run(50);
		}
		// 2000 ms of clock time covers a header close of up to a second, with room to spare.
		run(2000);
	}

	/** Runs task by task for this much clock time. */
	public static void run(long ms) {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		long until = SystemClock.uptimeMillis() + ms;
		while (SystemClock.uptimeMillis() < until) {
			// At most one task per simulated millisecond, so a task that re-posts itself with no
			// delay sees the clock move before it runs again.
			if (!looper.isIdle()) looper.runOneTask();
			ShadowSystemClock.advanceBy(Duration.ofMillis(1));
		}
		try {
			// Real time in which other threads, such as server replies, can post to the looper.
			Thread.sleep(5);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
