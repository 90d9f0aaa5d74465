/*
 * Runs one withdrawal flow in the older wallet, from the wallet home to the withdrawal screen and
 * back. The withdrawal screen first shows the first seeded card. Another card is chosen by opening
 * the card list for a result and passing its result back by hand. Three submits follow on the same
 * screen: a wrong pay password, an amount one cent over the balance, and a valid 60 to the second
 * card. Server state is checked after the refusals and after the success, and the home screen is
 * then paused and resumed to show the new balance and record.
 */
package com.ixdarel.pay.activity;

import static com.ixdarel.pay.activity.IxdarelPayHomeActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.mall.web.OlderLogin;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.WalletSeed;

/**
 * 我的 → 易付通 → 提现 (the older wallet): the screen shows the first bound card and picks another from the card
 * list; the wallet refuses a wrong pay password and an amount above the balance, and a withdrawal to a card of
 * the verified holder lowers the balance and adds a record.
 */
public class IxdarelPayCashActivityTest extends ServerTest {

	/**
	 * CARD1 is seeded first, so the withdrawal screen shows it first; CARD2 is the card the
	 * chooser picks.
	 */
	private static final String CARD1 = "6222021234560291";
	private static final String CARD2 = "6228481234560292";

	@Before
	public void olderLogout() {
		OlderLogin.reset();
		IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance()).walletLogout();
	}

	@Test
	public void withdrawsToAChosenCardAndIsRefusedAWrongPayPasswordAndTooMuch() {
		OlderLogin.logIn(new Intent(), "13914029021", "pass2902");
		State.Member m = server().state.memberByName("13914029021");
		WalletSeed.account(m, "钱六", "500101199001010291", "123456", "300");
		WalletSeed.card(m, CARD1, "钱六", false);
		WalletSeed.card(m, CARD2, "钱六", false);

		ActivityController<IxdarelPayHomeActivity> homeC = IxdarelPayHomeActivityTest.openFromUserCenter();
		IxdarelPayHomeActivity home = homeC.get();
		// Waits for the wallet login to finish; the seeded 300 shows as ¥300.00.
		waitFor(() -> "¥300.00".equals(text(home, R.id.can_balance)));

		// 提现: 先显示第一张卡, 点选卡处从银行卡列表换成第二张
		home.findViewById(R.id.tixian).performClick();
		IxdarelPayCashActivity cash = Robolectric.buildActivity(IxdarelPayCashActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		assertEquals("提现", text(cash, R.id.text_title));
		waitFor(() -> CARD1.equals(text(cash, R.id.card_number)));
		assertEquals("钱六", text(cash, R.id.card_truename));
		cash.findViewById(R.id.choosebank_lay).performClick();
		ShadowActivity.IntentForResult choose = shadowOf(cash).getNextStartedActivityForResult();
		IxdarelPayBankCardsActivity cards = Robolectric.buildActivity(IxdarelPayBankCardsActivity.class, choose.intent).setup().get();
		ListView list = cards.findViewById(R.id.etongpay_bankcardlist);
		// Three rows: the two cards plus the add-card footer.
		waitFor(() -> list.getCount() == 3);
		// Position 1 is the second card, CARD2.
		list.performItemClick(null, 1, 1);
		assertTrue(cards.isFinishing());
		shadowOf(cash).receiveResult(choose.intent, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
		assertEquals(CARD2, text(cash, R.id.card_number));

		// 支付密码错误
		((EditText) cash.findViewById(R.id.edit_cancash)).setText("60");
		((EditText) cash.findViewById(R.id.edit_password)).setText("654321");
		cash.findViewById(R.id.next_step_btn).performClick();
		waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// 超过余额
		((EditText) cash.findViewById(R.id.edit_cancash)).setText("300.01");
		((EditText) cash.findViewById(R.id.edit_password)).setText("123456");
		cash.findViewById(R.id.next_step_btn).performClick();
		// 300.01 is one cent above the 300.00 balance, so even with the right password the
		// withdrawal is refused, and neither refusal changed the balance.
		waitFor(() -> "可用余额不足".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("300.00", WalletSeed.balance(m));

		// 提现 60 到第二张卡
		((EditText) cash.findViewById(R.id.edit_cancash)).setText("60");
		// The password field still holds 123456 from the previous attempt, so only the amount
		// changes.
		cash.findViewById(R.id.next_step_btn).performClick();
		waitFor(cash::isFinishing);
		assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
		// 300.00 minus 60 leaves 240.00. The newest record has order type 2, amount 60.00, and the
		// chosen card in its bankAccoount field.
		assertEquals("240.00", WalletSeed.balance(m));
		JSONObject rec = WalletSeed.records(m).get(0);
		assertEquals("2", rec.getString("orderType"));
		assertEquals("60.00", rec.getString("amount"));
		assertEquals(CARD2, rec.getString("bankAccoount"));

		// 回到易付通首页: 余额和新记录
		homeC.pause().resume();
		waitFor(() -> "¥240.00".equals(text(home, R.id.can_balance)));
		ListView records = home.findViewById(R.id.etongpay_homelist);
		waitFor(() -> records.getCount() == 1);
		assertEquals("¥60.00", ((TextView) records.getAdapter().getView(0, null, records).findViewById(R.id.amount)).getText().toString());
	}
}
