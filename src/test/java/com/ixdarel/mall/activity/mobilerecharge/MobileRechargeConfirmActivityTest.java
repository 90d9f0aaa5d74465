/*
 * Tests the phone top-up confirm screen for a logged-in member. The screen is built with price,
 * operator, number and face value extras. It shows the price as a negative amount along with the
 * operator name. Paying with the rdoBtn_yitongufu option creates an order on the stub server and
 * hands it to OrderIxdarelPayPayActivity. The order is then looked up by its group id in
 * ConvenienceRoutes to check the member and the number.
 */
package com.ixdarel.mall.activity.mobilerecharge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.domain.IxdarelPayVo;
import com.ixdarel.mall.pay.OrderIxdarelPayPayActivity;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.ConvenienceRoutes;
import stubserver.State;

public class MobileRechargeConfirmActivityTest extends ServerTest {

	/**
	 * Kept so that close can tear the screen down after the test. It stays null if the test fails
	 * before the screen is built.
	 */
	private ActivityController<MobileRechargeConfirmActivity> controller;

	@After
	public void close() {
		// Pause, stop and destroy run in the lifecycle's own order.
		if (controller != null) controller.pause().stop().destroy();
	}

	@Test
	public void confirmsTheMembersOwnNumberAndHandsTheOrderToTheCashier() {
		State.Member m = login("13907000011", "pass7k");
		Intent intent = new Intent()
				.putExtra(MobileRechargeActivity.ORDER_PRICE, "99.50")
				.putExtra(MobileRechargeActivity.COMP_NAME, "广东移动")
				.putExtra(MobileRechargeActivity.RECHARGE_NUMBER, "13907000011")
				.putExtra(MobileRechargeActivity.RECHARGE_PRICE, "100");
		controller = Robolectric.buildActivity(MobileRechargeConfirmActivity.class, intent).setup();
		MobileRechargeConfirmActivity a = controller.get();
		// The order price "99.50" is shown with a leading minus.
		assertEquals("-99.50", ((TextView) a.findViewById(R.id.tv_recharge_phone_confirm_order_price)).getText().toString());
		assertEquals("广东移动", ((TextView) a.findViewById(R.id.tv_recharge_phone_confirm_comp_name)).getText().toString());

		// The pay option is chosen before pay now is tapped.
		a.findViewById(R.id.rdoBtn_yitongufu).performClick();
		a.findViewById(R.id.tv_pay_now).performClick();
		waitFor(a::isFinishing);
		Intent cashier = shadowOf(a).getNextStartedActivity();
		assertEquals(OrderIxdarelPayPayActivity.class.getName(), cashier.getComponent().getClassName());
		ArrayList<IxdarelPayVo> data = cashier.getParcelableArrayListExtra("data");
		assertEquals("广东移动话费", data.get(0).getOrderDesc());
		// The extra "99.50" arrives as 99.5 and is compared within 0.001, and the description is
		// the operator name followed by "话费".
		assertEquals(99.5, data.get(0).getOrderAmount(), 0.001);
		// The group id passed to the cashier finds the order the server stored.
		ConvenienceRoutes.Order o = ConvenienceRoutes.order(data.get(0).getOrderGroupId());
		assertEquals(m.id, o.memberId);
		assertEquals("13907000011", o.detail.getString("mobile"));
	}
}
