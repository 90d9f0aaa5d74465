package com.ixdarel.mall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.domain.IxdarelPayVo;
import com.ixdarel.mall.pay.IxdarelAccountV2PayActivity;
import com.ixdarel.mall.pay.OrderIxdarelPayPayActivity;
import com.ixdarel.mall.pay.SimplePayOrderConfirmActivity;

import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import stubserver.PayRoutes;
import stubserver.State;
import stubserver.StubServer;

/**
 * Paying at the cashier as the member does: the cashier (IxdarelAccountV2PayActivity), its wallet row, the pay step
 * (OrderIxdarelPayPayActivity) with the pay password and the SMS code. The whole payment (fromWallet, confirmAndPay)
 * and its steps, for the tests of the cashier itself. Waits with PtrLooper: the screen that handed the order over
 * may still have a pull-to-refresh header in flight.
 */
public final class CashierPay {

	private CashierPay() {
	}

	/**
	 * Opens the cashier with the job's intent, pays from the wallet and returns the cashier once the pay step has
	 * answered (finished with the pay step's result code when paid).
	 */
	public static IxdarelAccountV2PayActivity fromWallet(State.Member m, Intent toCashier, String payPassword) {
		IxdarelAccountV2PayActivity desk = cashier(toCashier);
		// The wallet row must be chosen before tapping pay now.
		chooseWallet(desk);
		desk.findViewById(R.id.tv_pay_now).performClick();
		Intent toPay = started(desk);
		OrderIxdarelPayPayActivity pay = payStep(toPay);
		// The SMS code is requested before the password and code are typed in.
		String code = smsCode(pay, m.mobile);
		((EditText) pay.findViewById(R.id.edit_paypassword)).setText(payPassword);
		((EditText) pay.findViewById(R.id.edit_verifcode)).setText(code);
		pay.findViewById(R.id.ixdarel_pay_submit_btn).performClick();
		PtrLooper.waitFor(pay::isFinishing);
		// Robolectric does not hand results back on its own, so this gives the pay step's result
		// to the cashier.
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
		// The cashier finishes only after it has the pay step's result.
		PtrLooper.waitFor(desk::isFinishing);
		shadowOf(confirm).receiveResult(toCashier, shadowOf(desk).getResultCode(), shadowOf(desk).getResultIntent());
		return confirm;
	}

	/** The pay list a job builds for one order the server created. */
	public static ArrayList<IxdarelPayVo> order(State.Member m, double amount, String desc) {
		IxdarelPayVo vo = new IxdarelPayVo();
		// The order is first created on the stub server, so the pay step pays an id the server
		// knows.
		vo.setOrderGroupId(PayRoutes.newOrder(m.id, amount, desc));
		vo.setOrderAmount(amount);
		vo.setOrderDesc(desc);
		ArrayList<IxdarelPayVo> list = new ArrayList<>();
		list.add(vo);
		return list;
	}

	/** The cashier, once the wallet login has answered, its desk shows and its quick-pay card list has answered. */
	public static IxdarelAccountV2PayActivity cashier(Intent in) {
		IxdarelAccountV2PayActivity desk = Robolectric.buildActivity(IxdarelAccountV2PayActivity.class, in).setup().get();
		// lv_pay_way can be null before the desk fragment shows. The private fields
		// mCashierDeskFragment and isLoading are read by name, so renaming them breaks this wait
		// only at run time.
		PtrLooper.waitFor(() -> desk.findViewById(R.id.lv_pay_way) != null
				&& ((ListView) desk.findViewById(R.id.lv_pay_way)).getChildCount() > 0
				&& !(boolean) ReflectionHelpers.getField(ReflectionHelpers.getField(desk, "mCashierDeskFragment"), "isLoading"));
		return desk;
	}

	/** The cashier's first row: pay from the wallet balance. */
	public static void chooseWallet(IxdarelAccountV2PayActivity desk) {
		((ListView) desk.findViewById(R.id.lv_pay_way)).getChildAt(0).performClick();
	}

	/** The pay step as the cashier's wallet row starts it. */
	public static Intent walletPayIntent(ArrayList<IxdarelPayVo> data) {
		Bundle b = new Bundle();
		// The pay step reads these extras under exactly these names, as the wallet row sets them.
		b.putParcelableArrayList("data", data);
		b.putString("PAY_TYPE", Eenum.PayWayType.WALLET.getKey());
		b.putBoolean("SHOULD_CALL_BACK_THIRD_PARTY_API", false);
		b.putString("ORDER_TYPE", null);
		b.putString("message", "");
		return new Intent().putExtras(b);
	}

	/** The pay step, once the wallet login has answered and the balance shows. */
	public static OrderIxdarelPayPayActivity payStep(Intent in) {
		OrderIxdarelPayPayActivity pay = Robolectric.buildActivity(OrderIxdarelPayPayActivity.class, in).setup().get();
		PtrLooper.waitFor(() -> ((TextView) pay.findViewById(R.id.payorder_balance)).getText().length() > 0);
		return pay;
	}

	/**
	 * Asks for the SMS code and waits until the pay step has its answer (the button counts down to asking again);
	 * returns the code the server sent to the mobile.
	 */
	public static String smsCode(Activity pay, String mobile) {
		StubServer server = StubServer.start();
		// Dropping the old code makes the returned one the code that this request sent.
		server.state.sms.remove(mobile);
		TextView ask = pay.findViewById(R.id.get_verifcode_btn);
		ask.performClick();
		// The countdown label appears only once the request has answered.
		PtrLooper.waitFor(() -> ask.getText().toString().startsWith("重新获取("));
		// null when the server sent nothing to this mobile.
		return server.state.sms.get(mobile);
	}

	/** The next activity the screen started (waiting for it). */
	public static Intent started(Activity a) {
		// A one-element array, since the lambda cannot assign a local. Reading consumes the
		// intent, so it is kept on the first non-null read.
		Intent[] next = new Intent[1];
		PtrLooper.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}
}
