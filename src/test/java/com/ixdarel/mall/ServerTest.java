package com.ixdarel.mall;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;

import com.ixdarel.mall.activity.member.LoginActivity;
import com.ixdarel.mall.manager.UserManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import de.greenrobot.event.EventBus;
import stubserver.State;
import stubserver.StubServer;

/**
 * Base of the tests that talk to the stand-in server: starts it before the app's classes read the base URLs. The
 * platform's own TabHost runs in place of Robolectric's shadow, which keeps every tab shown; scrolls end at once
 * (InstantScroller).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlatformTabHost.class, PlatformTabHost.PlatformTabSpec.class, InstantScroller.class})
public abstract class ServerTest {

	static {
		// Started in the static block so the server is up before app classes read the base URLs.
		StubServer.start();
	}

	/** A new process holds no logged-in member in memory; Robolectric keeps the app's singletons between tests. */
	@Before
	public void freshLogin() throws ReflectiveOperationException {
		// The app keeps the login in two user managers, and both are cleared.
		UserManager.getInstance().updateLoginUser(null);
		com.ixdarel.mall.data.manager.UserManager.instance(RuntimeEnvironment.getApplication()).logout();
		// Screens of earlier tests are never destroyed: a fresh event bus keeps them from answering this test's events.
		Field bus = EventBus.class.getDeclaredField("defaultInstance");
		bus.setAccessible(true);
		bus.set(null, null);
	}

	/**
	 * Screens are never destroyed, and their SMS countdowns (java.util.Timer, real time) go on posting ticks to the
	 * main looper after the test. A tick that lands while Robolectric sets up the next test, before there is an
	 * application, lays the old screen out there and fails that test; with this test's screen windows taken down, a
	 * late tick only changes views no window shows. Dialogs keep theirs: late replies still dismiss them.
	 */
	@After
	public void removeScreenWindows() {
		WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
		// A copy, since removing views changes the list being walked.
		for (View root : new ArrayList<>(wm.getWindowViews())) {
			// Only activity base windows are removed. Dialog windows are another type and stay.
			if (((WindowManager.LayoutParams) root.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
				wm.removeView(root, true);
			}
		}
	}

	protected static StubServer server() {
		return StubServer.start();
	}

	/**
	 * A member the stand-in server knows, logged in through the app's own login screen. Each test gets a fresh
	 * app (preferences, database), so it logs in again.
	 */
	protected static State.Member login(String mobile, String password) {
		// Server state outlives each test, so a member already added is reused instead of added
		// twice.
		State.Member m = server().state.memberByName(mobile);
		if (m == null) m = server().state.addMember(mobile, password);
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.loginTxtAccount)).setText(mobile);
		((EditText) a.findViewById(R.id.loginTxtPwd)).setText(password);
		a.findViewById(R.id.btnLogin).performClick();
		// The login screen finishes only when the login succeeded.
		waitFor(a::isFinishing);
		return m;
	}

	/** Runs the main looper (timers, replies from the server) until the condition holds; fails after 10 s. */
	protected static void waitFor(BooleanSupplier condition) {
		// The deadline is in real time: idleFor moves only the looper's clock.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
			idle(50);
		}
	}

	/** Lets the looper's clock run for the given time, so delayed work and replies arrive. */
	protected static void idle(long ms) {
		// Runs every task that falls due while the clock moves ms forward. The sleep gives server
		// threads real time to post replies.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
