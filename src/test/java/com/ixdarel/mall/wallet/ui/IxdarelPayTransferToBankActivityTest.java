/*
 * Robolectric tests of transfers to a bank card. The hub from the account tests opens the bank
 * screen. That screen is filled with a payee name and card number, a bank chosen in the bank list,
 * and an area whose result is delivered directly. The shared verify helper then types the pay
 * password and an SMS code is requested. Each screen is built from the intent its predecessor
 * started, and every picker result is fed back with receiveResult, so the steps must follow the
 * app's own order. Balances, records and saved payees are checked in the server state read through
 * WalletSeed, and SMS codes are read per mobile from the server state.
 */
package com.ixdarel.mall.wallet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixdarel.mall.R;
import com.ixdarel.mall.old.pay.activity.IxdarelPayChooseBankActivity;
import com.ixdarel.mall.old.pay.modle.IxdarelPayBankModle;
import com.ixdarel.mall.views.wallet.EtSimpleShowStyle3Dialog;
import com.ixdarel.mall.wallet.WalletTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.WalletSeed;

public class IxdarelPayTransferToBankActivityTest extends WalletTest {

	/**
	 * This card number is recognised as a debit card, as the label assert shows. The verify screen
	 * keeps its first seven and last four digits around four stars.
	 */
	private static final String CARD = "6228481234567890";

	private static String text(Activity a, int id) {
		// Reads the current text of a view whose label changes asynchronously.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The bank transfer screen opened from the hub, filled in: payee, card, bank picked in the bank list, area. */
	private static IxdarelPayTransferToBankActivity fill(String card, String amount) {
		IxdarelPayTransferActivity hub = IxdarelPayTransferToAccountActivityTest.hub();
		hub.findViewById(R.id.transferto_bank).performClick();
		IxdarelPayTransferToBankActivity a = Robolectric.buildActivity(IxdarelPayTransferToBankActivity.class,
				shadowOf(hub).getNextStartedActivity()).setup().get();
		((EditText) a.findViewById(R.id.edit_card_truename)).setText("吴一");
		((EditText) a.findViewById(R.id.edit_transferto_cardnumber)).setText(card);
		// The card type is looked up after the number is typed, and the bank is picked only once
		// the label shows the card-type suffix.
		waitFor(() -> text(a, R.id.card_number_head).endsWith("卡:"));
		a.findViewById(R.id.choosebank_lay).performClick();
		Intent choose = shadowOf(a).getNextStartedActivity();
		IxdarelPayChooseBankActivity banks = Robolectric.buildActivity(IxdarelPayChooseBankActivity.class, choose).setup().get();
		ListView bl = banks.findViewById(R.id.choosebank_list);
		// The bank list sets its adapter only after its load, so it is null until then.
		waitFor(() -> bl.getAdapter() != null);
		for (int i = 0; i < bl.getAdapter().getCount(); i++) {
			// Every row is scanned, and the one with the expected bank name is clicked, which
			// makes the picker set its result.
			if ("中国农业银行".equals(((IxdarelPayBankModle) bl.getAdapter().getItem(i)).getBankName())) bl.performItemClick(null, i, i);
		}
		// The chosen bank is handed back with the picker's own result code and data.
		shadowOf(a).receiveResult(choose, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
		a.findViewById(R.id.choosebankaddress_lay).performClick();
		// The area screen is never built. Its result is delivered directly as RESULT_OK, carrying
		// the province and city from area().
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, area("四川", "成都市"));
		((EditText) a.findViewById(R.id.edit_transferto_amount)).setText(amount);
		((EditText) a.findViewById(R.id.edit_transferto_mobile)).setText("13905000079");
		return a;
	}

	/** The verify screen of a bank transfer with an SMS code asked for and the pay password typed. */
	private static IxdarelPayTransferVerifNewActivity verify(State.Member m, Activity from, String pwd) {
		IxdarelPayTransferVerifNewActivity v = IxdarelPayTransferToAccountActivityTest.verify(from, pwd);
		v.findViewById(R.id.btn_send_msg).performClick();
		// A seconds countdown on the send button shows the SMS request succeeded, so a code now
		// sits in the server state.
		waitFor(() -> text(v, R.id.btn_send_msg).endsWith("秒后重新发送"));
		return v;
	}

	@Test
	public void transfersToABankCardWithAnSmsCode() {
		// The starting balance is 500, so after sending 150 the balance must read 350.00.
		State.Member m = member("13905000071", "郑二", "135790", "500");
		IxdarelPayTransferToBankActivity a = fill(CARD, "150");
		assertEquals("借记卡:", text(a, R.id.card_number_head));
		a.findViewById(R.id.next_step_btn).performClick();
		IxdarelPayTransferVerifNewActivity v = verify(m, a, "135790");
		assertEquals("中国农业银行", text(v, R.id.bank_card_name));
		assertEquals("6228481****7890", text(v, R.id.bank_card_num));
		((EditText) v.findViewById(R.id.et_validate_code)).setText(server().state.sms.get(m.mobile));
		// The code typed is the one the server recorded for this member's mobile.
		v.findViewById(R.id.btn_next_step).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof EtSimpleShowStyle3Dialog);
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.btn_confirm).performClick();
		assertTrue(v.isFinishing());
		assertEquals("350.00", WalletSeed.balance(m));
		JSONObject rec = WalletSeed.records(m).get(0);
		assertEquals("吴一", rec.getString("payeeName"));
		// The newest record keeps the payee name and the full card number under bankAccoount.
		assertEquals(CARD, rec.getString("bankAccoount"));
		pageShows("350.00", "转账 -150.00");

		// 最近转账里有这张卡; 银行卡历史选择页填回收款人、卡号、银行和地区
		IxdarelPayTransferActivity hub = IxdarelPayTransferToAccountActivityTest.hub();
		ListView recent = hub.findViewById(R.id.nearest_transfer_list);
		// The recent row is inflated straight from the adapter. Its account text is the bank name
		// followed by a space and the last four digits in brackets. The row is kept for the delete
		// step below.
		View row = recent.getAdapter().getView(0, null, recent);
		assertEquals("中国农业银行( 7890)", ((TextView) row.findViewById(R.id.transfer_account)).getText().toString());
		hub.findViewById(R.id.transferto_bank).performClick();
		IxdarelPayTransferToBankActivity b = Robolectric.buildActivity(IxdarelPayTransferToBankActivity.class,
				shadowOf(hub).getNextStartedActivity()).setup().get();
		b.findViewById(R.id.turn_to_bank_acount).performClick();
		Intent pick = shadowOf(b).getNextStartedActivity();
		TransferToBankCardRecordActivity picker = Robolectric.buildActivity(TransferToBankCardRecordActivity.class, pick).setup().get();
		ListView l = picker.findViewById(R.id.history_acount_listview);
		waitFor(() -> l.getAdapter().getCount() == 1);
		l.performItemClick(null, 0, 0);
		// The card-history result fills all four fields. The area is shown as province and city
		// run together.
		shadowOf(b).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("吴一", ((EditText) b.findViewById(R.id.edit_card_truename)).getText().toString());
		assertEquals(CARD, ((EditText) b.findViewById(R.id.edit_transferto_cardnumber)).getText().toString());
		assertEquals("中国农业银行", text(b, R.id.choosebank_text));
		assertEquals("四川成都市", text(b, R.id.choosebankaddress_text));

		// 从最近转账中删除
		row.findViewById(R.id.delete_nearly_record).performClick();
		// Delete opens a confirmation popup window, which is reached through the application's
		// latest popup window.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.popwindow_btn_del).performClick();
		// Deletion is confirmed in the server state first. Then the hub must show its
		// empty-history block instead of the list.
		waitFor(() -> WalletSeed.payees(m).isEmpty());
		waitFor(() -> hub.findViewById(R.id.no_nearly_transfer_acount_ll).getVisibility() == View.VISIBLE);
	}

	@Test
	public void creditCardsAmountsOutsideFiftyToTwentyThousandAndWrongCodesAreRefused() {
		State.Member m = member("13905000072", "郑二", "135790", "500");
		// A card number the screen refuses as a credit card, before any amount check.
		IxdarelPayTransferToBankActivity a = fill("4033611234567890", "100");
		a.findViewById(R.id.next_step_btn).performClick();
		assertEquals("不支持转账到信用卡", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.edit_transferto_cardnumber)).setText(CARD);
		// The debit card is swapped in, and the test waits for the label so the next click sees
		// the new type.
		waitFor(() -> text(a, R.id.card_number_head).equals("借记卡:"));
		((EditText) a.findViewById(R.id.edit_transferto_amount)).setText("49.99");
		a.findViewById(R.id.next_step_btn).performClick();
		// 49.99 is one cent under the bank floor of 50, which is higher than the account
		// transfer's floor of 10.
		assertEquals("单笔50-20000元", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.edit_transferto_amount)).setText(".");
		// The toast record is cleared so that the lone dot must raise the range toast itself.
		ShadowToast.reset();
		a.findViewById(R.id.next_step_btn).performClick();
		assertEquals("单笔50-20000元", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.edit_transferto_amount)).setText("100");
		a.findViewById(R.id.next_step_btn).performClick();
		IxdarelPayTransferVerifNewActivity v = verify(m, a, "135790");
		String code = server().state.sms.get(m.mobile);
		((EditText) v.findViewById(R.id.et_validate_code)).setText(code.equals("000000") ? "111111" : "000000");
		v.findViewById(R.id.btn_next_step).performClick();
		waitFor(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(v.isFinishing());
		// After a wrong code the screen stays open, the send button is enabled again, and the
		// balance remains 500.00.
		assertTrue(v.findViewById(R.id.btn_send_msg).isEnabled());
		assertEquals("500.00", WalletSeed.balance(m));
	}

	@Test
	public void aThreeCharacterProvinceIsSentWhole() {
		State.Member m = member("13905000073", "郑二", "135790", "500");
		IxdarelPayTransferToBankActivity a = fill(CARD, "100");
		a.findViewById(R.id.choosebankaddress_lay).performClick();
		// fill picked a two-character province; this picks an area again with a three-character
		// one.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, area("黑龙江", "哈尔滨市"));
		a.findViewById(R.id.next_step_btn).performClick();
		IxdarelPayTransferVerifNewActivity v = verify(m, a, "135790");
		((EditText) v.findViewById(R.id.et_validate_code)).setText(server().state.sms.get(m.mobile));
		v.findViewById(R.id.btn_next_step).performClick();
		// The transfer saves the payee on the server, so the test waits until one exists before
		// reading its province and city.
		waitFor(() -> WalletSeed.payees(m).size() == 1);
		assertEquals("黑龙江", WalletSeed.payees(m).get(0).getString("payeeBankProv"));
		assertEquals("哈尔滨市", WalletSeed.payees(m).get(0).getString("payeeBankCity"));
	}
}
