/*
 * Tests the wallet's bank card list against the stub server: adding cards through the add and
 * bank-choice screens, refusals, deleting by long press, deleting a quick-pay card with an SMS
 * code, and choosing a card for a withdrawal. Each child screen is built from the intent the list
 * recorded. Its result is handed back with receiveResult, and the list then reloads from the
 * server. WalletSeed seeds cards and reads back the server's card records, which are what the
 * assertions count.
 */
package com.ixdarel.mall.wallet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.domain.AccountWalletBankCardVO;
import com.ixdarel.mall.old.pay.activity.IxdarelPayAddBankCardActivity;
import com.ixdarel.mall.old.pay.activity.IxdarelPayChooseBankActivity;
import com.ixdarel.mall.old.pay.modle.IxdarelPayBankModle;
import com.ixdarel.mall.wallet.WalletTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.WalletSeed;

public class AccountWalletBankCardsActivityTest extends WalletTest {

	/** The card list as the wallet page opens it, once loaded. */
	private static AccountWalletBankCardsActivity list(Intent in) {
		AccountWalletBankCardsActivity a = Robolectric.buildActivity(AccountWalletBankCardsActivity.class, in).setup().get();
		// The screen has loaded once either the add panel shows (no cards) or the list shows at
		// least one row.
		waitFor(() -> a.findViewById(R.id.add_bankcard_rv).getVisibility() == View.VISIBLE
				|| a.findViewById(R.id.mybankcards_list).getVisibility() == View.VISIBLE && rows(a) > 0);
		return a;
	}

	private static int rows(AccountWalletBankCardsActivity a) {
		ListView l = a.findViewById(R.id.mybankcards_list);
		// A null adapter counts as zero. Footer views are subtracted so that only card rows are
		// counted.
		return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getFooterViewsCount();
	}

	private static View row(AccountWalletBankCardsActivity a, int i) {
		ListView l = a.findViewById(R.id.mybankcards_list);
		// Builds the row view fresh from the adapter, with no recycled view, so its fields reflect
		// the card at that position.
		return l.getAdapter().getView(i, null, l);
	}

	/**
	 * Fills in the add screen the list opens (number, bank picked in the bank list, area, holder) and sends it;
	 * when the server takes the card, hands the screen's result back to the list.
	 */
	private static IxdarelPayAddBankCardActivity addCard(AccountWalletBankCardsActivity list, String no, String bank, String holder) {
		list.findViewById(R.id.addBankcard_tv).performClick();
		Intent in = shadowOf(list).getNextStartedActivity();
		assertEquals(IxdarelPayAddBankCardActivity.class.getName(), in.getComponent().getClassName());
		IxdarelPayAddBankCardActivity add = Robolectric.buildActivity(IxdarelPayAddBankCardActivity.class, in).setup().get();
		((EditText) add.findViewById(R.id.cardnumber_edit)).setText(no);
		// The card type label ends in "卡:" once the screen has recognised the typed number. The
		// bank can only be chosen after that.
		waitFor(() -> ((TextView) add.findViewById(R.id.cardtype_head)).getText().toString().endsWith("卡:"));

		add.findViewById(R.id.choosebank_lay).performClick();
		Intent choose = shadowOf(add).getNextStartedActivity();
		IxdarelPayChooseBankActivity banks = Robolectric.buildActivity(IxdarelPayChooseBankActivity.class, choose).setup().get();
		ListView bl = banks.findViewById(R.id.choosebank_list);
		waitFor(() -> bl.getAdapter() != null);
		// Clicks the row whose bank name matches. If none matches, nothing is clicked and the
		// finishing assertion below fails.
		for (int i = 0; i < bl.getAdapter().getCount(); i++) {
			if (bank.equals(((IxdarelPayBankModle) bl.getAdapter().getItem(i)).getBankName())) {
				bl.performItemClick(null, i, i);
				break;
			}
		}
		assertTrue(banks.isFinishing());
		// The bank chosen in the bank screen reaches the add screen only when its result is handed
		// back here.
		shadowOf(add).receiveResult(choose, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
		assertEquals(bank, ((TextView) add.findViewById(R.id.choosebank_text)).getText().toString());
		// no area chosen yet
		ShadowToast.reset();
		add.findViewById(R.id.next_step_btn).performClick();
		assertEquals("请选择开户地址", ShadowToast.getTextOfLatestToast());

		add.findViewById(R.id.choosebankaddress_lay).performClick();
		// The area screen is skipped, and its result is supplied straight from the area helper.
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, area("重庆", "重庆市"));
		((EditText) add.findViewById(R.id.truename_edit)).setText(holder);
		ShadowToast.reset();
		add.findViewById(R.id.next_step_btn).performClick();
		// The server either accepts the card, which finishes the screen, or refuses it with a
		// toast. The test waits for whichever comes first.
		waitFor(() -> add.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
		// The result goes back to the list only for an accepted card, which triggers the reload
		// the callers wait for.
		if (add.isFinishing()) shadowOf(list).receiveResult(in, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		return add;
	}

	@Test
	public void addsTwoCardsFromTheList() {
		State.Member m = member("13905000031", "王五", "135790", "0");
		AccountWalletBankCardsActivity list = list(new Intent());
		assertEquals(View.VISIBLE, list.findViewById(R.id.add_bankcard_rv).getVisibility());

		assertTrue(addCard(list, "6222021234567890", "中国工商银行", "王五").isFinishing());
		// The list reloads after each accepted card, so the row count grows one at a time.
		waitFor(() -> rows(list) == 1);
		assertTrue(addCard(list, "6217001234567890", "中国建设银行", "王五").isFinishing());
		waitFor(() -> rows(list) == 2);
		// With two cards in the list, the add panel is hidden.
		assertEquals(View.GONE, list.findViewById(R.id.add_bankcard_rv).getVisibility());
		// The second row shows a shorter bank name than the one picked, plus the last four digits
		// and the card type.
		assertEquals("建设银行", ((TextView) row(list, 1).findViewById(R.id.mybank_name)).getText().toString());
		assertEquals("7890", ((TextView) row(list, 1).findViewById(R.id.mybank_code)).getText().toString());
		assertEquals("借记卡", ((TextView) row(list, 1).findViewById(R.id.mybank_type)).getText().toString());
		assertEquals(2, WalletSeed.cards(m).size());
	}

	@Test
	public void aCardOfAnotherBankOrAnotherHolderOrBoundTwiceIsRefused() {
		State.Member m = member("13905000032", "王五", "135790", "0");
		WalletSeed.card(m, "6222021234567890", "王五", false);
		AccountWalletBankCardsActivity list = list(new Intent());
		// These three cases give three refusals: the number does not match the chosen bank, the
		// holder's name differs, and the number is already bound. None of them adds a card.
		assertFalse(addCard(list, "6228481234567890", "中国工商银行", "王五").isFinishing());
		assertEquals("卡号与开户银行不符", ShadowToast.getTextOfLatestToast());
		assertFalse(addCard(list, "6228481234567890", "中国农业银行", "赵六").isFinishing());
		assertEquals("持卡人须与实名认证信息一致", ShadowToast.getTextOfLatestToast());
		assertFalse(addCard(list, "6222021234567890", "中国工商银行", "王五").isFinishing());
		assertEquals("该银行卡已绑定", ShadowToast.getTextOfLatestToast());
		assertEquals(1, WalletSeed.cards(m).size());
	}

	@Test
	public void deletesACardByLongPress() {
		State.Member m = member("13905000033", "王五", "135790", "0");
		WalletSeed.card(m, "6222021234567890", "王五", false);
		WalletSeed.card(m, "6217001234567890", "王五", false);
		AccountWalletBankCardsActivity list = list(new Intent());
		waitFor(() -> rows(list) == 2);
		row(list, 0).performLongClick();
		// A long press shows a popup window, not a dialog. It is fetched from the application's
		// shadow.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.popwindow_btn_del).performClick();
		waitFor(() -> rows(list) == 1);
		assertEquals(1, WalletSeed.cards(m).size());
		// Deleting row 0 removes the first seeded card, so only the second card is left.
		assertEquals("6217001234567890", WalletSeed.cards(m).get(0).getString("bankAccount"));
	}

	@Test
	public void aQuickPayCardIsDeletedWithAnSmsCode() {
		State.Member m = member("13905000034", "王五", "135790", "0");
		// The final argument seeds a quick-pay card. Deleting it opens a confirmation screen
		// instead of removing it at once.
		WalletSeed.card(m, "6222021234567890", "王五", true);
		AccountWalletBankCardsActivity list = list(new Intent());
		assertEquals("支持快捷支付", ((TextView) row(list, 0).findViewById(R.id.mybank_quick)).getText().toString());
		row(list, 0).performLongClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.popwindow_btn_del).performClick();
		Intent in = shadowOf(list).getNextStartedActivity();
		assertEquals(AccountWalletDelBankCardActivity.class.getName(), in.getComponent().getClassName());
		AccountWalletDelBankCardActivity del = Robolectric.buildActivity(AccountWalletDelBankCardActivity.class, in).setup().get();
		del.findViewById(R.id.btn_request_validate_code).performClick();
		// reqMsgid is set once the code request has been answered. The code is then read from the
		// server's SMS map.
		waitFor(() -> del.reqMsgid != null);
		((EditText) del.findViewById(R.id.et_validate_code)).setText(server().state.sms.get(m.mobile));
		del.findViewById(R.id.btn_next_step).performClick();
		waitFor(del::isFinishing);
		// The deletion screen returns no intent, so only its result code is passed back.
		shadowOf(list).receiveResult(in, shadowOf(del).getResultCode(), null);
		// With the only card gone, the reloaded list shows the add panel.
		waitFor(() -> list.findViewById(R.id.add_bankcard_rv).getVisibility() == View.VISIBLE);
		assertTrue(WalletSeed.cards(m).isEmpty());
	}

	@Test
	public void anErrorReplyShowsTheAddPanel() {
		// 没有钱包账户: 服务器回错误码, 不带结果
		login("13905000036", "secret5");
		AccountWalletBankCardsActivity list = list(new Intent());
		assertEquals(View.VISIBLE, list.findViewById(R.id.add_bankcard_rv).getVisibility());
	}

	@Test
	public void choosingACardReturnsIt() {
		State.Member m = member("13905000035", "王五", "135790", "0");
		WalletSeed.card(m, "6222021234567890", "王五", false);
		WalletSeed.card(m, "4270201234567890", "王五", false);
		// 提现选卡: 只列本人的储蓄卡
		AccountWalletBankCardsActivity list = list(new Intent().putExtra("FOR_CHOOSE", true).putExtra("reqCardsFlag", 1));
		// Of the two seeded cards, only the first appears in choose mode.
		assertEquals(1, rows(list));
		row(list, 0).performClick();
		// Tapping a row in choose mode finishes the list, returning the card under the "choosed"
		// extra.
		assertTrue(list.isFinishing());
		AccountWalletBankCardVO vo = (AccountWalletBankCardVO) shadowOf(list).getResultIntent().getSerializableExtra("choosed");
		assertEquals("6222021234567890", vo.getBankAccount());
	}
}
