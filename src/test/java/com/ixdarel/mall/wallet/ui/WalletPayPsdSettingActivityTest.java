/*
 * Drives the pay-password setting screen under Robolectric. Both password entries are typed, a
 * verification code is requested, and the code that the test server recorded for the member's
 * mobile is entered before confirming. withCodeSent is the shared setup, and it must return only
 * after the request button shows its countdown, because the tests then read the code from server
 * state. One test checks success through the toast, the result code and the stored password. The
 * other checks the local length and match checks, and checks that a wrong code is refused while
 * the real code still passes afterwards.
 */
package com.ixdarel.mall.wallet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.wallet.WalletTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.WalletSeed;

public class WalletPayPsdSettingActivityTest extends WalletTest {

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The screen as the wallet page opens it, with both entries typed and a code asked for. */
	private static WalletPayPsdSettingActivity withCodeSent(State.Member m, String first, String second) {
		WalletPayPsdSettingActivity a = Robolectric.buildActivity(WalletPayPsdSettingActivity.class).setup().get();
		type(a, R.id.et_wallet_pay_password_firstly, first);
		type(a, R.id.et_wallet_pay_password_secondly, second);
		a.findViewById(R.id.btn_request_validate_code).performClick();
		// The test treats the resend countdown label as the sign that the code request went
		// through. Reading server().state.sms before that point could find no code for the mobile.
		waitFor(() -> ((TextView) a.findViewById(R.id.btn_request_validate_code)).getText().toString().startsWith("重新获取("));
		return a;
	}

	@Test
	public void setsThePayPasswordWithTheSmsCode() {
		State.Member m = member("13905000011", "", null, "0");
		WalletPayPsdSettingActivity a = withCodeSent(m, "246810", "246810");
		type(a, R.id.et_mobile_validate_code, server().state.sms.get(m.mobile));
		a.findViewById(R.id.btn_obtain).performClick();
		waitFor(a::isFinishing);
		assertEquals("设置支付密码成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("246810", WalletSeed.payPassword(m));
	}

	@Test
	public void entriesAreCheckedAndAWrongCodeIsRefused() {
		State.Member m = member("13905000012", "", null, "0");
		// Five-digit entries make the length check fail before any request is sent, so the toast
		// is read right after the click without waiting.
		WalletPayPsdSettingActivity a = withCodeSent(m, "24681", "24681");
		type(a, R.id.et_mobile_validate_code, "000000");
		a.findViewById(R.id.btn_obtain).performClick();
		assertEquals("支付密码至少6位", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_wallet_pay_password_firstly, "246810");
		type(a, R.id.et_wallet_pay_password_secondly, "246811");
		a.findViewById(R.id.btn_obtain).performClick();
		assertEquals("两次输入的支付密码不一致", ShadowToast.getTextOfLatestToast());

		type(a, R.id.et_wallet_pay_password_secondly, "246810");
		String code = server().state.sms.get(m.mobile);
		// Picks a code that surely differs from the one sent: 000000, unless the sent code is
		// itself 000000, in which case 111111.
		type(a, R.id.et_mobile_validate_code, code.equals("000000") ? "111111" : "000000");
		a.findViewById(R.id.btn_obtain).performClick();
		// A wrong code comes back as a server-error toast, and the screen stays open with no
		// password stored.
		waitFor(() -> "服务器异常,请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		assertNull(WalletSeed.payPassword(m));
		// The real code still checks after the refused attempt, so the wrong try did not use it
		// up.
		assertTrue(server().state.checkSms(m.mobile, code));
	}
}
