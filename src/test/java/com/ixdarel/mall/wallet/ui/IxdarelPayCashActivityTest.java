/*
 * Tests the withdrawal screen. It shows the balance it is given and pays out to a chosen card
 * after the pay password is checked. start builds the screen the way the wallet page does and
 * picks the seeded card with the WalletTest helper. Tests then fill in amount and password, press
 * next, and check the toast, the server balance and records, and the wallet page.
 */
package com.ixdarel.mall.wallet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.wallet.WalletTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.WalletSeed;

public class IxdarelPayCashActivityTest extends WalletTest {

	private static final String CARD = "6222021234567890";

	/** The withdraw screen as the wallet page opens it (with the balance shown there), card picked. */
	private static IxdarelPayCashActivity start(String shownBalance) {
		// The shown balance arrives as text with a unit suffix. The screen reformats it as
		// ¥300.00.
		IxdarelPayCashActivity a = Robolectric.buildActivity(IxdarelPayCashActivity.class,
				new Intent().putExtra("totalAmount", shownBalance)).setup().get();
		// The card has to be seeded for the member before start runs, or there is nothing to pick.
		pickCard(a, R.id.nobank_text, CARD);
		return a;
	}

	private static void fill(IxdarelPayCashActivity a, String amount, String pwd) {
		((EditText) a.findViewById(R.id.edit_cancash)).setText(amount);
		((EditText) a.findViewById(R.id.edit_password)).setText(pwd);
	}

	@Test
	public void withdrawsToOwnDebitCard() {
		State.Member m = member("13905000051", "钱八", "135790", "300");
		WalletSeed.card(m, CARD, "钱八", false);
		IxdarelPayCashActivity a = start("300.00元");
		assertEquals("¥300.00", ((TextView) a.findViewById(R.id.total_balance)).getText().toString());
		assertEquals("中国工商银行(7890)", ((TextView) a.findViewById(R.id.card_truename)).getText().toString());
		fill(a, "120.5", "135790");
		a.findViewById(R.id.next_step_btn).performClick();
		waitFor(a::isFinishing);
		assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
		// 300 - 120.5 leaves 179.50 on the server.
		assertEquals("179.50", WalletSeed.balance(m));
		// The newest record is the withdrawal, with order type "2" and the card number it paid out
		// to.
		assertEquals("2", WalletSeed.records(m).get(0).getString("orderType"));
		assertEquals(CARD, WalletSeed.records(m).get(0).getString("bankAccoount"));
		// The wallet page must show the new balance and a withdrawal line of -120.50.
		pageShows("179.50", "提现 -120.50");
	}

	@Test
	public void aWrongPayPasswordAndAnAmountAboveTheBalanceAreRefused() {
		State.Member m = member("13905000052", "钱八", "135790", "300");
		WalletSeed.card(m, CARD, "钱八", false);
		IxdarelPayCashActivity a = start("300.00元");
		fill(a, "300.01", "135790");
		// Amounts over the balance are refused on the screen itself, so the toast can be checked
		// at once with no wait.
		a.findViewById(R.id.next_step_btn).performClick();
		assertEquals("提现金额不可大于可提现金额", ShadowToast.getTextOfLatestToast());
		// An amount of only "." counts as no amount.
		fill(a, ".", "135790");
		a.findViewById(R.id.next_step_btn).performClick();
		assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
		fill(a, "100", "135791");
		a.findViewById(R.id.next_step_btn).performClick();
		// The password is refused by the server, so this check waits. The screen stays open and
		// the balance is unchanged.
		waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		assertEquals("300.00", WalletSeed.balance(m));
	}

	@Test
	public void withoutTheRealNameCheckNoCardCanBeChosen() {
		member("13905000053", "", "135790", "300");
		IxdarelPayCashActivity a = Robolectric.buildActivity(IxdarelPayCashActivity.class,
				new Intent().putExtra("totalAmount", "300.00元")).setup().get();
		// Without the real-name check, tapping the card field opens a dialog asking for it rather
		// than the card list.
		a.findViewById(R.id.nobank_text).performClick();
		assertTrue(ApplyRealNameAuthenticaonActivityTest.texts(ShadowDialog.getLatestDialog()).contains("您还未完成实名认证，请先认证"));
	}
}
