/*
 * Exercises the pay step on its own: submitting a pay password together with an SMS code for a
 * wallet or bound-card payment. Each test sets up the wallet on the stub server, creates an order,
 * and opens the step with walletPayIntent or quickPayIntent. It then checks the toast or result,
 * whether the server marked the order paid, and the wallet balance. The card path differs from the
 * wallet path only in the PAY_TYPE and card extras.
 */
package com.ixdarel.mall.pay;

import static com.ixdarel.mall.CashierPay.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.domain.IxdarelPayVo;
import com.ixdarel.mall.wallet.ui.IxdarelPayRechargeActivity;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.PayRoutes;
import stubserver.State;

public class OrderIxdarelPayPayActivityTest extends ServerTest {

	/** 收银台快捷支付一行所带的参数 */
	private static Intent quickPayIntent(ArrayList<IxdarelPayVo> data, String card) {
		// Adds the quick-pay type and the bound card's id, bank name and number on top of the
		// wallet intent. The card id must be the one the server returned when the card was bound.
		return walletPayIntent(data).putExtra("PAY_TYPE", Eenum.PayWayType.QUICK_PAY.getKey())
				.putExtra("bankCardId", card).putExtra("bankName", "中国工商银行").putExtra("bankCardNum", "6222020200112233445");
	}

	private static void submit(OrderIxdarelPayPayActivity pay, String password, String code) {
		((EditText) pay.findViewById(R.id.edit_paypassword)).setText(password);
		((EditText) pay.findViewById(R.id.edit_verifcode)).setText(code);
		pay.findViewById(R.id.ixdarel_pay_submit_btn).performClick();
	}

	@Test
	public void aWrongPayPasswordIsRefused() {
		State.Member m = login("13906000011", "secret6");
		PayRoutes.wallet(m, "100.00", "135790");
		ArrayList<IxdarelPayVo> data = order(m, 25.5, "流量充值500M");

		OrderIxdarelPayPayActivity pay = payStep(walletPayIntent(data));
		submit(pay, "975310", smsCode(pay, m.mobile));
		// The refusal comes back as a toast after the server replies, so the test waits for that
		// text.
		waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(pay.isFinishing());
		// A refused submit leaves the order unpaid and the balance at 100.00.
		assertFalse(PayRoutes.isPaid(data.get(0).getOrderGroupId()));
		assertEquals(0, new BigDecimal("100.00").compareTo(PayRoutes.balance(m.id)));
	}

	@Test
	public void aLowBalanceOffersTheRechargeAndTheServerRefusesIt() {
		State.Member m = login("13906000012", "secret6");
		PayRoutes.wallet(m, "20.00", "135790");
		ArrayList<IxdarelPayVo> data = order(m, 30, "加油卡充值");

		// 登录时余额已不够: 不发验证码, 问是否去充值
		OrderIxdarelPayPayActivity pay = payStep(walletPayIntent(data));
		// Asking for the code with a 20.00 balance against a 30 order opens the recharge question
		// instead.
		pay.findViewById(R.id.get_verifcode_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("钱包扁了，是否要去充下值呢?", ((TextView) dialog.findViewById(R.id.imSubTitle)).getText().toString());
		dialog.findViewById(R.id.imPositiveButton).performClick();
		assertEquals(IxdarelPayRechargeActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
		// No SMS entry exists for the mobile, which shows that no code was requested from the
		// server.
		assertNull(server().state.sms.get(m.mobile));

		// 登录后余额又被花掉: 服务器拒绝
		PayRoutes.wallet(m, "100.00", "135790");
		OrderIxdarelPayPayActivity again = payStep(walletPayIntent(data));
		String code = smsCode(again, m.mobile);
		PayRoutes.wallet(m, "20.00", "135790");
		submit(again, "135790", code);
		waitFor(() -> "钱包余额不足".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(PayRoutes.isPaid(data.get(0).getOrderGroupId()));
		assertEquals(0, new BigDecimal("20.00").compareTo(PayRoutes.balance(m.id)));
	}

	@Test
	public void quickPayPaysWithABoundCard() {
		State.Member m = login("13906000013", "secret6");
		PayRoutes.wallet(m, "100.00", "135790");
		String card = PayRoutes.card(m, "中国工商银行", "6222020200112233445");
		ArrayList<IxdarelPayVo> data = order(m, 50, "信用卡还款");
		// A card id from PayRoutes.card has to be bound before the pay step can use it.
		OrderIxdarelPayPayActivity pay = payStep(quickPayIntent(data, card));
		assertEquals("中国工商银行", ((TextView) pay.findViewById(R.id.tv_account_title)).getText().toString());
		// The account field shows only the last four digits of the card number, 3445.
		assertEquals("(****3445)", ((TextView) pay.findViewById(R.id.payorder_account)).getText().toString());
		submit(pay, "135790", smsCode(pay, m.mobile));
		waitFor(pay::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
		assertTrue(PayRoutes.isPaid(data.get(0).getOrderGroupId()));
		// The card pays for the order, so the wallet stays at 100.00.
		assertEquals(0, new BigDecimal("100.00").compareTo(PayRoutes.balance(m.id)));
	}

	@Test
	public void quickPayPaysWithACardWhenTheBalanceIsLow() {
		State.Member m = login("13906000014", "secret6");
		// A 20.00 balance is below the 50 order. The card still pays, and the balance stays at
		// 20.00.
		PayRoutes.wallet(m, "20.00", "135790");
		String card = PayRoutes.card(m, "中国工商银行", "6222020200112233445");
		ArrayList<IxdarelPayVo> data = order(m, 50, "信用卡还款");
		OrderIxdarelPayPayActivity pay = payStep(quickPayIntent(data, card));
		submit(pay, "135790", smsCode(pay, m.mobile));
		waitFor(pay::isFinishing);
		assertTrue(PayRoutes.isPaid(data.get(0).getOrderGroupId()));
		assertEquals(0, new BigDecimal("20.00").compareTo(PayRoutes.balance(m.id)));
	}
}
