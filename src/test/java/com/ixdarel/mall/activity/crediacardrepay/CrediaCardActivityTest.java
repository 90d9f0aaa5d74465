/*
 * Tests credit card repayment end to end against the stub server. The form looks up the card's
 * bank, takes an area from the city picker and an amount, the confirm screen adds the fee, and
 * paying creates an order whose stored details the test reads back from ConvenienceRoutes. Every
 * screen goes through open, which records its controller so that close can destroy it after each
 * test. The other tests cover the form's local refusals and the server refusing a debit card
 * number.
 */
package com.ixdarel.mall.activity.crediacardrepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.activity.unionpaytransfer.CitySelectActivity;
import com.ixdarel.mall.domain.AccountWalletBankCardVO;
import com.ixdarel.mall.domain.FamilyAreaInfo;
import com.ixdarel.mall.domain.IxdarelPayVo;
import com.ixdarel.mall.old.data.AreaInfo;
import com.ixdarel.mall.pay.IxdarelAccountV2PayActivity;
import com.ixdarel.mall.wallet.ui.AccountWalletBankCardsActivity;
import com.ixdarel.mall.wallet.ui.WalletFindPayPasswordActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.ConvenienceRoutes;
import stubserver.State;

public class CrediaCardActivityTest extends ServerTest {

	// 招商银行信用卡 (16 位, 校验位正确)
	private static final String CMB_CREDIT = "4392250012345004";
	/**
	 * A second credit card, returned from the wallet picker instead of being typed.
	 */
	private static final String CMB_CREDIT_2 = "5459470098765001";
	// 招商银行借记卡 (19 位)
	private static final String CMB_DEBIT = "6225880012345678905";

	/**
	 * The controller of every screen a test opened, kept so that close can tear them all down.
	 */
	private final List<ActivityController<?>> started = new ArrayList<>();
	/**
	 * The current repayment form; each start replaces it, and view reads from it.
	 */
	private CrediaCardActivity a;

	private void start() {
		a = open(CrediaCardActivity.class, new Intent());
	}

	private <T extends Activity> T open(Class<T> screen, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
		started.add(c);
		return c.get();
	}

	/** Screens left open would still get the next test's login event. */
	@After
	public void close() {
		// Each controller is paused, stopped and destroyed in lifecycle order.
		for (ActivityController<?> c : started) c.pause().stop().destroy();
	}

	private <T extends View> T view(int id) {
		return a.findViewById(id);
	}

	/** Fills the form as a user does: the bank is looked up when the card field loses focus, the area is picked. */
	private void fill(String name, String card, String amount) {
		((EditText) view(R.id.et_credit_card_to_name)).setText(name);
		// Moving focus to the amount field after the card is typed is what starts the lookup;
		// typing alone leaves the bank name empty.
		view(R.id.et_credit_card_bank_number).requestFocus();
		((EditText) view(R.id.et_credit_card_bank_number)).setText(card);
		view(R.id.pay_acuumt).requestFocus();
		// The bank name arrives only after the lookup returns, so the form is polled until it is
		// non-empty.
		waitFor(() -> ((TextView) view(R.id.tv_bankname)).getText().length() > 0);
		view(R.id.rl_switch_city).performClick();
		Intent city = shadowOf(a).getNextStartedActivity();
		// The city picker is started for a result with the wallet's city-select request code, and
		// the result below is delivered against that same intent.
		assertEquals(WalletFindPayPasswordActivity.REQUEST_CODE_CITY_SELECT, shadowOf(a).getNextStartedActivityForResult().requestCode);
		assertEquals(CitySelectActivity.class.getName(), city.getComponent().getClassName());
		// Builds the parent and child areas a picker would return; the screen joins their names,
		// so 广东 and 广州 show as 广东广州.
		FamilyAreaInfo area = new FamilyAreaInfo();
		area.setParentArea(new AreaInfo("广东", "44"));
		area.setChildArea(new AreaInfo("广州", "4401"));
		shadowOf(a).receiveResult(city, Activity.RESULT_OK, new Intent().putExtra(CitySelectActivity.CITY_SELECTED, area));
		((EditText) view(R.id.pay_acuumt)).setText(amount);
	}

	private Intent next() {
		// The next screen starts only after a server round trip, so started waits for its intent.
		view(R.id.btn_next_step).performClick();
		return started(a);
	}

	/**
	 * Polls the activity's started intents until one appears; the one-element array lets the
	 * lambda keep the intent, because getNextStartedActivity removes it from the queue.
	 */
	private static Intent started(Activity from) {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	/** The confirm screen shows the fee for the amount; paying creates the order and opens the cashier. */
	private IxdarelPayVo confirmAndPay(Intent confirm) {
		assertEquals(CrediaCardConfirmInfoActivity.class.getName(), confirm.getComponent().getClassName());
		CrediaCardConfirmInfoActivity c = open(CrediaCardConfirmInfoActivity.class, confirm);
		View pay = c.findViewById(R.id.btn_pay_now);
		// The pay button becomes enabled only some time after the screen opens, so the test waits
		// for that before clicking.
		waitFor(pay::isEnabled);
		pay.performClick();
		Intent cashier = started(c);
		assertEquals(IxdarelAccountV2PayActivity.class.getName(), cashier.getComponent().getClassName());
		// The cashier receives the orders as a parcelable list under data, and the first entry is
		// the repayment.
		ArrayList<IxdarelPayVo> data = cashier.getParcelableArrayListExtra("data");
		assertEquals("信用卡还款", data.get(0).getOrderDesc());
		return data.get(0);
	}

	@Test
	public void repaysATypedCardAndAWalletCardWithTheFeeAndHandsTheOrdersToTheCashier() {
		State.Member m = login("13907000007", "pass7g");
		start();
		fill("张三", CMB_CREDIT, "1000");
		assertEquals("招商银行", ((TextView) view(R.id.tv_bankname)).getText().toString());
		assertEquals("广东广州", ((TextView) view(R.id.tv_city)).getText().toString());
		view(R.id.cb_check).performClick();
		assertTrue(view(R.id.btn_next_step).isEnabled());
		IxdarelPayVo vo = confirmAndPay(next());
		// The order amount includes the fee: 1000 becomes 1001.0, and 3000 below becomes 3003.0,
		// one thousandth added in both cases.
		assertEquals(1001.0, vo.getOrderAmount(), 0.001);
		// The order is looked up on the stub server by its group id, to check what the server
		// stored.
		ConvenienceRoutes.Order o = ConvenienceRoutes.order(vo.getOrderGroupId());
		assertEquals(m.id, o.memberId);
		// The server keeps the amount as a decimal with two places, 1001.00.
		assertEquals("1001.00", o.amount.toPlainString());
		assertEquals(CMB_CREDIT, o.detail.getString("creditCardNumber"));

		// 从钱包里的银行卡选一张
		start();
		// The history icon opens the wallet's card list in choose mode, with reqCardsFlag 2.
		view(R.id.iv_unionpay_switch_histroy).performClick();
		Intent cards = shadowOf(a).getNextStartedActivity();
		assertEquals(AccountWalletBankCardsActivity.class.getName(), cards.getComponent().getClassName());
		assertTrue(cards.getBooleanExtra("FOR_CHOOSE", false));
		assertEquals(2, cards.getIntExtra("reqCardsFlag", 0));
		AccountWalletBankCardVO card = new AccountWalletBankCardVO();
		card.setAccountName("张三");
		card.setBankAccount(CMB_CREDIT_2);
		card.setBankName("招商银行");
		card.setBankProvince("广东");
		card.setBankCity("深圳");
		// Returning a chosen wallet card fills the form from it, and the city reads province plus
		// city, 广东深圳.
		shadowOf(a).receiveResult(cards, Activity.RESULT_OK, new Intent().putExtra("choosed", card));
		assertEquals("广东深圳", ((TextView) view(R.id.tv_city)).getText().toString());
		// A card taken from the wallet fixes its bank, so the bank row is disabled.
		assertFalse(a.findViewById(R.id.rl_switch_bankname).isEnabled());
		((EditText) view(R.id.pay_acuumt)).setText("3000");
		view(R.id.cb_check).performClick();
		IxdarelPayVo vo2 = confirmAndPay(next());
		assertEquals(3003.0, vo2.getOrderAmount(), 0.001);
		// The stored detail keeps the repayment amount as typed, 3000, separate from the charged
		// total of 3003.
		assertEquals("3000", ConvenienceRoutes.order(vo2.getOrderGroupId()).detail.getString("repaymentAmount"));
	}

	@Test
	public void emptyFieldsOutOfRangeAmountAndMalformedMobileOrCardAreRefused() {
		login("13907000008", "pass7h");
		start();
		// Ticking the agreement on an empty form still leaves next disabled, so empty fields alone
		// block it.
		view(R.id.cb_check).performClick();
		assertFalse(view(R.id.btn_next_step).isEnabled());

		// An amount of 20 fills every field, so next is enabled, but clicking it shows the amount
		// error. 5000.01 is refused the same way, while the 200, 1000 and 3000 used in the other
		// flows get through.
		fill("李四", CMB_CREDIT, "20");
		assertTrue(view(R.id.btn_next_step).isEnabled());
		view(R.id.btn_next_step).performClick();
		assertEquals(View.VISIBLE, view(R.id.tv_unionpay_money_input_error).getVisibility());
		((EditText) view(R.id.pay_acuumt)).setText("5000.01");
		view(R.id.btn_next_step).performClick();
		assertEquals(View.VISIBLE, view(R.id.tv_unionpay_money_input_error).getVisibility());

		((EditText) view(R.id.pay_acuumt)).setText("500");
		((EditText) view(R.id.et_credit_card_receiver_mobile_phone)).setText("23907000088");
		// The mobile field is checked as it changes: a number starting with 2 shows its error at
		// once, and next then starts nothing.
		assertEquals(View.VISIBLE, view(R.id.tv_credit_card_rece_mobile_input_error).getVisibility());
		view(R.id.btn_next_step).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());

		// 校验位不对的卡号
		((EditText) view(R.id.et_credit_card_receiver_mobile_phone)).setText("");
		((EditText) view(R.id.et_credit_card_bank_number)).setText("4392250012345005");
		// Clearing the mobile removes its error; the card now differs from CMB_CREDIT only in its
		// last digit, and the refusal arrives as a toast after a wait.
		view(R.id.btn_next_step).performClick();
		waitFor(() -> "还款信用卡信息有误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void theServerRefusesToRepayADebitCard() {
		login("13907000009", "pass7i");
		start();
		// The debit card passes the form and opens the confirm screen; only paying brings the
		// server's refusal toast, and no cashier is started.
		fill("王五", CMB_DEBIT, "200");
		view(R.id.cb_check).performClick();
		Intent confirm = next();
		CrediaCardConfirmInfoActivity c = open(CrediaCardConfirmInfoActivity.class, confirm);
		View pay = c.findViewById(R.id.btn_pay_now);
		waitFor(pay::isEnabled);
		pay.performClick();
		waitFor(() -> "请输入信用卡卡号".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(c).getNextStartedActivity());
	}
}
