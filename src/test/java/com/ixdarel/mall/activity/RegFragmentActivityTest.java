/*
 * Walks the older three-screen registration against the stub server. The mobile screen asks the
 * server to send a code, the code screen compares what is typed with the code it was handed, and
 * the password screen registers the member and logs in before opening the main screen. Each screen
 * is built from the intent the previous one started, so extras pass along as they would in the
 * app. The second test feeds each screen bad input on its own and checks the toast, and that the
 * server holds no member for the number afterwards.
 */
package com.ixdarel.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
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

/** The older register: mobile (SendCodeOnReg), the code the server sent, the password (RegByMobile), then logged in. */
public class RegFragmentActivityTest extends ServerTest {

	@Before
	public void olderLogout() {
		// Resets the older login before each test so that one test's login cannot carry into the
		// next.
		OlderLogin.reset();
	}

	/** These buttons act on the touch's ACTION_UP, not on a click. */
	private static void tap(View v) {
		Views.touch(v, 1, 1);
	}

	/**
	 * Builds the mobile screen, types the number and taps the send-code button; callers wait for
	 * the outcome instead of assuming it has already happened.
	 */
	private static RegFragmentActivity sendCode(String mobile) {
		RegFragmentActivity a = Robolectric.buildActivity(RegFragmentActivity.class).setup().get();
		((EditText) a.findViewById(R.id.edit_mobile)).setText(mobile);
		tap(a.findViewById(R.id.access_password));
		return a;
	}

	@Test
	public void newUserRegistersWithTheSentCodeAndIsLoggedIn() {
		RegFragmentActivity reg = sendCode("13914000021");
		// The test waits for the screen to finish after the server's reply, and only then reads
		// the intent it started.
		waitFor(reg::isFinishing);
		Intent toCode = shadowOf(reg).getNextStartedActivity();
		assertEquals(CodeFragmentActivity.class.getName(), toCode.getComponent().getClassName());
		assertEquals("13914000021", toCode.getStringExtra("phone"));
		// The code is read from the stub server's record of what it sent to this number, so the
		// test does not depend on how codes are generated.
		String sent = server().state.sms.get("13914000021");
		assertNotNull(sent);

		CodeFragmentActivity code = Robolectric.buildActivity(CodeFragmentActivity.class, toCode).setup().get();
		assertEquals("您的账号为：13914000021", ((android.widget.TextView) code.findViewById(R.id.number)).getText().toString());
		((EditText) code.findViewById(R.id.code)).setText(sent);
		// Unlike the send and OK buttons, this button reacts to a plain click and checks the code
		// without a wait, so finishing is asserted at once.
		code.findViewById(R.id.next).performClick();
		assertTrue(code.isFinishing());
		Intent toPass = shadowOf(code).getNextStartedActivity();
		assertEquals(SetPassFragmentActivity.class.getName(), toPass.getComponent().getClassName());

		SetPassFragmentActivity pass = Robolectric.buildActivity(SetPassFragmentActivity.class, toPass).setup().get();
		((EditText) pass.findViewById(R.id.pass)).setText("pass1421");
		((EditText) pass.findViewById(R.id.pass2)).setText("pass1421");
		// OK acts on touch, like the send button, and the screen finishes only after the server
		// answers.
		tap(pass.findViewById(R.id.ok));
		waitFor(pass::isFinishing);
		Intent main = shadowOf(pass).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// The server stores the member under the mobile number as its name, with the password
		// exactly as typed.
		State.Member m = server().state.memberByName("13914000021");
		assertEquals("pass1421", m.password);
		UserManager um = UserManager.instance(pass);
		assertTrue(um.isLogin());
		// The logged-in user's first member record carries the id the server gave the new member,
		// which shows the login used the account just registered.
		assertEquals(m.id, um.getUserData().getData().getMember()[0].getMEMBER_ID());
	}

	@Test
	public void agreementRegisteredMobileWrongCodeAndUnequalPasswordsAreRefused() {
		RegFragmentActivity a = Robolectric.buildActivity(RegFragmentActivity.class).setup().get();
		((EditText) a.findViewById(R.id.edit_mobile)).setText("13914000022");
		((CheckBox) a.findViewById(R.id.checkBox1)).setChecked(false);
		// With the agreement box unchecked, the send button refuses synchronously with the
		// account-creation error toast, so no wait is needed.
		tap(a.findViewById(R.id.access_password));
		assertEquals(a.getString(R.string.error_creating_account), ShadowToast.getTextOfLatestToast());

		// Pre-registering this number makes the send-code request come back with the
		// already-registered message, and the screen stays open.
		server().state.addMember("13914000023", "pass1423");
		RegFragmentActivity again = sendCode("13914000023");
		waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.isFinishing());

		// The code screen is built directly with a known auth_code extra, so the mismatch is
		// fixed: 135791 is typed against 135790.
		Intent toCode = new Intent().putExtra("phone", "13914000022").putExtra("auth_code", "135790");
		CodeFragmentActivity code = Robolectric.buildActivity(CodeFragmentActivity.class, toCode).setup().get();
		((EditText) code.findViewById(R.id.code)).setText("135791");
		code.findViewById(R.id.next).performClick();
		assertEquals("验证码不正确，请重新填写", ShadowToast.getTextOfLatestToast());
		assertFalse(code.isFinishing());

		SetPassFragmentActivity pass = Robolectric.buildActivity(SetPassFragmentActivity.class,
				new Intent().putExtra("phone", "13914000022")).setup().get();
		((EditText) pass.findViewById(R.id.pass)).setText("pass1422");
		((EditText) pass.findViewById(R.id.pass2)).setText("pass1423");
		// Unequal passwords are refused first; the toast text ends with a semicolon and CRLF
		// exactly as the screen builds it.
		tap(pass.findViewById(R.id.ok));
		assertEquals("两次密码不一致;\r\n", ShadowToast.getTextOfLatestToast());
		((EditText) pass.findViewById(R.id.pass2)).setText("pass1422");
		((EditText) pass.findViewById(R.id.pass)).setText("p1422");
		((EditText) pass.findViewById(R.id.pass2)).setText("p1422");
		// Now equal, the five-character p1422 is refused as malformed, whereas the eight-character
		// pass1421 was accepted in the first test.
		tap(pass.findViewById(R.id.ok));
		assertEquals("密码格式错误;\r\n", ShadowToast.getTextOfLatestToast());
		// None of the refused steps registered anything, so the server has no member for this
		// number.
		assertEquals(null, server().state.memberByName("13914000022"));
	}
}
