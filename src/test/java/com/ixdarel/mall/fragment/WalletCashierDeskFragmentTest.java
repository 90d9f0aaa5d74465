/*
 * Pays one order with the second of two bound quick-pay cards. The order goes from the confirm
 * screen to the cashier desk and then to the pay step, using the CashierPay helpers to read each
 * started intent. The test delivers each result back to its parent by hand with receiveResult,
 * first from the pay step to the desk and then from the desk to the confirm screen. A wrong SMS
 * code and then a wrong password are each refused, and only the third submission pays the order.
 */
package com.ixdarel.mall.fragment;

import static com.ixdarel.mall.CashierPay.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.domain.IxdarelPayVo;
import com.ixdarel.mall.pay.IxdarelAccountV2PayActivity;
import com.ixdarel.mall.pay.OrderIxdarelPayPayActivity;
import com.ixdarel.mall.pay.PayOrderDoneActivity;
import com.ixdarel.mall.pay.SimplePayOrderConfirmActivity;
import com.ixdarel.mall.utils.SerializableMap;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.PayRoutes;
import stubserver.State;
import stubserver.WalletSeed;

public class WalletCashierDeskFragmentTest extends ServerTest {

	/**
	 * A null refusal means success is expected, and the caller waits for the screen to finish.
	 * Otherwise it waits until the latest toast equals the refusal.
	 */
	private static void submit(OrderIxdarelPayPayActivity pay, String password, String code, String refusal) {
		((EditText) pay.findViewById(R.id.edit_paypassword)).setText(password);
		((EditText) pay.findViewById(R.id.edit_verifcode)).setText(code);
		pay.findViewById(R.id.ixdarel_pay_submit_btn).performClick();
		if (refusal != null) waitFor(() -> refusal.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void paysAnOrderWithABoundQuickPayCard() {
		State.Member m = login("13906000021", "secret6");
		PayRoutes.wallet(m, "100.00", "135790");
		WalletSeed.card(m, "6222021234567890", "张三", true);
		WalletSeed.card(m, "6228481234567891", "张三", false);
		ArrayList<IxdarelPayVo> data = order(m, 30, "固话充值");
		SerializableMap detail = new SerializableMap();
		detail.setListMap(new ArrayList<>());
		SimplePayOrderConfirmActivity confirm = Robolectric.buildActivity(SimplePayOrderConfirmActivity.class, new Intent()
				.putParcelableArrayListExtra("data", data).putExtra("datadetail", detail).putExtra("message", "充值已提交")).setup().get();
		confirm.findViewById(R.id.pay_btn).performClick();
		Intent toDesk = started(confirm);

		IxdarelAccountV2PayActivity desk = cashier(toDesk);
		ListView list = desk.findViewById(R.id.lv_pay_way);
		// 两个头（钱包余额、一卡通）之后是两张快捷支付卡
		assertEquals(4, list.getCount());
		// Card names are the bank and card type plus "尾号" and the last four digits; for example,
		// 6222021234567890 ends in 7890.
		assertEquals("工商银行借记卡 尾号7890", ((TextView) list.getAdapter().getView(2, null, list)
				.findViewById(R.id.tv_mobilerecharge_pay_method_name)).getText().toString());
		View row = list.getAdapter().getView(3, null, list);
		assertEquals("农业银行借记卡 尾号7891", ((TextView) row.findViewById(R.id.tv_mobilerecharge_pay_method_name)).getText().toString());
		// Choosing row 3 selects the second card, so the pay step shows (****7891).
		list.performItemClick(row, 3, 3);
		desk.findViewById(R.id.tv_pay_now).performClick();
		Intent toPay = started(desk);

		OrderIxdarelPayPayActivity pay = payStep(toPay);
		assertEquals("(****7891)", ((TextView) pay.findViewById(R.id.payorder_account)).getText().toString());
		String code = smsCode(pay, m.mobile);
		// A code that is sure to differ from the real one: 111111 if the real code is 000000,
		// otherwise 000000. The password here is correct.
		submit(pay, "135790", code.equals("000000") ? "111111" : "000000", "短信验证码错误");
		// The real code with a wrong password.
		submit(pay, "975310", code, "支付密码错误");
		assertFalse(PayRoutes.isPaid(data.get(0).getOrderGroupId()));
		submit(pay, "135790", code, null);
		waitFor(pay::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());

		// The desk finishes as soon as it receives an OK result from the pay step.
		shadowOf(desk).receiveResult(toPay, Activity.RESULT_OK, shadowOf(pay).getResultIntent());
		assertTrue(desk.isFinishing());
		shadowOf(confirm).receiveResult(toDesk, shadowOf(desk).getResultCode(), shadowOf(desk).getResultIntent());
		// The confirm screen starts the done screen, which shows the message extra the confirm
		// screen was given.
		PayOrderDoneActivity done = Robolectric.buildActivity(PayOrderDoneActivity.class, shadowOf(confirm).getNextStartedActivity()).setup().get();
		assertEquals("充值已提交", ((TextView) done.findViewById(R.id.paydone_message_tv)).getText().toString());
		assertTrue(PayRoutes.isPaid(data.get(0).getOrderGroupId()));
		// 银行卡付款, 钱包余额不动
		assertEquals(0, new BigDecimal("100.00").compareTo(PayRoutes.balance(m.id)));
	}
}
