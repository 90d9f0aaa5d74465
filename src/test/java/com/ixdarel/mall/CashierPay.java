package com.ixdarel.mall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.pay.IxdarelAccountV2PayActivity;
import com.ixdarel.mall.pay.OrderIxdarelPayPayActivity;
import com.ixdarel.mall.pay.SimplePayOrderConfirmActivity;

import org.robolectric.Robolectric;

import stubserver.State;
import stubserver.StubServer;

/** Pays what a job handed to the cashier, as the member does: the wallet row, the pay password and the SMS code. */
public final class CashierPay {

	private CashierPay() {
	}

	/**
	 * Opens the cashier with the job's intent, pays from the wallet and returns the cashier once the pay step has
	 * answered (finished with the pay step's result code when paid).
	 */
	public static IxdarelAccountV2PayActivity fromWallet(State.Member m, Intent toCashier, String payPassword) {
		IxdarelAccountV2PayActivity desk = Robolectric.buildActivity(IxdarelAccountV2PayActivity.class, toCashier).setup().get();
		PtrLooper.waitFor(() -> desk.findViewById(R.id.lv_pay_way) != null
				&& ((ListView) desk.findViewById(R.id.lv_pay_way)).getChildCount() > 0);
		((ListView) desk.findViewById(R.id.lv_pay_way)).getChildAt(0).performClick();
		desk.findViewById(R.id.tv_pay_now).performClick();
		Intent toPay = started(desk);
		OrderIxdarelPayPayActivity pay = Robolectric.buildActivity(OrderIxdarelPayPayActivity.class, toPay).setup().get();
		PtrLooper.waitFor(() -> ((TextView) pay.findViewById(R.id.payorder_balance)).getText().length() > 0);
		StubServer server = StubServer.start();
		server.state.sms.remove(m.mobile);
		pay.findViewById(R.id.get_verifcode_btn).performClick();
		PtrLooper.waitFor(() -> server.state.sms.get(m.mobile) != null);
		((EditText) pay.findViewById(R.id.edit_paypassword)).setText(payPassword);
		((EditText) pay.findViewById(R.id.edit_verifcode)).setText(server.state.sms.get(m.mobile));
		pay.findViewById(R.id.ixdarel_pay_submit_btn).performClick();
		PtrLooper.waitFor(pay::isFinishing);
		shadowOf(desk).receiveResult(toPay, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		return desk;
	}

	/**
	 * Opens the pay confirmation a job started (SimplePayOrderConfirmActivity), taps pay and pays at the cashier
	 * from the wallet; returns the confirmation once it has the cashier's result.
	 */
	public static SimplePayOrderConfirmActivity confirmAndPay(State.Member m, Intent confirmIntent, String payPassword) {
		SimplePayOrderConfirmActivity confirm = Robolectric.buildActivity(SimplePayOrderConfirmActivity.class, confirmIntent).setup().get();
		confirm.findViewById(R.id.pay_btn).performClick();
		Intent toCashier = started(confirm);
		IxdarelAccountV2PayActivity desk = fromWallet(m, toCashier, payPassword);
		PtrLooper.waitFor(desk::isFinishing);
		shadowOf(confirm).receiveResult(toCashier, shadowOf(desk).getResultCode(), shadowOf(desk).getResultIntent());
		return confirm;
	}

	/** The next activity the screen started (waiting for it). */
	public static Intent started(Activity a) {
		Intent[] next = new Intent[1];
		PtrLooper.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}
}
