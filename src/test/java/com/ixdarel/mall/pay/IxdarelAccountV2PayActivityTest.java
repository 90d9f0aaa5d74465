/*
 * Drives the wallet cashier flow from start to finish: confirm screen, cashier, pay step, then the
 * done screen. Robolectric does not carry results between activities, so each finishing screen's
 * result is handed back to its caller in reverse order. The shared setup comes from the CashierPay
 * helpers: ordering, opening the cashier, choosing the wallet, and reading the SMS code. The later
 * tests cover the cashier's two refusals, a balance that is too low and a missing pay password,
 * each of which opens a dialog leading to another screen.
 */
package com.ixdarel.mall.pay;

import static com.ixdarel.mall.CashierPay.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.domain.IxdarelPayVo;
import com.ixdarel.mall.utils.SerializableMap;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.views.wallet.EtSimpleShowStyle3Dialog;
import com.ixdarel.mall.wallet.ui.IxdarelPayRechargeActivity;
import com.ixdarel.mall.wallet.ui.WalletPayPsdSettingActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.PayRoutes;
import stubserver.State;

public class IxdarelAccountV2PayActivityTest extends ServerTest {

	/** What the fixed-line top-up hands to the confirm screen. */
	private static Intent confirmIntent(ArrayList<IxdarelPayVo> data, String message) {
		// Builds the single detail row the confirm screen lists. The map is wrapped in
		// SerializableMap so it can travel as an intent extra.
		ArrayList<Map<String, Object>> rows = new ArrayList<>();
		Map<String, Object> row = new HashMap<>();
		row.put("name", "充值账户");
		row.put("desc", "020-12345678");
		rows.add(row);
		SerializableMap detail = new SerializableMap();
		detail.setListMap(rows);
		// The "message" extra is passed through every screen and finally appears on the done
		// screen.
		return new Intent().putParcelableArrayListExtra("data", data).putExtra("datadetail", detail).putExtra("message", message);
	}

	@Test
	public void handsTheOrderToTheCashierAndPaysItFromTheWallet() {
		State.Member m = login("13906000001", "secret6");
		// Gives the member 100.00 in the wallet and a pay password, which the pay step later
		// checks.
		PayRoutes.wallet(m, "100.00", "135790");
		ArrayList<IxdarelPayVo> data = order(m, 30, "固话充值");
		// The order group id is the key the server uses to report whether this order was paid.
		String no = data.get(0).getOrderGroupId();

		SimplePayOrderConfirmActivity confirm = Robolectric.buildActivity(SimplePayOrderConfirmActivity.class,
				confirmIntent(data, "充值已提交")).setup().get();
		assertEquals("固话充值", ((TextView) confirm.findViewById(R.id.payorder_name)).getText().toString());
		assertEquals("¥30.00", ((TextView) confirm.findViewById(R.id.order_amount)).getText().toString());
		confirm.findViewById(R.id.pay_btn).performClick();
		// Pressing pay only records the cashier's intent. The test builds each next screen itself
		// from the recorded intent.
		Intent toDesk = started(confirm);
		assertEquals(IxdarelAccountV2PayActivity.class.getName(), toDesk.getComponent().getClassName());

		IxdarelAccountV2PayActivity desk = cashier(toDesk);
		// 未绑快捷支付卡: 只有钱包余额和一卡通两行
		assertEquals(2, ((ListView) desk.findViewById(R.id.lv_pay_way)).getCount());
		assertEquals("固话充值", ((TextView) desk.findViewById(R.id.tv_order_info)).getText().toString());
		// The cashier shows the amount without decimals, while the confirm screen shows two
		// decimals for the same order.
		assertEquals("¥30", ((TextView) desk.findViewById(R.id.tv_actual_amount)).getText().toString());
		chooseWallet(desk);
		desk.findViewById(R.id.tv_pay_now).performClick();
		Intent toPay = started(desk);
		assertEquals(OrderIxdarelPayPayActivity.class.getName(), toPay.getComponent().getClassName());

		OrderIxdarelPayPayActivity pay = payStep(toPay);
		assertEquals("30.00", ((TextView) pay.findViewById(R.id.payorder_amount)).getText().toString());
		assertEquals("¥100.00", ((TextView) pay.findViewById(R.id.payorder_balance)).getText().toString());
		// Requests the SMS code on the pay screen and reads the code the stub server sent to the
		// member's mobile.
		String code = smsCode(pay, m.mobile);
		((EditText) pay.findViewById(R.id.edit_paypassword)).setText("135790");
		((EditText) pay.findViewById(R.id.edit_verifcode)).setText(code);
		pay.findViewById(R.id.ixdarel_pay_submit_btn).performClick();
		waitFor(pay::isFinishing);
		// A paid order returns RESULT_OK, which the cashier needs before it will finish.
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());

		// Feeding the pay step's result to the cashier makes the cashier finish. Its own result is
		// then passed on to the confirm screen.
		shadowOf(desk).receiveResult(toPay, Activity.RESULT_OK, shadowOf(pay).getResultIntent());
		assertTrue(desk.isFinishing());
		shadowOf(confirm).receiveResult(toDesk, shadowOf(desk).getResultCode(), shadowOf(desk).getResultIntent());
		// Once the confirm screen gets the cashier's result, it starts the done screen with the
		// message it was given.
		Intent toDone = shadowOf(confirm).getNextStartedActivity();
		assertEquals(PayOrderDoneActivity.class.getName(), toDone.getComponent().getClassName());
		PayOrderDoneActivity done = Robolectric.buildActivity(PayOrderDoneActivity.class, toDone).setup().get();
		assertEquals("充值已提交", ((TextView) done.findViewById(R.id.paydone_message_tv)).getText().toString());

		assertTrue(PayRoutes.isPaid(no));
		// The wallet is charged 100.00 - 30 = 70.00. compareTo is used so that a different decimal
		// scale still counts as equal.
		assertEquals(0, new BigDecimal("70.00").compareTo(PayRoutes.balance(m.id)));
	}

	@Test
	public void aBalanceBelowTheAmountOffersTheRecharge() {
		State.Member m = login("13906000002", "secret6");
		// A wallet of 10.00 cannot cover the 30 order. The cashier reacts as soon as the wallet
		// row is chosen.
		PayRoutes.wallet(m, "10.00", "135790");
		Intent in = new Intent().putParcelableArrayListExtra("data", order(m, 30, "手机充值30元"));

		IxdarelAccountV2PayActivity desk = cashier(in);
		chooseWallet(desk);
		// The pay button stays disabled, and the dialog opens without any tap on pay.
		assertFalse(desk.findViewById(R.id.tv_pay_now).isEnabled());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(Utils.getNString(desk.getString(R.string.ixdarel_pay_enable_error)),
				((TextView) dialog.findViewById(R.id.tv_sub_title)).getText().toString());
		// Confirming the dialog opens the recharge screen and closes the cashier.
		dialog.findViewById(R.id.btn_confirm).performClick();
		assertEquals(IxdarelPayRechargeActivity.class.getName(), shadowOf(desk).getNextStartedActivity().getComponent().getClassName());
		assertTrue(desk.isFinishing());
	}

	@Test
	public void withoutAPayPasswordTheCashierAsksToSetOne() {
		State.Member m = login("13906000003", "secret6");
		// A null pay password leaves the wallet with no password set.
		PayRoutes.wallet(m, "100.00", null);
		Intent in = new Intent().putParcelableArrayListExtra("data", order(m, 30, "手机充值30元"));

		IxdarelAccountV2PayActivity desk = cashier(in);
		chooseWallet(desk);
		desk.findViewById(R.id.tv_pay_now).performClick();
		// With no password set, the pay tap leads to the setting dialog. The wait is needed
		// because the dialog appears only after the check returns.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof EtSimpleShowStyle3Dialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(Utils.getNString(desk.getString(R.string.wallet_pay_psd_setting)),
				((TextView) dialog.findViewById(R.id.tv_sub_title)).getText().toString());
		// Confirming opens the pay-password setting screen.
		dialog.findViewById(R.id.btn_confirm).performClick();
		assertEquals(WalletPayPsdSettingActivity.class.getName(), shadowOf(desk).getNextStartedActivity().getComponent().getClassName());
	}
}
