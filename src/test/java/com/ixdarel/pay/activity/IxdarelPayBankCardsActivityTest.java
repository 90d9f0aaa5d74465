/*
 * Walks the older wallet's card screen end to end in one test. Two seeded cards are listed, and
 * the first is swiped open and deleted. A second delete, of a card already removed from server
 * state, is refused. A new card is then bound through the add-card screen and its bank and area
 * pickers. Screens started for a result are built by hand from the recorded intent, and their
 * result is fed back with receiveResult, because Robolectric only records such starts. The @Before
 * hook resets both the older login and the wallet login, so each test starts logged out.
 */
package com.ixdarel.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixdarel.mall.AreaPicker;
import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.Views;
import com.ixdarel.mall.old.pay.activity.IxdarelPayAddBankCardActivity;
import com.ixdarel.mall.old.pay.activity.IxdarelPayChooseBankActivity;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.mall.old.pay.modle.IxdarelPayBankModle;
import com.ixdarel.mall.web.OlderLogin;
import com.ixdarel.mall.widget.EtDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.WalletSeed;

/**
 * The older wallet's 银行卡 (我的 → 易付通 → 银行卡): the member's bound cards, a card deleted from the wallet, and a
 * card bound on 添加银行卡 (card number, bank, its province and city, holder) listed back.
 */
public class IxdarelPayBankCardsActivityTest extends ServerTest {

	@Before
	public void olderLogout() {
		OlderLogin.reset();
		IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance()).walletLogout();
	}

	@Test
	public void memberDeletesACardAndBindsAnother() {
		OlderLogin.logIn(new Intent(), "13929000101", "pass2901");
		State.Member m = server().state.memberByName("13929000101");
		WalletSeed.account(m, "", "", "123456", "300");
		WalletSeed.card(m, "6222020000000011", "李四", false);
		WalletSeed.card(m, "6228480000000022", "李四", false);

		IxdarelPayBankCardsActivity cards = openBankCards();
		ListView list = cards.findViewById(R.id.etongpay_bankcardlist);
		// Rows come from an asynchronous wallet call, so the test waits for both card numbers and
		// not just for an adapter.
		waitFor(() -> list.getAdapter() != null && numbers(list).size() == 2);
		assertEquals(List.of("6222020000000011", "6228480000000022"), numbers(list));
		// 两行卡, 再加一行 "添加银行卡"
		assertEquals(3, list.getCount());

		// 删除第一张卡: 卡面盖着删除, 向左滑开才露出; 点删除, 确认后从钱包和列表里去掉
		waitFor(() -> list.getChildCount() == 3);
		// Each row's front view covers the delete button. Its translationX starts at 0 and turns
		// negative once the row is swiped left.
		View front = list.getChildAt(0).findViewById(R.id.swipelist_frontview);
		assertEquals(0f, front.getTranslationX(), 0f);
		Views.swipeLeft(list, 0);
		assertTrue(front.getTranslationX() < 0);
		EtDialog confirm = tapRemove(list, 0);
		confirm.findViewById(R.id.imPositiveButton).performClick();
		// Confirming sends the delete to the server. The list reloads with only the second card,
		// which is also the only card left in server state.
		waitFor(() -> numbers(list).size() == 1);
		assertEquals(List.of("6228480000000022"), numbers(list));
		assertEquals(1, WalletSeed.cards(m).size());
		assertEquals("6228480000000022", WalletSeed.cards(m).get(0).getString("bankAccount"));

		// 已在别处解绑的卡: 服务器拒绝, 列表不变
		WalletSeed.cards(m).clear();
		Views.swipeLeft(list, 0);
		tapRemove(list, 0).findViewById(R.id.imPositiveButton).performClick();
		waitFor(() -> "银行卡未绑定".equals(ShadowToast.getTextOfLatestToast()));
		// After the refusal, the list still shows the card the server no longer holds.
		assertEquals(List.of("6228480000000022"), numbers(list));

		// 添加银行卡: 卡号识别为储蓄卡, 选开户银行、开户地区, 填持卡人
		int last = list.getCount() - 1;
		// The last position is the add-card footer. Calling getView with a null convertView builds
		// it fresh, so its visible texts can be read.
		View footer = list.getAdapter().getView(last, null, list);
		assertEquals(List.of("添加银行卡"), Views.shownTexts(footer));
		list.performItemClick(footer, last, 0);
		// Robolectric only records the start, so the add screen is built from the recorded intent.
		ShadowActivity.IntentForResult open = shadowOf(cards).getNextStartedActivityForResult();
		assertEquals(IxdarelPayAddBankCardActivity.class.getName(), open.intent.getComponent().getClassName());
		IxdarelPayAddBankCardActivity add = Robolectric.buildActivity(IxdarelPayAddBankCardActivity.class, open.intent)
				.setup().get();
		assertEquals("添加银行卡", ((TextView) add.findViewById(R.id.text_title)).getText().toString());
		((EditText) add.findViewById(R.id.cardnumber_edit)).setText("6217000000000033");
		TextView kind = add.findViewById(R.id.cardtype_head);
		// The card-type label fills in asynchronously after the number is typed, so the test waits
		// for the savings-card label before choosing a bank.
		waitFor(() -> "储蓄卡:".equals(kind.getText().toString()));
		chooseBank(add, "中国农业银行");
		AreaPicker.chooseCity(add, add.findViewById(R.id.choosebankaddress_lay), "广东", "广州市");
		// The area text is the province and the city joined with no separator.
		assertEquals("广东广州市", ((TextView) add.findViewById(R.id.choosebankaddress_text)).getText().toString());
		((EditText) add.findViewById(R.id.truename_edit)).setText("李四");

		// 卡号与所选银行不符: 服务器拒绝, 留在本页
		add.findViewById(R.id.next_step_btn).performClick();
		// The first bank chosen does not match the card number, so the server refuses and the add
		// screen stays open.
		waitFor(() -> "卡号与开户银行不符".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(add.isFinishing());

		chooseBank(add, "中国建设银行");
		add.findViewById(R.id.next_step_btn).performClick();
		waitFor(add::isFinishing);
		// receiveResult hands the add screen's result to the card list, which Robolectric would
		// not do on its own.
		shadowOf(cards).receiveResult(open.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		// 列表重新从钱包读: 别处解绑的卡不在了, 新卡在
		waitFor(() -> numbers(list).equals(List.of("6217000000000033")));
		// The new card is the only card in server state, and it carries the chosen bank, the
		// holder and the city.
		JSONObject bound = WalletSeed.cards(m).get(0);
		assertEquals("中国建设银行", bound.getString("bankName"));
		assertEquals("李四", bound.getString("accountName"));
		assertEquals("广州市", bound.getString("bankCity"));
		View added = row(list, 0);
		// The list row labels the card as 借记卡 (debit card), not with the 储蓄卡 text shown while
		// typing.
		assertEquals("借记卡", ((TextView) added.findViewById(R.id.card_type)).getText().toString());
		assertEquals("李四", ((TextView) added.findViewById(R.id.card_truename)).getText().toString());
	}

	/** 我的 → 易付通 (once the wallet has logged in) → 银行卡. */
	private static IxdarelPayBankCardsActivity openBankCards() {
		IxdarelPayHomeActivity home = IxdarelPayHomeActivityTest.openFromUserCenter().get();
		TextView account = home.findViewById(R.id.pay_accountname);
		waitFor(() -> "13929000101".equals(account.getText().toString()));
		home.findViewById(R.id.yinhangka).performClick();
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(IxdarelPayBankCardsActivity.class.getName(), open.getComponent().getClassName());
		return Robolectric.buildActivity(IxdarelPayBankCardsActivity.class, open).setup().get();
	}

	/** The card numbers the list shows, top to bottom. */
	private static List<String> numbers(ListView list) {
		List<String> out = new ArrayList<>();
		ListAdapter a = list.getAdapter();
		// Each row is built afresh. Rows without a card_number view, such as the add-card footer,
		// are skipped, and a null or empty adapter yields an empty list.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			View row = a.getView(i, null, list);
			TextView no = row.findViewById(R.id.card_number);
			if (no != null) out.add(no.getText().toString());
		}
		return out;
	}

	/** Touches the row's right end, where an opened row shows 删除, and returns the confirmation it brings up. */
	private static EtDialog tapRemove(ListView list, int i) {
		View row = list.getChildAt(i);
		// Touches 10 px in from the row's right edge, at its vertical middle. getChildAt counts
		// visible children, so i is a visible position, not an adapter position.
		Views.touch(list, row.getWidth() - 10, row.getTop() + row.getHeight() / 2f);
		// Waiting for a showing EtDialog keeps the helper from returning an older dialog.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof EtDialog && ShadowDialog.getLatestDialog().isShowing());
		return (EtDialog) ShadowDialog.getLatestDialog();
	}

	private static View row(ListView list, int i) {
		// Builds the row with no recycled view, so it reflects the adapter's current data rather
		// than what is on screen.
		return list.getAdapter().getView(i, null, list);
	}

	/** Opens 选择开户银行 as the screen does and taps the bank. */
	private static void chooseBank(IxdarelPayAddBankCardActivity add, String bank) {
		add.findViewById(R.id.choosebank_lay).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
		assertEquals(IxdarelPayChooseBankActivity.class.getName(), pick.intent.getComponent().getClassName());
		IxdarelPayChooseBankActivity banks = Robolectric.buildActivity(IxdarelPayChooseBankActivity.class, pick.intent)
				.setup().get();
		ListView list = banks.findViewById(R.id.choosebank_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		int at = -1;
		// Scans every bank. If a name repeats, the last match wins, and a missing bank fails the
		// assert below with its name in the message.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (bank.equals(((IxdarelPayBankModle) list.getAdapter().getItem(i)).getBankName())) at = i;
		}
		assertTrue("no " + bank, at >= 0);
		shadowOf(list).performItemClick(at);
		// Tapping a bank finishes the picker. Its result is then handed back to the add screen by
		// hand.
		assertTrue(banks.isFinishing());
		shadowOf(add).receiveResult(pick.intent, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
		assertEquals(bank, ((TextView) add.findViewById(R.id.choosebank_text)).getText().toString());
	}
}
