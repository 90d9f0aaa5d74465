/*
 * Tests the register screen against the stub server. open keeps the login screen and the intent it
 * started, so a test can hand the register result back to the login screen. getCode requests an
 * SMS code and reads it from the server state, and register fills the password and code and
 * submits. Tests cover a register that logs the new member in and stores the password's md5, the
 * screen's own input checks, the need for a running countdown, and the server's refusals.
 */
package com.ixdarel.mall.activity.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.domain.Member;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.pay.security.DigestUtils;
import com.plugin.frameworklib.storage.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

public class RegisterActivityTest extends ServerTest {

	/**
	 * Set again by each open call, so only the most recently opened pair is kept.
	 */
	private LoginActivity login;
	private Intent opened;

	/** The register screen as the login screen opens it. */
	private RegisterActivity open() {
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btnReg).performClick();
		opened = shadowOf(login).getNextStartedActivity();
		return Robolectric.buildActivity(RegisterActivity.class, opened).setup().get();
	}

	private static void type(RegisterActivity r, int id, String text) {
		((EditText) r.findViewById(id)).setText(text);
	}

	/** Asks for a code and waits until the countdown runs. */
	private static String getCode(RegisterActivity r, String mobile) {
		type(r, R.id.registTxtMobile, mobile);
		r.findViewById(R.id.registBtnCode).performClick();
		// The countdown text turning visible marks the code request as answered, and only then is
		// the SMS map read.
		waitFor(() -> r.findViewById(R.id.codeTimeTxt).getVisibility() == View.VISIBLE);
		return server().state.sms.get(mobile);
	}

	private static void register(RegisterActivity r, String password, String code) {
		type(r, R.id.registTxtPwd, password);
		type(r, R.id.registTxtCode, code);
		r.findViewById(R.id.registBtn).performClick();
	}

	@Test
	public void registersWithTheSentCodeAndIsLoggedIn() {
		RegisterActivity r = open();
		String code = getCode(r, "13904000011");
		register(r, "abc123", code);
		waitFor(r::isFinishing);

		// The register screen must finish with LOGIN_RESULTCODE, the result the login screen acts
		// on below.
		assertEquals(LoginActivity.LOGIN_RESULTCODE, shadowOf(r).getResultCode());
		State.Member m = server().state.memberByName("13904000011");
		Member me = UserManager.getInstance().getLoginUser().getMemberVO();
		assertEquals(m.id, me.getId());
		assertEquals("13904000011", me.getMobile());
		// The password is kept in preferences under "pd" as its md5 hex.
		assertEquals(DigestUtils.md5Hex("abc123"), PreferencesUtils.getString(r, "pd"));
		// 登录页收到结果后也结束
		shadowOf(login).receiveResult(opened, LoginActivity.LOGIN_RESULTCODE, null);
		assertTrue(login.isFinishing());
	}

	@Test
	public void theCodesChecksRefuseBadInputBeforeSending() {
		RegisterActivity r = open();
		r.findViewById(R.id.registBtnCode).performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		// "1390400001" has only 10 digits, so it fails the format check and no SMS is recorded.
		type(r, R.id.registTxtMobile, "1390400001");
		r.findViewById(R.id.registBtnCode).performClick();
		assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
		assertNull(server().state.sms.get("1390400001"));

		type(r, R.id.registTxtMobile, "13904000012");
		register(r, "", "123456");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		register(r, "abc12", "123456");
		assertEquals("密码至少6位", ShadowToast.getTextOfLatestToast());
		register(r, "abc123", "");
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		// Idle time lets any request that was sent by mistake land before the member is checked to
		// be absent.
		idle(300);
		assertNull(server().state.memberByName("13904000012"));
	}

	@Test
	public void registeringNeedsTheCountdownRunning() {
		RegisterActivity r = open();
		type(r, R.id.registTxtMobile, "13904000013");
		// The code is typed without one being requested, so the screen refuses it locally.
		register(r, "abc123", "123456");
		assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());

		getCode(r, "13904000013");
		// While the countdown runs the code button is disabled, and the text starting "重新获取(8"
		// shows the count moving on.
		assertFalse(r.findViewById(R.id.registBtnCode).isEnabled());
		waitFor(() -> ((TextView) r.findViewById(R.id.codeTimeTxt)).getText().toString().startsWith("重新获取(8"));
		idle(300);
		assertNull(server().state.memberByName("13904000013"));
	}

	@Test
	public void theServerRefusesAWrongCodeAndATakenMobile() {
		RegisterActivity r = open();
		String code = getCode(r, "13904000014");
		// Picks a code sure to differ from the sent one: if the sent code is 000000, 111111 is
		// typed, otherwise 000000.
		register(r, "abc123", code.equals("000000") ? "111111" : "000000");
		waitFor(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertFalse(r.isFinishing());
		assertNull(server().state.memberByName("13904000014"));

		// This mobile already has an account, so the code is sent but the register is refused, and
		// nobody ends up logged in.
		LoginActivityTest.known("13904000015", "abc123");
		r = open();
		code = getCode(r, "13904000015");
		register(r, "abc456", code);
		waitFor(() -> "该手机号已注册".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertFalse(r.isFinishing());
		assertFalse(UserManager.getInstance().isCheckLogin());
	}
}
