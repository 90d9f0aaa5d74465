/*
 * Robolectric tests of transfers to another wallet account. Each test builds the transfer hub,
 * clicks through to the account screen and fills it in, then follows the intent that screen
 * started into the verify screen. Every activity is built by hand from the intent its predecessor
 * queued, so the helpers must run in order: hub, then fill, then a next-step click, then verify.
 * Results are checked on screen and in the server state read through WalletSeed. The member helper
 * seeds the payer and payee with a name, a pay password and a balance, as the balance and password
 * checks show.
 */
package com.ixdarel.mall.wallet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.views.wallet.EtSimpleShowStyle3Dialog;
import com.ixdarel.mall.wallet.WalletTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.WalletSeed;

public class IxdarelPayTransferToAccountActivityTest extends WalletTest {

	/** The transfer hub as the wallet page opens it. */
	static IxdarelPayTransferActivity hub() {
		// The hub shows either its empty-history block or its recent-transfer list only after its
		// recent load returns. Waiting until one of them is visible lets callers read the list
		// safely; the bank transfer tests reuse this too.
		IxdarelPayTransferActivity hub = Robolectric.buildActivity(IxdarelPayTransferActivity.class).setup().get();
		waitFor(() -> hub.findViewById(R.id.no_nearly_transfer_acount_ll).getVisibility() == android.view.View.VISIBLE
				|| hub.findViewById(R.id.nearest_transfer_list).getVisibility() == android.view.View.VISIBLE);
		return hub;
	}

	/** Types the payee's account and waits for the screen's check of it: blue for an account, red for an unknown one. */
	private static void account(IxdarelPayTransferToAccountActivity a, String account) {
		EditText e = a.findViewById(R.id.edit_transferto_account);
		e.setText(account);
		int blue = a.getResources().getColor(R.color.btn_blue);
		int red = a.getResources().getColor(R.color.red);
		// The payee check is done when the text turns blue or red. Accepting either colour lets
		// the same helper serve both a known account and an unknown one.
		waitFor(() -> e.getCurrentTextColor() == blue || e.getCurrentTextColor() == red);
	}

	/** The account transfer screen, opened from the hub, filled in, its payee checked. */
	private static IxdarelPayTransferToAccountActivity fill(String account, String amount, String mobile) {
		IxdarelPayTransferActivity hub = hub();
		hub.findViewById(R.id.transferto_acconunt).performClick();
		// Robolectric does not launch started activities, so the intent the hub queued is taken
		// and the account screen is built from it with the hub's extras.
		Intent in = shadowOf(hub).getNextStartedActivity();
		IxdarelPayTransferToAccountActivity a = Robolectric.buildActivity(IxdarelPayTransferToAccountActivity.class, in).setup().get();
		account(a, account);
		((EditText) a.findViewById(R.id.edit_transferto_amount)).setText(amount);
		((EditText) a.findViewById(R.id.edit_transferto_mobile)).setText(mobile);
		((EditText) a.findViewById(R.id.edit_transferto_sayword)).setText("饭钱");
		return a;
	}

	/** The verify screen the transfer screen opened, with the pay password typed and sent. */
	static IxdarelPayTransferVerifNewActivity verify(Activity from, String pwd) {
		// This pops the latest intent the given activity started, so it must follow right after
		// the click that opened the verify screen. The class-name assert fails at once if
		// validation stopped the flow instead.
		Intent in = shadowOf(from).getNextStartedActivity();
		assertEquals(IxdarelPayTransferVerifNewActivity.class.getName(), in.getComponent().getClassName());
		IxdarelPayTransferVerifNewActivity v = Robolectric.buildActivity(IxdarelPayTransferVerifNewActivity.class, in).setup().get();
		((EditText) v.findViewById(R.id.et_current_pay_psd)).setText(pwd);
		return v;
	}

	@Test
	public void transfersToAnotherMembersAccount() {
		State.Member payee = member("13905000061", "孙九", null, "0");
		// The payer starts with 500 and the payee with 0, so after sending 100 the balances must
		// read 400.00 and 100.00.
		State.Member m = member("13905000062", "周十", "135790", "500");
		IxdarelPayTransferToAccountActivity a = fill(payee.mobile, "100", payee.mobile);
		a.findViewById(R.id.next_step_btn).performClick();
		// The transfer screen finishes itself once it hands over to the verify screen.
		assertTrue(a.isFinishing());
		IxdarelPayTransferVerifNewActivity v = verify(a, "135790");
		assertEquals("孙九", ((TextView) v.findViewById(R.id.bank_card_name)).getText().toString());
		// The payee's mobile is masked: the first three and last four digits are kept around four
		// stars.
		assertEquals("139****0061", ((TextView) v.findViewById(R.id.bank_card_num)).getText().toString());
		// The typed amount 100 is shown with a currency sign and two decimals.
		assertEquals("¥100.00", ((TextView) v.findViewById(R.id.pay_detail_amount)).getText().toString());
		v.findViewById(R.id.btn_next_step).performClick();
		// Confirming waits on the server, so the result dialog appears only later.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof EtSimpleShowStyle3Dialog);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(ApplyRealNameAuthenticaonActivityTest.texts(d).contains("到账时间"));
		d.findViewById(R.id.btn_confirm).performClick();
		assertTrue(v.isFinishing());
		assertEquals("400.00", WalletSeed.balance(m));
		assertEquals("100.00", WalletSeed.balance(payee));
		// The newest record carries payType 1 on the payer's side and 0 on the payee's.
		assertEquals("1", WalletSeed.records(m).get(0).getString("payType"));
		assertEquals("0", WalletSeed.records(payee).get(0).getString("payType"));
		pageShows("400.00", "转账 -100.00");

		// 最近转账: 点一下再转给同一账户; 历史账户选择页也列出它
		IxdarelPayTransferActivity hub = hub();
		ListView recent = hub.findViewById(R.id.nearest_transfer_list);
		// Exactly one recent entry is expected: the transfer just made.
		assertEquals(1, recent.getAdapter().getCount());
		// With a null view, performItemClick goes straight to the list's item listener, which
		// opens the account screen prefilled with that payee.
		recent.performItemClick(null, 0, 0);
		Intent again = shadowOf(hub).getNextStartedActivity();
		IxdarelPayTransferToAccountActivity a2 = Robolectric.buildActivity(IxdarelPayTransferToAccountActivity.class, again).setup().get();
		assertEquals(payee.mobile, ((EditText) a2.findViewById(R.id.edit_transferto_account)).getText().toString());
		((EditText) a2.findViewById(R.id.edit_transferto_account)).setText("");
		// The account field was cleared first, so the final assert proves that the history picker,
		// not the prefill, put the account back.
		a2.findViewById(R.id.turn_to_etpay_acount).performClick();
		Intent pick = shadowOf(a2).getNextStartedActivity();
		TransferToEpayAccountRecordActivity picker = Robolectric.buildActivity(TransferToEpayAccountRecordActivity.class, pick).setup().get();
		ListView l = picker.findViewById(R.id.history_acount_listview);
		// The picker loads its history asynchronously; this waits for its single row.
		waitFor(() -> l.getAdapter().getCount() == 1);
		l.performItemClick(null, 0, 0);
		// The result is delivered by hand between the separately built activities. Passing the
		// original request intent lets Robolectric match it to the request code.
		shadowOf(a2).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals(payee.mobile, ((EditText) a2.findViewById(R.id.edit_transferto_account)).getText().toString());
	}

	@Test
	public void amountsOutsideTenToTwentyThousandAndUnknownAccountsAreRefused() {
		// The payee has an empty name. The range check fires before the account check, so the
		// first three refusals are range toasts even though the account is valid.
		State.Member payee = member("13905000063", "", null, "0");
		member("13905000064", "周十", "135790", "50000");
		IxdarelPayTransferToAccountActivity a = fill(payee.mobile, "9.99", payee.mobile);
		a.findViewById(R.id.next_step_btn).performClick();
		// 9.99 is one cent under the floor of 10.
		assertEquals("单笔10-20000元", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.edit_transferto_amount)).setText("20000.01");
		a.findViewById(R.id.next_step_btn).performClick();
		// 20000.01 is one cent over the ceiling.
		assertEquals("单笔10-20000元", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.edit_transferto_amount)).setText(".");
		// The toast record is cleared, so the next assert passes only if a lone dot raises the
		// range toast anew.
		ShadowToast.reset();
		a.findViewById(R.id.next_step_btn).performClick();
		assertEquals("单笔10-20000元", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.edit_transferto_amount)).setText("20000");
		// 20000 sits at the ceiling and passes. The account is switched to a number this test did
		// not seed, which the check colours red.
		account(a, "13905000060");
		a.findViewById(R.id.next_step_btn).performClick();
		assertEquals("账户未验证", ShadowToast.getTextOfLatestToast());
		// The unverified-account refusal keeps the screen open.
		assertFalse(a.isFinishing());
	}

	@Test
	public void aWrongPayPasswordOrTooLittleBalanceIsRefused() {
		State.Member payee = member("13905000065", "", null, "0");
		// The balance of 50 is below the 60 being sent.
		State.Member m = member("13905000066", "周十", "135790", "50");
		IxdarelPayTransferToAccountActivity a = fill(payee.mobile, "60", payee.mobile);
		a.findViewById(R.id.next_step_btn).performClick();
		IxdarelPayTransferVerifNewActivity v = verify(a, "135790");
		v.findViewById(R.id.btn_next_step).performClick();
		// The balance check comes back from the server after the password is sent, so the test
		// waits for its toast.
		waitFor(() -> "可用余额不足".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) v.findViewById(R.id.et_current_pay_psd)).setText("135791");
		v.findViewById(R.id.btn_next_step).performClick();
		waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// Neither refusal moves money; both balances keep their seeded values.
		assertEquals("50.00", WalletSeed.balance(m));
		assertEquals("0.00", WalletSeed.balance(payee));
	}

	@Test
	public void withoutTheRealNameCheckTransfersAreNotOffered() {
		State.Member payee = member("13905000067", "", null, "0");
		// The payer has a pay password but an empty real name, which the screen treats as not
		// real-name verified.
		member("13905000068", "", "135790", "500");
		IxdarelPayTransferToAccountActivity a = fill(payee.mobile, "60", payee.mobile);
		a.findViewById(R.id.next_step_btn).performClick();
		// The dialog asks for real-name verification first, and the transfer screen stays open.
		assertTrue(ApplyRealNameAuthenticaonActivityTest.texts(ShadowDialog.getLatestDialog()).contains("您还未完成实名认证，请先认证"));
		assertFalse(a.isFinishing());
	}
}
