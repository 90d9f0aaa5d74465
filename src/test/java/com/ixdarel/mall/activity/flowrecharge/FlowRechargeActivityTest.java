/*
 * Tests the data plan recharge screen against the stub server. Typing a number looks up its
 * carrier, lists that carrier's plans, and sets the price and the activation period, and paying
 * hands an order to the cashier. One test buys for two carriers in turn on the same screen, and
 * the other checks blank, malformed and unknown numbers. An empty address book is installed before
 * each test, and the screen is destroyed after it.
 */
package com.ixdarel.mall.activity.flowrecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.activity.mobilerecharge.PhoneContacts;
import com.ixdarel.mall.domain.IxdarelPayVo;
import com.ixdarel.mall.pay.IxdarelAccountV2PayActivity;

import java.time.LocalDate;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.ConvenienceRoutes;
import stubserver.State;

public class FlowRechargeActivityTest extends ServerTest {

	private ActivityController<FlowRechargeActivity> controller;
	private FlowRechargeActivity a;

	/** A phone with an empty address book (the screens search it as a number is typed). */
	@Before
	public void noContacts() {
		PhoneContacts.install();
	}

	private void start() {
		controller = Robolectric.buildActivity(FlowRechargeActivity.class, new Intent()).setup();
		a = controller.get();
	}

	/** Screens left open would still get the next test's login event. */
	@After
	public void close() {
		// Guarded because a test that fails before start leaves the controller null.
		if (controller != null) controller.pause().stop().destroy();
	}

	private <T extends View> T view(int id) {
		return a.findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private static String dates(LocalDate start) {
		// Builds the period text from the given day to the last day of its month, with dashes
		// turned into dots and the two dates joined by 到, the format the screen shows.
		return start.toString().replace('-', '.') + " 到 " + start.withDayOfMonth(start.lengthOfMonth()).toString().replace('-', '.');
	}

	private ArrayList<IxdarelPayVo> pay() {
		view(R.id.btn_pay_now).performClick();
		Intent[] next = new Intent[1];
		// Polls until the cashier intent appears, keeping it through the array because
		// getNextStartedActivity takes it off the queue.
		waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		assertEquals(IxdarelAccountV2PayActivity.class.getName(), next[0].getComponent().getClassName());
		return next[0].getParcelableArrayListExtra("data");
	}

	@Test
	public void buysPlansForNumbersOfTwoCarriersAndHandsTheOrdersToTheCashier() {
		State.Member m = login("13907000002", "pass7b");
		start();
		GridView plans = view(R.id.gv_flow_recharge_product);
		LocalDate today = LocalDate.now();

		// 广东移动: 6 个流量包, 可选次月生效
		((EditText) view(R.id.et_cellphone_number)).setText("13907000077");
		// Waits both for pay to be enabled and for this month's period, since the carrier and the
		// date come back separately.
		waitFor(() -> view(R.id.btn_pay_now).isEnabled() && dates(today).equals(text(R.id.tv_flow_recharge_active_date)));
		assertEquals("广东移动", text(R.id.tv_company_name));
		assertEquals(6, plans.getAdapter().getCount());
		// The default plan's price, 3元, shows before any plan is picked.
		assertEquals("3元", text(R.id.tv_money_to_pay));
		assertEquals(View.VISIBLE, view(R.id.btn_flow_recharge_active_next_month).getVisibility());
		// 输满 11 位和查到归属地后各取一次生效日期, 等两次都回来
		for (int i = 0; i < 25; i++) idle(50);
		view(R.id.btn_flow_recharge_active_next_month).performClick();
		// The next-month period runs from that month's first day to its last.
		LocalDate nextMonth = today.plusMonths(1).withDayOfMonth(1);
		waitFor(() -> dates(nextMonth).equals(text(R.id.tv_flow_recharge_active_date)));
		// Position 2 is the third plan, priced 10元, and the order describes it as 70M.
		plans.performItemClick(null, 2, 0);
		assertEquals("10元", text(R.id.tv_money_to_pay));
		ArrayList<IxdarelPayVo> data = pay();
		assertEquals("流量充值70M", data.get(0).getOrderDesc());
		assertEquals(10.0, data.get(0).getOrderAmount(), 0.001);
		ConvenienceRoutes.Order o = ConvenienceRoutes.order(data.get(0).getOrderGroupId());
		assertEquals(m.id, o.memberId);
		// The server stores plan code YD70M and activeType 3 for next-month activation; immediate
		// activation below stores 2.
		assertEquals("YD70M", o.detail.getString("productCode"));
		assertEquals("3", o.detail.getString("activeType"));

		// 广东联通: 5 个流量包, 只能立即生效, 默认第一个
		((EditText) view(R.id.et_cellphone_number)).setText("18607000077");
		// Waits for this carrier's name in particular, because the previous carrier's name is
		// still on screen until the new lookup returns.
		waitFor(() -> "广东联通".equals(text(R.id.tv_company_name)) && view(R.id.btn_pay_now).isEnabled());
		assertEquals(5, plans.getAdapter().getCount());
		assertEquals(View.INVISIBLE, view(R.id.btn_flow_recharge_active_next_month).getVisibility());
		// After switching carriers, the period goes back to the current month.
		waitFor(() -> dates(today).equals(text(R.id.tv_flow_recharge_active_date)));
		// With no plan clicked, the first plan is ordered: 20M for 3.0.
		ArrayList<IxdarelPayVo> data2 = pay();
		assertEquals("流量充值20M", data2.get(0).getOrderDesc());
		assertEquals(3.0, data2.get(0).getOrderAmount(), 0.001);
		assertEquals("2", ConvenienceRoutes.order(data2.get(0).getOrderGroupId()).detail.getString("activeType"));
	}

	@Test
	public void blankMalformedAndUnknownNumbersAreRefused() {
		start();
		// Without a number, both activate-now and a plan click give the same prompt; the toast
		// record is reset in between so the second assertion cannot pass on the first toast.
		view(R.id.btn_flow_recharge_active_now).performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		((GridView) view(R.id.gv_flow_recharge_product)).performItemClick(null, 0, 0);
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

		((EditText) view(R.id.et_cellphone_number)).setText("23907000077");
		// The malformed number is refused as it is typed, with no wait, and half a second later
		// still no carrier has been looked up.
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		idle(500);
		assertEquals("", text(R.id.tv_company_name));

		((EditText) view(R.id.et_cellphone_number)).setText("13807000077");
		// A well-formed number the stub server cannot place shows 未知的号码 and keeps pay disabled.
		waitFor(() -> "未知的号码".equals(text(R.id.tv_company_name)));
		assertFalse(view(R.id.btn_pay_now).isEnabled());
	}
}
