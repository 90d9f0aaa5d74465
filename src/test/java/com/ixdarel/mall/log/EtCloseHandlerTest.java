/*
 * Checks that the handler installed as the default for uncaught exceptions is the EtCloseHandler
 * singleton, and that handing it an exception starts CrashShowActivity.
 */
package com.ixdarel.mall.log;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.activity.CrashShowActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class EtCloseHandlerTest extends ServerTest {

	@Test
	public void anUncaughtExceptionOpensTheCrashScreen() {
		// the handler the application installed at start
		Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
		assertEquals(EtCloseHandler.getInstance(), h);
		h.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
		// The crash screen is started through the application, so the intent is read from the
		// application's shadow, not from an activity's.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CrashShowActivity.class.getName(), next.getComponent().getClassName());
	}
}
