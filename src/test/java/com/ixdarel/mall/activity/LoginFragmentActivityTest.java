/*
 * Logs in through the login screen against the stub server and checks what is kept. That is the
 * RESULT_OK result, the UserManager member record with id, user name and MD5 password, and the
 * account saved in shared preferences. The second test shows that an empty password, a wrong
 * password and an unknown member are each refused with a toast. In each case the screen stays open
 * and nobody is logged in.
 */
package com.ixdarel.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.data.LoginData;
import com.ixdarel.mall.data.manager.UserManager;
import com.ixdarel.mall.web.OlderLogin;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

/** The older login over the .NET member API (GET .../api/api/Member/Login), kept by data.manager.UserManager. */
public class LoginFragmentActivityTest extends ServerTest {

	@Before
	public void olderLogout() {
		OlderLogin.reset();
	}

	private static State.Member member(String mobile, String password) {
		// Reuses the stub member when one with this name exists, so calling member() twice for a
		// mobile adds no duplicate.
		State.Member m = server().state.memberByName(mobile);
		return m != null ? m : server().state.addMember(mobile, password);
	}

	private static LoginFragmentActivity typeAndLogin(String account, String password) {
		LoginFragmentActivity a = Robolectric.buildActivity(LoginFragmentActivity.class, new Intent()).setup().get();
		((EditText) a.findViewById(R.id.loginaccount)).setText(account);
		((EditText) a.findViewById(R.id.loginpassword)).setText(password);
		// The server's answer arrives after the click returns, so callers wait for finishing or
		// for a toast. Only the empty-field check is immediate.
		a.findViewById(R.id.login22).performClick();
		return a;
	}

	@Test
	public void memberLogsInAndIsKept() {
		State.Member m = member("13914000011", "pass1411");
		LoginFragmentActivity a = typeAndLogin("13914000011", "pass1411");
		waitFor(a::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		UserManager um = UserManager.instance(a);
		assertTrue(um.isLogin());
		LoginData.Membe saved = um.getUserData().getData().getMember()[0];
		assertEquals(m.id, saved.getMEMBER_ID());
		assertEquals("13914000011", saved.getUSERNAME());
		// The password is kept in the MD5 form given by pwdMd5(), not as the typed text.
		assertEquals(m.pwdMd5(), saved.getPASSWD());
		// The account typed at login is stored under ACCOUNT_PREF in the screen's preferences
		// file.
		assertEquals("13914000011", RuntimeEnvironment.getApplication()
				.getSharedPreferences(LoginFragmentActivity.PREFERENCENAME, Context.MODE_PRIVATE).getString("ACCOUNT_PREF", null));
	}

	@Test
	public void emptyFieldsWrongPasswordAndUnknownMemberAreRefused() {
		member("13914000012", "pass1412");
		LoginFragmentActivity a = typeAndLogin("13914000012", "");
		// An empty password is refused before any request, so the isnull toast is already there
		// after the click.
		assertEquals(a.getString(R.string.isnull), ShadowToast.getTextOfLatestToast());

		a = typeAndLogin("13914000012", "wrong1412");
		LoginFragmentActivity wrong = a;
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(wrong.isFinishing());

		a = typeAndLogin("13914000099", "pass1499");
		waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		assertFalse(UserManager.instance(a).isLogin());
	}
}
