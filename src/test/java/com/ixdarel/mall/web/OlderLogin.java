/*
 * Puts the older login (UserManager) into a known state for tests. reset logs the member out.
 * logIn registers the member with the stub server when needed, submits the real login screen built
 * from the given intent, and waits until that screen closes.
 */
package com.ixdarel.mall.web;

import android.content.Intent;
import android.widget.EditText;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.LoginFragmentActivity;
import com.ixdarel.mall.data.manager.UserManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The older login (LoginFragmentActivity over the .NET API, kept by data.manager.UserManager) that the web bridges
 * read the member from and send a logged-out member to.
 */
public final class OlderLogin {

	private OlderLogin() {
	}

	/** A new process holds no member of the older login; Robolectric keeps the manager's singleton between tests. */
	public static void reset() {
		UserManager.instance(RuntimeEnvironment.getApplication()).logout();
	}

	/** A member the server knows logs in on the login screen the intent opens; returns once the screen has closed. */
	public static void logIn(Intent opened, String mobile, String password) {
		StubServer s = StubServer.start();
		// The member is added only when the server does not know the mobile yet, so a second logIn
		// in the same server run reuses the account.
		if (s.state.memberByName(mobile) == null) {
			s.state.addMember(mobile, password);
		}
		LoginFragmentActivity login = Robolectric.buildActivity(LoginFragmentActivity.class, opened).setup().get();
		((EditText) login.findViewById(R.id.loginaccount)).setText(mobile);
		((EditText) login.findViewById(R.id.loginpassword)).setText(password);
		login.findViewById(R.id.login22).performClick();
		// The login reply comes back in the background, so the loop idles the main looper in 50 ms
		// steps and sleeps 20 ms of real time between them, giving up after 10 s.
		long end = System.currentTimeMillis() + 10000;
		while (!login.isFinishing()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("the older login did not finish");
			org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Keeps the interrupt flag set and goes on waiting until the screen finishes or
				// the time runs out.
				Thread.currentThread().interrupt();
			}
		}
	}
}
