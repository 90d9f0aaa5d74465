/*
 * Checks that a signed request refused by the server, after the member's password changed while
 * logged in, logs the member out, shows a toast and starts the login screen in a new task. The
 * test logs in, resets the password through one find-password screen, then sends a signed request
 * from a second one and waits for the login state to drop. The process-wide LocalBroadcastManager
 * is cleared before the class and after each test, so each test's application registers its
 * receiver with a manager of its own.
 */
package com.ixdarel.mall.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.support.v4.content.LocalBroadcastManager;

import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.activity.member.FindPwdActivity;
import com.ixdarel.mall.activity.member.FindPwdActivityTest;
import com.ixdarel.mall.activity.member.LoginActivity;
import com.ixdarel.mall.manager.UserManager;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SignInvalidReceiverTest extends ServerTest {

	/**
	 * LocalBroadcastManager is one per process and keeps the application it was first asked with; Robolectric makes
	 * a new application per test. Dropping it lets this test's MyApplication register its receiver with its own.
	 */
	@BeforeClass
	public static void dropLocalBroadcastManager() throws Exception {
		Field f = LocalBroadcastManager.class.getDeclaredField("mInstance");
		f.setAccessible(true);
		f.set(null, null);
	}

	@After
	public void dropItAfter() throws Exception {
		// Cleared again after each test, so a later test in the same process does not inherit the
		// manager tied to this test's application.
		dropLocalBroadcastManager();
	}

	@Test
	public void aRefusedSignatureLogsOutAndOpensLogin() {
		login("13904000041", "abc123");
		// 已登录时重置密码: 服务器的签名密钥随之改变, app 仍用旧的
		FindPwdActivity f = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
		FindPwdActivityTest.reset(f, "new456", FindPwdActivityTest.getCode(f, "13904000041"));
		// The reset screen finishing marks the reset as done, and the login must still hold here,
		// so the logout asserted later can only come from the refused signature.
		waitFor(f::isFinishing);
		assertTrue(UserManager.getInstance().isCheckLogin());

		// 下一个签名请求被拒
		FindPwdActivity again = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
		((EditText) again.findViewById(R.id.findpwd_txt_mobile)).setText("13904000041");
		again.findViewById(R.id.findpwd_btn_code).performClick();
		// The wait is on the login flag rather than on the toast; idling a little longer lets the
		// toast and the login screen start before they are checked.
		waitFor(() -> !UserManager.getInstance().isCheckLogin());
		idle(100);
		assertEquals("密码已有更改,请您重新登录.", ShadowToast.getTextOfLatestToast());
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// Masking keeps only the NEW_TASK bit, so other flags the intent carries do not matter;
		// Android needs that flag to start an activity from an application context.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
		assertFalse(UserManager.getInstance().isCheckLogin());
	}
}
