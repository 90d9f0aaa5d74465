/*
 * Replaces the wallet key saved by IxdarelPayLoginDatamanager with one the server never issued,
 * then drives two screens with it. A withdrawal from IxdarelPayCashActivity must fail with the
 * illegal-request toast and leave the seeded balance untouched. Opening PayRecordListActivity must
 * end the login, clear the saved wallet login result and show the password-changed toast. staleKey
 * runs after member setup and, in the payment test, after the card is picked, so only the request
 * under test carries the wrong key.
 */
package com.ixdarel.mall.wallet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.mall.wallet.WalletTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.WalletSeed;

/** The wallet's signatures: requests signed with a key the server does not hold are refused, and so are unsigned replies. */
public class WalletSignTest extends WalletTest {

	/** The wallet key the app keeps from its wallet login, replaced by one the server never gave. */
	private static void staleKey() {
		// savePassword overwrites the stored wallet key with an arbitrary value the server has not
		// handed out.
		IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance_2()).savePassword("0123456789ABCDEF");
	}

	@Test
	public void aPaymentSignedWithAWrongKeyIsRefusedAndItsUnsignedReplyDistrusted() {
		State.Member m = member("13905000101", "卫五", "135790", "300");
		WalletSeed.card(m, "6222021234567890", "卫五", false);
		IxdarelPayCashActivity a = Robolectric.buildActivity(IxdarelPayCashActivity.class,
				new Intent().putExtra("totalAmount", "300.00元")).setup().get();
		pickCard(a, R.id.nobank_text, "6222021234567890");
		// The key is swapped only after the card has been picked, so the card choice still works
		// and only the withdrawal is signed wrongly.
		staleKey();
		((EditText) a.findViewById(R.id.edit_cancash)).setText("100");
		((EditText) a.findViewById(R.id.edit_password)).setText("135790");
		a.findViewById(R.id.next_step_btn).performClick();
		waitFor(() -> "请求非法".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		// The payment is rejected before any money moves, so the balance stays at the seeded
		// 300.00.
		assertEquals("300.00", WalletSeed.balance(m));
	}

	@Test
	public void aListSignedWithAWrongKeyIsRefusedAndTheAppLogsOut() {
		member("13905000102", "卫五", "135790", "300");
		staleKey();
		Robolectric.buildActivity(PayRecordListActivity.class).setup();
		// The logout happens after an asynchronous list request, so the test waits for
		// isCheckLogin to turn false before checking the cleared login result.
		waitFor(() -> !UserManager.getInstance().isCheckLogin());
		assertNull(IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance_2()).getLoginResult());
		assertEquals("密码已有更改,请您重新登录.", ShadowToast.getTextOfLatestToast());
	}
}
