package com.ixdarel.mall.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.domain.IxdarelPayVo;

import java.util.ArrayList;

import org.robolectric.Robolectric;

import stubserver.PayRoutes;
import stubserver.State;

/** Steps shared by the pay tests: an order of the server as the app hands it over, and the cashier's wallet row. */
abstract class PaySteps extends ServerTest {

	/** The pay list a job builds for one order the server created. */
	static ArrayList<IxdarelPayVo> order(State.Member m, double amount, String desc) {
		IxdarelPayVo vo = new IxdarelPayVo();
		vo.setOrderGroupId(PayRoutes.newOrder(m.id, amount, desc));
		vo.setOrderAmount(amount);
		vo.setOrderDesc(desc);
		ArrayList<IxdarelPayVo> list = new ArrayList<>();
		list.add(vo);
		return list;
	}

	/** The cashier, once the wallet login has answered and its desk shows. */
	static IxdarelAccountV2PayActivity cashier(Intent in) {
		IxdarelAccountV2PayActivity desk = Robolectric.buildActivity(IxdarelAccountV2PayActivity.class, in).setup().get();
		waitFor(() -> desk.findViewById(R.id.lv_pay_way) != null && ((ListView) desk.findViewById(R.id.lv_pay_way)).getChildCount() > 0);
		return desk;
	}

	/** The cashier's first row: pay from the wallet balance. */
	static void chooseWallet(IxdarelAccountV2PayActivity desk) {
		((ListView) desk.findViewById(R.id.lv_pay_way)).getChildAt(0).performClick();
	}

	/** The pay step as the cashier's wallet row starts it. */
	static Intent walletPayIntent(ArrayList<IxdarelPayVo> data) {
		Bundle b = new Bundle();
		b.putParcelableArrayList("data", data);
		b.putString("PAY_TYPE", Eenum.PayWayType.WALLET.getKey());
		b.putBoolean("SHOULD_CALL_BACK_THIRD_PARTY_API", false);
		b.putString("ORDER_TYPE", null);
		b.putString("message", "");
		return new Intent().putExtras(b);
	}

	/** The pay step, once the wallet login has answered and the amount shows. */
	static OrderIxdarelPayPayActivity payStep(Intent in) {
		OrderIxdarelPayPayActivity pay = Robolectric.buildActivity(OrderIxdarelPayPayActivity.class, in).setup().get();
		waitFor(() -> ((TextView) pay.findViewById(R.id.payorder_balance)).getText().length() > 0);
		return pay;
	}

	/** Asks for the SMS code and waits until the server has sent it to the mobile. */
	static String smsCode(Activity pay, String mobile) {
		server().state.sms.remove(mobile);
		pay.findViewById(R.id.get_verifcode_btn).performClick();
		waitFor(() -> server().state.sms.get(mobile) != null);
		idle(200);
		return server().state.sms.get(mobile);
	}

	static Intent started(Activity a) {
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}
}
