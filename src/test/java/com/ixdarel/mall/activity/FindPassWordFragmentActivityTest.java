/*
 * Covers the password reset chain. The login screen's find-password link opens the mobile step,
 * which has the stub server send a code and then finishes, starting the code step. The code step
 * checks the typed code and starts the new-password step. That step changes the member's password
 * on the server, starts MainActivity and leaves the member logged in. The second test shows that
 * an unknown mobile, a code differing from the auth_code extra, and unequal passwords are each
 * refused with a toast at their own step.
 */
package com.ixdarel.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.Views;
import com.ixdarel.mall.data.manager.UserManager;
import com.ixdarel.mall.web.OlderLogin;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

/** The older password reset from the login screen: mobile, the code sent to it, a new password, then logged in. */
public class FindPassWordFragmentActivityTest extends ServerTest {

	@Before
	public void olderLogout() {
		// Resetting before each test keeps a login from another test from satisfying the isLogin
		// checks here.
		OlderLogin.reset();
	}

	private static State.Member member(String mobile, String password) {
		// Adds the member to the stub server's state so the reset has a registered mobile. The
		// returned object is read later for its password and id.
		return server().state.addMember(mobile, password);
	}

	/** These buttons act on the touch's ACTION_UP. */
	private static void tap(View v) {
		Views.touch(v, 1, 1);
	}

	private static FindPassWordFragmentActivity sendCode(String mobile) {
		LoginFragmentActivity login = Robolectric.buildActivity(LoginFragmentActivity.class).setup().get();
		login.findViewById(R.id.find_password).performClick();
		// The login screen only records the intent for the find screen. It is taken here and built
		// into the activity.
		Intent find = shadowOf(login).getNextStartedActivity();
		FindPassWordFragmentActivity a = Robolectric.buildActivity(FindPassWordFragmentActivity.class, find).setup().get();
		((EditText) a.findViewById(R.id.edit_mobile)).setText(mobile);
		tap(a.findViewById(R.id.access_password));
		return a;
	}

	@Test
	public void memberSetsANewPasswordWithTheSentCodeAndIsLoggedIn() {
		State.Member m = member("13914000051", "pass1451");
		FindPassWordFragmentActivity find = sendCode("13914000051");
		// The mobile step finishes once the server has answered. The code it sent is then read
		// from the stub's sms map, keyed by mobile.
		waitFor(find::isFinishing);
		Intent toCode = shadowOf(find).getNextStartedActivity();
		assertEquals(FindCodFragmentActivity.class.getName(), toCode.getComponent().getClassName());
		String sent = server().state.sms.get("13914000051");
		assertNotNull(sent);

		FindCodFragmentActivity code = Robolectric.buildActivity(FindCodFragmentActivity.class, toCode).setup().get();
		((EditText) code.findViewById(R.id.code)).setText(sent);
		code.findViewById(R.id.next).performClick();
		Intent toPass = shadowOf(code).getNextStartedActivity();
		assertEquals(RetrievePassWordFragmentActivity.class.getName(), toPass.getComponent().getClassName());

		RetrievePassWordFragmentActivity pass = Robolectric.buildActivity(RetrievePassWordFragmentActivity.class, toPass).setup().get();
		((EditText) pass.findViewById(R.id.pass1)).setText("newp1451");
		((EditText) pass.findViewById(R.id.pass3)).setText("newp1451");
		tap(pass.findViewById(R.id.ok1));
		waitFor(pass::isFinishing);
		assertEquals(MainActivity.class.getName(), shadowOf(pass).getNextStartedActivity().getComponent().getClassName());
		// The stub member's password field holding the new text shows the reset reached the
		// server.
		assertEquals("newp1451", m.password);
		UserManager um = UserManager.instance(pass);
		assertTrue(um.isLogin());
		// The member kept by UserManager must be the same member, compared by id.
		assertEquals(m.id, um.getUserData().getData().getMember()[0].getMEMBER_ID());
	}

	@Test
	public void unknownMobileWrongCodeAndUnequalPasswordsAreRefused() {
		FindPassWordFragmentActivity find = sendCode("13914000059");
		// An unregistered mobile gets a toast from the server's answer, and the mobile step stays
		// open.
		waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(find.isFinishing());

		// The code step is built directly with phone and auth_code extras. Typed 246801 against
		// 246800 is refused, and the toast is checked right after the click with no wait.
		Intent toCode = new Intent().putExtra("phone", "13914000052").putExtra("auth_code", "246800");
		FindCodFragmentActivity code = Robolectric.buildActivity(FindCodFragmentActivity.class, toCode).setup().get();
		((EditText) code.findViewById(R.id.code)).setText("246801");
		code.findViewById(R.id.next).performClick();
		assertEquals("验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());
		assertFalse(code.isFinishing());

		State.Member m = member("13914000052", "pass1452");
		RetrievePassWordFragmentActivity pass = Robolectric.buildActivity(RetrievePassWordFragmentActivity.class,
				new Intent().putExtra("phone", "13914000052")).setup().get();
		((EditText) pass.findViewById(R.id.pass1)).setText("newp1452");
		((EditText) pass.findViewById(R.id.pass3)).setText("newp1453");
		tap(pass.findViewById(R.id.ok1));
		// Unequal passwords are refused at once. idle(500) then lets any pending work run, and the
		// stored password must still be pass1452.
		assertEquals("两次密码不一致，请重新填写", ShadowToast.getTextOfLatestToast());
		idle(500);
		assertEquals("pass1452", m.password);
	}
}
