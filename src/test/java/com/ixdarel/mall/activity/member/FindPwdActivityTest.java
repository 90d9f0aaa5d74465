/*
 * Drives the reset password screen against the stub server. open reaches the screen through the
 * login screen's find-password button. getCode requests an SMS code and reads it back from the
 * server state, and reset fills the password and code and submits. The success test then checks
 * through LoginActivity that only the new password works, while the other tests cover the screen's
 * own input checks and the server's refusals.
 */
package com.ixdarel.mall.activity.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.manager.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FindPwdActivityTest extends ServerTest {

	/** The reset screen as the login screen opens it. */
	static FindPwdActivity open() {
		// Building LoginActivity and using the intent it starts gives the reset screen whatever
		// extras the real flow passes.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btnFindPassword).performClick();
		return Robolectric.buildActivity(FindPwdActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
	}

	private static void type(FindPwdActivity f, int id, String text) {
		((EditText) f.findViewById(id)).setText(text);
	}

	/** Asks for a code and waits until the countdown runs. */
	public static String getCode(FindPwdActivity f, String mobile) {
		type(f, R.id.findpwd_txt_mobile, mobile);
		f.findViewById(R.id.findpwd_btn_code).performClick();
		// The countdown text turning visible marks that the code request has come back, and only
		// then is the SMS map read.
		waitFor(() -> f.findViewById(R.id.findpwd_txt_codeTimeTxt).getVisibility() == View.VISIBLE);
		// The code comes from the stub server's record of sent SMS, keyed by mobile, not from the
		// screen.
		return server().state.sms.get(mobile);
	}

	public static void reset(FindPwdActivity f, String password, String code) {
		type(f, R.id.findpwd_txt_password, password);
		type(f, R.id.findpwd_txt_smscode, code);
		f.findViewById(R.id.findpwd_btn_submit).performClick();
	}

	@Test
	public void resetsThePasswordSoTheOldFailsAndTheNewLogsIn() {
		// known leaves the member registered but logged out, so the reset starts with nobody
		// logged in.
		LoginActivityTest.known("13904000021", "abc123");
		FindPwdActivity f = open();
		// getCode runs first as the argument, so the code is requested before the password and
		// code fields are filled and submitted.
		reset(f, "new456", getCode(f, "13904000021"));
		waitFor(f::isFinishing);
		assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
		assertFalse(UserManager.getInstance().isCheckLogin());

		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		LoginActivityTest.submit(a, "13904000021", "abc123");
		// The old password must now get the server's wrong-credentials message before the new one
		// is tried.
		waitFor(() -> "用户名或密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		LoginActivityTest.submit(a, "13904000021", "new456");
		waitFor(a::isFinishing);
		assertTrue(UserManager.getInstance().isCheckLogin());
	}

	@Test
	public void theCodesChecksRefuseBadInputBeforeSending() {
		FindPwdActivity f = open();
		f.findViewById(R.id.findpwd_btn_code).performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		// "23904000022" has 11 digits but starts with 2, so it fails the format check.
		type(f, R.id.findpwd_txt_mobile, "23904000022");
		f.findViewById(R.id.findpwd_btn_code).performClick();
		assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());

		type(f, R.id.findpwd_txt_mobile, "13904000022");
		// With a valid mobile, each reset trips one check in turn: an empty password, "new45" at 5
		// characters below the 6 minimum, an empty code, and then a well-formed code refused
		// because none was requested.
		reset(f, "", "123456");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		reset(f, "new45", "123456");
		assertEquals("密码至少6位", ShadowToast.getTextOfLatestToast());
		reset(f, "new456", "");
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		reset(f, "new456", "123456");
		assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
		// No SMS is recorded for this number, which shows that none of the checks sent a request.
		assertNull(server().state.sms.get("13904000022"));
	}

	@Test
	public void theServerRefusesAWrongCodeAndAnUnknownMobile() {
		LoginActivityTest.known("13904000023", "abc123");
		FindPwdActivity f = open();
		String code = getCode(f, "13904000023");
		// Picks a code sure to differ from the sent one: if the sent code is 000000, 111111 is
		// typed, otherwise 000000.
		reset(f, "new456", code.equals("000000") ? "111111" : "000000");
		waitFor(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertFalse(f.isFinishing());

		f = open();
		// 13904000024 was never registered, so a code can be sent but the reset is refused for an
		// unregistered number.
		reset(f, "new456", getCode(f, "13904000024"));
		waitFor(() -> "该手机号未注册".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertFalse(f.isFinishing());
		// 密码没有变: 原密码仍能登录
		login("13904000023", "abc123");
		assertTrue(UserManager.getInstance().isCheckLogin());
	}
}
