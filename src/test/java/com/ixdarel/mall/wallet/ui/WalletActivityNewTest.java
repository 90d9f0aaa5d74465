/*
 * Checks the tile-style wallet home. With a seeded account it shows the balance, and its tiles
 * start the withdraw, pay-safety and bill screens, with the withdraw one carrying the balance
 * text. Without a real-name check it shows a dialog whose confirm button starts the real-name
 * form. next waits for the activity's next started intent instead of reading it at once.
 */
package com.ixdarel.mall.wallet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.views.wallet.EtSimpleShowStyle3Dialog;
import com.ixdarel.mall.wallet.WalletTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;
import stubserver.WalletSeed;

/** The tile wallet home (WalletActivityNew with WalletFragmentNew), which the pay password result screen opens. */
public class WalletActivityNewTest extends WalletTest {

	private static Intent next(Activity a) {
		Intent[] in = new Intent[1];
		// Assigning inside the condition keeps the intent that ended the wait; calling
		// getNextStartedActivity again would take the following one off the list instead.
		waitFor(() -> (in[0] = shadowOf(a).getNextStartedActivity()) != null);
		return in[0];
	}

	@Test
	public void showsTheBalanceAndOpensTheWalletScreens() {
		State.Member m = login("13905000111", "secret5");
		WalletSeed.account(m, "褚六", ID_CARD, "135790", "88.8");
		WalletSeed.record(m, "0", "0", "88.8");
		WalletActivityNew a = Robolectric.buildActivity(WalletActivityNew.class).setup().get();
		TextView balance = a.findViewById(R.id.tv_withdraw_balance);
		// The seeded "88.8" is shown to two decimals with its unit, as "88.80元".
		waitFor(() -> "88.80元".equals(balance.getText().toString()));
		// 提现和支付安全要等支付密码状态查回
		payPwdStatusRead(a, WalletFragmentNew.class);
		a.findViewById(R.id.ll_wallet_with_draw).performClick();
		Intent cash = next(a);
		assertEquals(IxdarelPayCashActivity.class.getName(), cash.getComponent().getClassName());
		// Withdraw receives the balance as displayed text, unit included.
		assertEquals("88.80元", cash.getStringExtra("totalAmount"));
		a.findViewById(R.id.ll_wallet_pay_safety).performClick();
		assertEquals(WalletPaySafetyActivity.class.getName(), next(a).getComponent().getClassName());
		a.findViewById(R.id.ll_wallet_my_bill).performClick();
		Intent bills = next(a);
		assertEquals(PayRecordListNewActivity.class.getName(), bills.getComponent().getClassName());
		PayRecordListNewActivity list = Robolectric.buildActivity(PayRecordListNewActivity.class, bills).setup().get();
		// The bill screen counts as open once it has added at least one fragment.
		waitFor(() -> list.getSupportFragmentManager().getFragments().size() > 0);
	}

	@Test
	public void withoutTheRealNameCheckItAsksForIt() {
		State.Member m = login("13905000112", "secret5");
		// The account has no real name, no id and no pay password, so the home asks for the
		// real-name check as soon as it opens.
		WalletSeed.account(m, "", "", null, "0");
		WalletActivityNew a = Robolectric.buildActivity(WalletActivityNew.class).setup().get();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof EtSimpleShowStyle3Dialog);
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.btn_confirm).performClick();
		assertEquals(ApplyRealNameAuthenticaonActivity.class.getName(), next(a).getComponent().getClassName());
	}
}
