/*
 * Drives the older wallet's 转账 flow against the stub server. A test adds a payee with a wallet,
 * logs in a payer through OlderLogin, seeds the payer's wallet and opens the wallet home. It then
 * walks the screens, building each next activity from the intent the previous one started. Screens
 * talk to the server in the background, so each step first waits on a visible sign (a balance, a
 * text colour, a toast) before going on. After the verify screen closes, the result is checked in
 * the server's wallet data and in the list the next 转账 screen shows.
 */
package com.ixdarel.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.old.pay.activity.IxdarelPayChooseBankActivity;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.mall.old.pay.modle.IxdarelPayBankModle;
import com.ixdarel.mall.web.OlderLogin;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import stubserver.State;
import stubserver.WalletSeed;

/**
 * 转账 of the older wallet (我的 → 易付通 → 转账): the member's earlier transfers, a transfer to another member's
 * wallet account and a transfer to a bank card in a picked province and city, each confirmed with the SMS code and
 * the pay password.
 */
public class IxdarelPayTransferActivityTest extends ServerTest {

	@Before
	public void olderLogout() {
		OlderLogin.reset();
		// The wallet login is kept apart from the older login, so both are cleared, or a wallet
		// session from another test would carry over.
		IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance()).walletLogout();
	}

	/** A member with a wallet (pay password 123456, balance ¥300) logged in on the older login, on the wallet home. */
	private static IxdarelPayHomeActivity home(String mobile) {
		// An empty intent opens the login screen with no extras.
		OlderLogin.logIn(new Intent(), mobile, "pass2903");
		State.Member m = server().state.memberByName(mobile);
		// Seeding comes after logIn because logIn is what adds the member to the server when it is
		// new.
		WalletSeed.account(m, "张三", "", "123456", "300");
		IxdarelPayHomeActivity home = IxdarelPayHomeActivityTest.openFromUserCenter().get();
		// The seeded balance on screen shows that the home has loaded the account.
		waitFor(() -> "¥300.00".equals(((TextView) home.findViewById(R.id.can_balance)).getText().toString()));
		return home;
	}

	/** 转账 from the wallet home, once its list of earlier transfers has come. */
	private static IxdarelPayTransferActivity transfer(IxdarelPayHomeActivity home) {
		home.findViewById(R.id.zhuanzhang).performClick();
		// next checks the started intent's class and builds the activity from that intent, so its
		// extras arrive as in the app.
		IxdarelPayTransferActivity a = next(home, IxdarelPayTransferActivity.class);
		ListView list = a.findViewById(R.id.nearest_transfer_list);
		// The adapter is set only when the earlier transfers have come back; rows reads it
		// directly, so this wait must come first.
		waitFor(() -> list.getAdapter() != null);
		return a;
	}

	/** The rows of 转账's list: name and account as shown. */
	private static List<String> rows(IxdarelPayTransferActivity a) {
		ListView list = a.findViewById(R.id.nearest_transfer_list);
		List<String> out = new ArrayList<>();
		// The adapter also counts footer views (the loading_foot text), which are not transfers,
		// so they are left out.
		for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			out.add(((TextView) row.findViewById(R.id.transfer_name)).getText() + " "
					+ ((TextView) row.findViewById(R.id.transfer_account)).getText());
		}
		return out;
	}

	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent in = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), in.getComponent().getClassName());
		return Robolectric.buildActivity(type, in).setup().get();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** 支付验证: the code sent to the member's mobile and the pay password; returns once the screen has closed. */
	private static void verify(IxdarelPayTransferVerifActivity v, String mobile) {
		// The verify screen asks for the SMS code itself; once the toast shows it was sent,
		// state.sms holds the code under the mobile.
		waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		type(v, R.id.edit_verifcode, server().state.sms.get(mobile));
		type(v, R.id.edit_paypassword, "123456");
		v.findViewById(R.id.next_step_btn).performClick();
		// The screen finishes only after the server accepts both the code and the pay password.
		waitFor(v::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
	}

	/** 账户转账 from 转账 to a wallet account the server knows. */
	private static void transferToAccount(IxdarelPayTransferActivity transfer, String account, String amount, String mobile) {
		transfer.findViewById(R.id.transferto_acconunt).performClick();
		IxdarelPayTransferToAccountActivity form = next(transfer, IxdarelPayTransferToAccountActivity.class);
		EditText accountEdit = form.findViewById(R.id.edit_transferto_account);
		// The account field turns btn_blue when the server knows the account and red otherwise,
		// and that colour is the only sign the check is done.
		int verified = form.getResources().getColor(R.color.btn_blue);
		type(form, R.id.edit_transferto_account, account);
		waitFor(() -> accountEdit.getCurrentTextColor() == verified);
		type(form, R.id.edit_transferto_amount, amount);
		// The account is also typed as the mobile, since the payee accounts used here are their
		// mobiles.
		type(form, R.id.edit_transferto_mobile, account);
		form.findViewById(R.id.next_step_btn).performClick();
		// A valid form closes itself as it opens the verify screen.
		assertTrue(form.isFinishing());
		verify(next(form, IxdarelPayTransferVerifActivity.class), mobile);
	}

	@Test
	public void accountTransferMovesTheAmountToAnotherMembersWalletAndIsListed() {
		State.Member payee = server().state.addMember("13914002912", "pass2912");
		WalletSeed.account(payee, "李四", "", "654321", "20");
		IxdarelPayHomeActivity home = home("13914002911");
		State.Member m = server().state.memberByName("13914002911");
		IxdarelPayTransferActivity transfer = transfer(home);
		// A new payer has no earlier transfers, so the list has no rows and the footer says so.
		assertEquals(new ArrayList<String>(), rows(transfer));
		assertEquals("您还没有交易记录", ((TextView) transfer.findViewById(R.id.loading_foot)).getText().toString());

		// 不存在的账户: 标红, 下一步不走
		transfer.findViewById(R.id.transferto_acconunt).performClick();
		IxdarelPayTransferToAccountActivity form = next(transfer, IxdarelPayTransferToAccountActivity.class);
		EditText accountEdit = form.findViewById(R.id.edit_transferto_account);
		int refused = form.getResources().getColor(R.color.red);
		type(form, R.id.edit_transferto_account, "13914002999");
		waitFor(() -> accountEdit.getCurrentTextColor() == refused);
		type(form, R.id.edit_transferto_amount, "100");
		type(form, R.id.edit_transferto_mobile, "13914002999");
		form.findViewById(R.id.next_step_btn).performClick();
		assertEquals("账户未验证", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(form).getNextStartedActivity());
		// Closing the form leaves the same 转账 screen for the real transfer below.
		form.finish();

		// 100 moves from the payer's ¥300 to the payee's ¥20, giving 200.00 and 120.00, and the
		// payee's newest record has amount 100.00.
		transferToAccount(transfer, "13914002912", "100", m.mobile);
		assertEquals("200.00", WalletSeed.balance(m));
		assertEquals("120.00", WalletSeed.balance(payee));
		assertEquals("100.00", WalletSeed.records(payee).get(0).getString("amount"));

		// The listed name keeps only its last character: 李四 shows as *四.
		assertEquals(List.of("*四 13914002912"), rows(transfer(home)));
	}

	@Test
	public void bankTransferToACardInAPickedProvinceAndCityIsRecordedAndListedFirst() throws Exception {
		State.Member payee = server().state.addMember("13914002922", "pass2922");
		WalletSeed.account(payee, "赵六", "", "654321", "0");
		IxdarelPayHomeActivity home = home("13914002921");
		State.Member m = server().state.memberByName("13914002921");
		// A 20 account transfer first leaves ¥280 and gives the list a second row to order
		// against.
		transferToAccount(transfer(home), "13914002922", "20", m.mobile);

		IxdarelPayTransferActivity transfer = transfer(home);
		transfer.findViewById(R.id.transferto_bank).performClick();
		IxdarelPayTransferToBankActivity form = next(transfer, IxdarelPayTransferToBankActivity.class);
		// 卡号: 不认识的银行不行
		type(form, R.id.edit_transferto_cardnumber, "9999991234567890");
		waitFor(() -> "暂不支持该银行卡".equals(ShadowToast.getTextOfLatestToast()));
		type(form, R.id.edit_transferto_cardnumber, "6222021234567890123");
		// Once the number is recognised, the heading changes to 借记卡:, the only sign that the card
		// check is done.
		waitFor(() -> "借记卡:".equals(((TextView) form.findViewById(R.id.card_number_head)).getText().toString()));
		type(form, R.id.edit_card_truename, "王五");

		form.findViewById(R.id.choosebank_lay).performClick();
		Intent pick = shadowOf(form).getNextStartedActivity();
		// The bank chooser is built by hand from the started intent; its result code and intent
		// are handed back to the form below, as the system would.
		IxdarelPayChooseBankActivity banks = Robolectric.buildActivity(IxdarelPayChooseBankActivity.class, pick).setup().get();
		ListView bankList = banks.findViewById(R.id.choosebank_list);
		// The bank list comes from the server, so the test waits until it has rows before
		// searching it by name.
		waitFor(() -> bankList.getAdapter() != null && bankList.getAdapter().getCount() > 0);
		for (int i = 0; i < bankList.getAdapter().getCount(); i++) {
			if ("中国工商银行".equals(((IxdarelPayBankModle) bankList.getAdapter().getItem(i)).getBankName())) {
				shadowOf(bankList).performItemClick(i);
			}
		}
		assertTrue(banks.isFinishing());
		shadowOf(form).receiveResult(pick, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());

		// 开户地址: 省份转到北京, 城市跟着变
		form.findViewById(R.id.choosebankaddress_lay).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		WheelView province = dialog.findViewById(R.id.bankaddress_province);
		WheelView city = dialog.findViewById(R.id.bankaddress_city);
		// The city wheel fills only after its items arrive; one row below 广州市 is 东莞市.
		waitFor(() -> "广州市".equals(shown(city)));
		drag(city, 1);
		assertEquals("东莞市", shown(city));
		// Turning the province refills the city wheel for that province, so the test waits for 北京市
		// rather than reading it at once.
		drag(province, 1);
		assertEquals("北京", shown(province));
		waitFor(() -> "北京市".equals(shown(city)));
		dialog.findViewById(R.id.dialog_confirm).performClick();
		assertFalse(dialog.isShowing());
		// Confirming writes province and city to the form with no separator between them.
		assertEquals("北京北京市", ((TextView) form.findViewById(R.id.choosebankaddress_text)).getText().toString());

		type(form, R.id.edit_transferto_amount, "80");
		type(form, R.id.edit_transferto_mobile, "13914002923");
		form.findViewById(R.id.next_step_btn).performClick();
		verify(next(form, IxdarelPayTransferVerifActivity.class), m.mobile);

		// 300 − 20 − 80 leaves 200.00.
		assertEquals("200.00", WalletSeed.balance(m));
		JSONObject rec = WalletSeed.records(m).get(0);
		assertEquals("80.00", rec.getString("amount"));
		// The key is spelled as the record holds it.
		assertEquals("6222021234567890123", rec.getString("bankAccoount"));
		assertEquals("中国工商银行", rec.getString("bankName"));
		JSONObject payeeCard = WalletSeed.payees(m).get(0);
		assertEquals("北京", payeeCard.getString("payeeBankProv"));
		assertEquals("北京市", payeeCard.getString("payeeBankCity"));

		// Newest first: the bank transfer, whose card is grouped in fours with only the last four
		// digits shown, then the account transfer.
		assertEquals(List.of("*五 **** **** 0123", "*六 13914002922"), rows(transfer(home)));
	}

	/** The item a wheel of the dialog shows in its middle row, or null while it has none. */
	private static String shown(WheelView w) {
		try {
			// viewAdapter is private in WheelView, so it is read by reflection; the cast takes the
			// dialog's wheels to use ArrayWheelAdapter.
			Field f = WheelView.class.getDeclaredField("viewAdapter");
			f.setAccessible(true);
			ArrayWheelAdapter<?> items = (ArrayWheelAdapter<?>) f.get(w);
			// Returns null while the wheel has no adapter or no items, so waitFor goes on polling
			// instead of failing.
			return items == null || items.getItemsCount() == 0 ? null : items.getItemText(w.getCurrentItem()).toString();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** A finger drags the wheel up by the given number of rows (the wheel shows five). */
	private static void drag(WheelView w, int rows) {
		// With five rows shown, a row is a fifth of the height. Example: height 500 gives a row of
		// 100; the finger goes down at y 250 and moves to 149 for one row.
		float row = w.getHeight() / 5f;
		float y = w.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		// The move ends one pixel past the full rows.
		w.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, y - rows * row - 1, 0));
		w.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y - rows * row - 1, 0));
	}
}
