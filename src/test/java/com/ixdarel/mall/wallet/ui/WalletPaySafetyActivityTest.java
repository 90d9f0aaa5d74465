/*
 * Robolectric tests of the pay password flows: changing it with the old password, recovering it
 * with the user's own card and an SMS code, and the refusals along both paths. Both flows end in
 * the same step 2 and step 3 screens, which newPassword drives. It types the new password, builds
 * step 3 from the intent step 2 started, types the password again and submits. Tests that skip the
 * earlier steps build step 2 from an intent carrying OLD_PWD or HANDLE_FLAG. The stored password
 * is then read back through WalletSeed.
 */
package com.ixdarel.mall.wallet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ixdarel.mall.R;
import com.ixdarel.mall.wallet.WalletTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.WalletSeed;

public class WalletPaySafetyActivityTest extends WalletTest {

	private static Intent next(Activity a) {
		// Returns the latest intent the activity started, or null if none has been started. Each
		// call consumes it, so it should be taken only once per step.
		return shadowOf(a).getNextStartedActivity();
	}

	/** Steps 2 and 3 of modifying or finding the pay password; returns step 3 after submitting. */
	private static WalletModifyPayPasswordStep3Activity newPassword(Intent step2, String pwd, String again) {
		WalletModifyPayPasswordStep2Activity s2 = Robolectric.buildActivity(WalletModifyPayPasswordStep2Activity.class, step2).setup().get();
		((EditText) s2.findViewById(R.id.et_new_pay_psd)).setText(pwd);
		s2.findViewById(R.id.btn_next_step).performClick();
		// Step 3 is built from the intent step 2 started, carrying step 2's extras forward.
		WalletModifyPayPasswordStep3Activity s3 = Robolectric.buildActivity(WalletModifyPayPasswordStep3Activity.class, next(s2)).setup().get();
		((EditText) s3.findViewById(R.id.et_new_pay_psd)).setText(again);
		s3.findViewById(R.id.btn_submit).performClick();
		return s3;
	}

	@Test
	public void modifiesThePayPasswordWithTheOldOne() {
		State.Member m = member("13905000091", "陈四", "135790", "0");
		WalletPaySafetyActivity safety = Robolectric.buildActivity(WalletPaySafetyActivity.class).setup().get();
		safety.findViewById(R.id.rl_modify_pay_password).performClick();
		WalletModifyPayPasswordIndexActivity index = Robolectric.buildActivity(WalletModifyPayPasswordIndexActivity.class, next(safety)).setup().get();
		((EditText) index.findViewById(R.id.et_old_pay_psd)).setText("135790");
		index.findViewById(R.id.btn_next_step).performClick();
		// The old password is checked with the server before the index screen finishes and starts
		// step 2.
		waitFor(index::isFinishing);
		WalletModifyPayPasswordStep3Activity s3 = newPassword(next(index), "864200", "864200");
		waitFor(s3::isFinishing);
		assertEquals(WalletSecurityResultActivity.class.getName(), next(s3).getComponent().getClassName());
		// Success leads to the security result screen, and the server now holds the new password.
		assertEquals("864200", WalletSeed.payPassword(m));
	}

	@Test
	public void aWrongOldPasswordCountsDownAndAMismatchIsShown() {
		State.Member m = member("13905000092", "陈四", "135790", "0");
		WalletModifyPayPasswordIndexActivity index = Robolectric.buildActivity(WalletModifyPayPasswordIndexActivity.class).setup().get();
		((EditText) index.findViewById(R.id.et_old_pay_psd)).setText("135791");
		index.findViewById(R.id.btn_next_step).performClick();
		// A wrong old password raises a toast with the attempts left, here 4, and the screen stays
		// open.
		waitFor(() -> "原支付密码错误，还可输入4次".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(index.isFinishing());

		// Step 2 is built directly with OLD_PWD. Entering 864200 then 864201 raises a mismatch
		// dialog, and the stored password stays as seeded.
		WalletModifyPayPasswordStep3Activity s3 = newPassword(new Intent().putExtra("OLD_PWD", "135790"), "864200", "864201");
		assertTrue(ApplyRealNameAuthenticaonActivityTest.texts(ShadowDialog.getLatestDialog()).contains("两次输入的密码不一致"));
		assertFalse(s3.isFinishing());
		assertEquals("135790", WalletSeed.payPassword(m));
	}

	@Test
	public void findsThePayPasswordWithOwnCardAndSmsCode() {
		State.Member m = member("13905000093", "陈四", "135790", "0");
		WalletPaySafetyActivity safety = Robolectric.buildActivity(WalletPaySafetyActivity.class).setup().get();
		safety.findViewById(R.id.rl_find_pay_password).performClick();
		WalletFindPayPasswordActivity find = Robolectric.buildActivity(WalletFindPayPasswordActivity.class, next(safety)).setup().get();
		// 已实名: 持卡人和身份证已填好且不能改
		assertEquals("陈四", ((EditText) find.findViewById(R.id.et_real_name)).getText().toString());
		// The ID card field is filled in and locked.
		assertFalse(find.findViewById(R.id.et_id_card).isEnabled());
		// The mobile field is filled asynchronously.
		waitFor(() -> m.mobile.equals(((EditText) find.findViewById(R.id.et_mobile)).getText().toString()));
		((EditText) find.findViewById(R.id.et_bank_card_number)).setText("6225881234567890");
		find.findViewById(R.id.rl_switch_city).performClick();
		shadowOf(find).receiveResult(next(find), Activity.RESULT_OK, area("重庆", "重庆市"));
		// cardType is set only after the card lookup returns; the test waits for it before going
		// on.
		waitFor(() -> find.cardType != null);
		find.findViewById(R.id.btn_next_step).performClick();
		WalletBankCardAddingSMSActivity sms = Robolectric.buildActivity(WalletBankCardAddingSMSActivity.class, next(find)).setup().get();
		sms.findViewById(R.id.btn_request_validate_code).performClick();
		// reqMsgid is set once the SMS request is answered, so a code exists in the server state.
		waitFor(() -> sms.reqMsgid != null);
		((EditText) sms.findViewById(R.id.et_validate_code)).setText(server().state.sms.get(m.mobile));
		sms.findViewById(R.id.btn_next_step).performClick();
		waitFor(sms::isFinishing);
		Intent step2 = next(sms);
		// After the SMS check, recovery leads into the same step 2 screen as changing the
		// password.
		assertEquals(WalletModifyPayPasswordStep2Activity.class.getName(), step2.getComponent().getClassName());
		WalletModifyPayPasswordStep3Activity s3 = newPassword(step2, "975310", "975310");
		waitFor(s3::isFinishing);
		assertEquals(WalletSecurityResultActivity.class.getName(), next(s3).getComponent().getClassName());
		assertEquals("975310", WalletSeed.payPassword(m));
	}

	@Test
	public void withoutACheckedCardThePasswordCannotBeResetAndWithoutAPasswordSettingOpens() {
		// This member has no pay password.
		State.Member m = member("13905000094", "陈四", null, "0");
		WalletPaySafetyActivity safety = Robolectric.buildActivity(WalletPaySafetyActivity.class).setup().get();
		Intent[] in = new Intent[1];
		// The safety screen starts the setting screen on its own after loading. The one-element
		// array keeps the intent the lambda popped, since each next() call consumes it.
		waitFor(() -> (in[0] = next(safety)) != null);
		assertEquals(WalletPayPsdSettingActivity.class.getName(), in[0].getComponent().getClassName());
		// Step 2 is built directly with HANDLE_FLAG 3. Submitting is refused with a toast asking
		// the user to verify their own bank card first, and no password is stored.
		newPassword(new Intent().putExtra("HANDLE_FLAG", 3), "975310", "975310");
		waitFor(() -> "请先验证本人银行卡".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, WalletSeed.payPassword(m));
	}
}
