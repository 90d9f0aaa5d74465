/*
 * Tests the wallet recharge screen, which pays a chosen account from a bank card. The account
 * field is checked against the server as it is typed, the amount has a lower limit of 50, and a
 * successful recharge opens a bank result page. account and start contain the waits that keep the
 * screen's asynchronous account checks in order. Tests then read balances and records back through
 * WalletSeed, and the last recharge card from preferences.
 */
package com.ixdarel.mall.wallet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.old.pay.activity.IxdarelPayWebViewActivity;
import com.ixdarel.mall.wallet.WalletTest;
import com.plugin.frameworklib.storage.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.State;
import stubserver.WalletSeed;

public class IxdarelPayRechargeActivityTest extends WalletTest {

	private static final String CARD = "6222021234567890";

	/**
	 * Types the account to recharge and waits for the screen's check of it: the text is grey while it is checked
	 * and turns black once the check has answered (both for an account and for an unknown one).
	 */
	private static void account(IxdarelPayRechargeActivity a, String account) {
		// The text colour is the only visible sign that the check has answered, so the test waits
		// for it to turn black.
		EditText e = a.findViewById(R.id.edit_to_account);
		e.setText(account);
		int black = a.getResources().getColor(R.color.normal_black);
		waitFor(() -> e.getCurrentTextColor() == black);
	}

	/** The recharge screen as the wallet page opens it, with the paying card picked. */
	private static IxdarelPayRechargeActivity start() {
		IxdarelPayRechargeActivity a = Robolectric.buildActivity(IxdarelPayRechargeActivity.class).setup().get();
		// the check of the pre-filled own account answers first (its reply leaves the text grey, nothing to see)
		waitFor(() -> !(Boolean) ReflectionHelpers.getField(a, "isFisrtInActivity"));
		// The paying card is picked through the add-bank button, and the card label must then show
		// bank and last four digits.
		pickCard(a, R.id.addbank_btn, CARD);
		assertEquals("中国工商银行(7890)", ((TextView) a.findViewById(R.id.card_truename)).getText().toString());
		return a;
	}

	@Test
	public void rechargesOwnAccountFromABankCard() {
		State.Member m = member("13905000041", "赵七", "135790", "0");
		WalletSeed.card(m, CARD, "赵七", false);
		IxdarelPayRechargeActivity a = start();
		// The screen pre-fills the member's own mobile as the account to recharge.
		assertEquals(m.mobile, ((EditText) a.findViewById(R.id.edit_to_account)).getText().toString());
		((EditText) a.findViewById(R.id.edit_to_amount)).setText("200");
		// 预填的本人账户验过后字仍是灰的: 再输一遍, 等它验过
		account(a, m.mobile);
		a.findViewById(R.id.next_step_btn).performClick();
		Intent[] web = new Intent[1];
		// The web page intent is recorded only after the server replies, so the test polls for it
		// and keeps it in the array.
		waitFor(() -> (web[0] = shadowOf(a).getNextStartedActivity()) != null);
		assertEquals(IxdarelPayWebViewActivity.class.getName(), web[0].getComponent().getClassName());
		// The card pays for the recharge, and the member's balance goes from 0 to 200.00.
		assertEquals("200.00", WalletSeed.balance(m));
		assertEquals("0", WalletSeed.records(m).get(0).getString("orderType"));
		// The card used is remembered in preferences under LAST_RECHARGE_BANK.
		assertTrue(PreferencesUtils.getString(a, "LAST_RECHARGE_BANK").contains(CARD));

		// 银行的回答页: "返回钱包" 回到钱包
		IxdarelPayWebViewActivity page = Robolectric.buildActivity(IxdarelPayWebViewActivity.class, web[0]).setup().get();
		WebView view = page.findViewById(R.id.pay_webview);
		// The bank page is loaded as HTML data, not from a URL, so its text is read from the
		// WebView shadow.
		String html = shadowOf(view).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("充值成功"));
		// The link starts right after href=", six characters, and ends at the quote before the
		// link text.
		String link = html.substring(html.indexOf("href=\"") + 6, html.indexOf("\">返回钱包"));
		// Calling the client's URL check with the link starts the wallet screen and finishes the
		// page.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link);
		assertEquals(WalletActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertTrue(page.isFinishing());
		pageShows("200.00", "充值 +200.00");
	}

	@Test
	public void rechargesAnotherMembersAccount() {
		State.Member other = member("13905000042", "", null, "10");
		State.Member m = member("13905000043", "赵七", "135790", "0");
		WalletSeed.card(m, CARD, "赵七", false);
		IxdarelPayRechargeActivity a = start();
		account(a, other.mobile);
		((EditText) a.findViewById(R.id.edit_to_amount)).setText("50");
		a.findViewById(R.id.next_step_btn).performClick();
		waitFor(() -> shadowOf(a).getNextStartedActivity() != null);
		// The other member's 10 grows by 50 to 60.00, and the payer's wallet stays at 0.00.
		assertEquals("60.00", WalletSeed.balance(other));
		assertEquals("0.00", WalletSeed.balance(m));

		// 历史充值账户: 选一个填回充值账户
		IxdarelPayRechargeActivity b = Robolectric.buildActivity(IxdarelPayRechargeActivity.class).setup().get();
		b.findViewById(R.id.turn_to_etpay_acount).performClick();
		Intent pick = shadowOf(b).getNextStartedActivity();
		IxdarelPayHistoryRechargeAcountActivity picker = Robolectric.buildActivity(IxdarelPayHistoryRechargeAcountActivity.class, pick).setup().get();
		ListView l = picker.findViewById(R.id.history_acount_listview);
		// The history lists exactly one account, the one just recharged.
		waitFor(() -> l.getAdapter().getCount() == 1);
		l.performItemClick(null, 0, 0);
		// Choosing the history row returns the account, and handing the result back fills it into
		// the account field.
		shadowOf(b).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals(other.mobile, ((EditText) b.findViewById(R.id.edit_to_account)).getText().toString());
	}

	@Test
	public void amountBelowFiftyAndUnknownAccountAreRefused() {
		State.Member m = member("13905000044", "赵七", "135790", "0");
		WalletSeed.card(m, CARD, "赵七", false);
		IxdarelPayRechargeActivity a = start();
		((EditText) a.findViewById(R.id.edit_to_amount)).setText(".");
		// The next button stays disabled for an amount that is not a number or is below 50, and
		// turns on at 50 exactly.
		assertFalse(a.findViewById(R.id.next_step_btn).isEnabled());
		((EditText) a.findViewById(R.id.edit_to_amount)).setText("49.99");
		assertFalse(a.findViewById(R.id.next_step_btn).isEnabled());
		((EditText) a.findViewById(R.id.edit_to_amount)).setText("50");
		assertTrue(a.findViewById(R.id.next_step_btn).isEnabled());
		account(a, "13905000049");
		a.findViewById(R.id.next_step_btn).performClick();
		// The unknown account is refused on the screen after its check has answered, and no money
		// moves.
		assertEquals("账户未通过验证", ShadowToast.getTextOfLatestToast());
		assertEquals("0.00", WalletSeed.balance(m));
	}
}
