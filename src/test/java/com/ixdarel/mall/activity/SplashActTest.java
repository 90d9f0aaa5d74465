/*
 * Checks where the splash screen leads once its delay has passed: to the guide on a first launch,
 * and to the main screen once the stored user_guide_home flag is false. Unlike the other screen
 * tests here, it runs under plain Robolectric without the stub server.
 */
package com.ixdarel.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ixdarel.mall.MyApplication;
import com.plugin.frameworklib.storage.PreferencesUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActTest {

	private Intent next() {
		SplashAct a = Robolectric.buildActivity(SplashAct.class).setup().get();
		// Advances the main looper by a full second so the splash's delayed start runs and the
		// screen finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertTrue(a.isFinishing());
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void firstLaunchOpensGuide() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		assertEquals(GuideActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void laterLaunchOpensMain() {
		// Storing false for user_guide_home before the splash starts makes it skip the guide.
		PreferencesUtils.putBoolean(RuntimeEnvironment.getApplication(), "user_guide_home", false);
		assertEquals(MainAct.class.getName(), next().getComponent().getClassName());
	}
}
