/*
 * Drives the fixed-line and broadband recharge screen against the stub server, one scenario per
 * test. Each scenario fills in an area code and a number, taps a denomination in the grid, and
 * waits for the pay button to become enabled once the number check answers. It then follows the
 * started intent to the confirm page and reads the order the stub server stored. The field `a`
 * holds the screen that all the helpers read from. Each call to `start()` replaces it, so a
 * scenario must call `start()` before `number`, `pick` or `text`.
 */
package com.ixdarel.mall.activity.fixedbroadbandcharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.domain.IxdarelPayVo;
import com.ixdarel.mall.pay.IxdarelAccountV2PayActivity;
import com.ixdarel.mall.pay.SimplePayOrderConfirmActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ConvenienceRoutes;
import stubserver.State;

public class FixedBroadbandRehargeActivityTest extends ServerTest {

	/**
	 * The current screen. Every helper looks up views here, so after a new `start()` the earlier
	 * screen can only be reached through a local variable.
	 */
	private FixedBroadbandRehargeActivity a;

	private FixedBroadbandRehargeActivity start() {
		// `setup()` runs the activity through create, start and resume, so its views exist when
		// this returns; the bare Intent carries no extras.
		a = Robolectric.buildActivity(FixedBroadbandRehargeActivity.class, new Intent()).setup().get();
		return a;
	}

	private void number(String area, String no) {
		((EditText) a.findViewById(R.id.district_number_tv)).setText(area);
		((EditText) a.findViewById(R.id.charge_acount_value_tv)).setText(no);
	}

	private void pick(int position) {
		GridView g = a.findViewById(R.id.fixed_broadband_charge_product_gv);
		// Only the position reaches the grid's item listener: the view is null and the id is 0, so
		// position 0 is the first denomination.
		g.performItemClick(null, position, 0);
	}

	private String text(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Intent started(Activity from) {
		Intent[] next = new Intent[1];
		// The one-slot array lets the lambda keep the intent it read. `getNextStartedActivity`
		// removes each intent as it returns it, so every call to `started` yields the next screen
		// started from `from`.
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	@Test
	public void rechargesAUnicomAndATelecomLineAndHandsTheOrdersToTheCashier() {
		State.Member m = login("13907000003", "pass7c");
		start();
		Button pay = a.findViewById(R.id.btn_pay_now_fixed);
		number("020", "87654321");
		pick(0);
		// The button only turns on after the reply to the number check, so this wait must come
		// before the tip and amount are read.
		waitFor(pay::isEnabled);
		assertEquals("广东广州中国联通固话", text(R.id.charge_infeasible_tip_tv));
		assertEquals("50元", text(R.id.pay_amount_value_tv));
		pay.performClick();
		Intent confirm = started(a);
		assertEquals(SimplePayOrderConfirmActivity.class.getName(), confirm.getComponent().getClassName());
		ArrayList<IxdarelPayVo> data = confirm.getParcelableArrayListExtra("data");
		assertEquals("固话充值", data.get(0).getOrderDesc());
		assertEquals(50.0, data.get(0).getOrderAmount(), 0.001);
		// The group id handed to the confirm page is the key the stub server stored the order
		// under, which ties the screen's order to the logged-in member `m`.
		ConvenienceRoutes.Order o = ConvenienceRoutes.order(data.get(0).getOrderGroupId());
		assertEquals(m.id, o.memberId);
		// The stored number joins area code and number with a dash: "020" and "87654321" give
		// "020-87654321".
		assertEquals("020-87654321", o.detail.getString("rechargeNumber"));

		// 确认页把同一张单交给收银台
		SimplePayOrderConfirmActivity c = Robolectric.buildActivity(SimplePayOrderConfirmActivity.class, confirm).setup().get();
		c.findViewById(R.id.pay_btn).performClick();
		Intent cashier = started(c);
		assertEquals(IxdarelAccountV2PayActivity.class.getName(), cashier.getComponent().getClassName());
		ArrayList<IxdarelPayVo> handed = cashier.getParcelableArrayListExtra("data");
		assertEquals(o.no, handed.get(0).getOrderGroupId());

		// 电信: 运营商选电信, 面额 300
		start();
		a.findViewById(R.id.carrieroperator_ll).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(R.id.broadband_charge_ll).performClick();
		assertEquals("中国电信", text(R.id.carrieroperator_value_tv));
		// With six denominations for 中国电信, position 5 is the last one, which pays 300.
		assertEquals(6, ((GridView) a.findViewById(R.id.fixed_broadband_charge_product_gv)).getAdapter().getCount());
		number("0571", "88886666");
		pick(5);
		Button pay2 = a.findViewById(R.id.btn_pay_now_fixed);
		waitFor(pay2::isEnabled);
		pay2.performClick();
		ArrayList<IxdarelPayVo> data2 = started(a).getParcelableArrayListExtra("data");
		assertEquals(300.0, data2.get(0).getOrderAmount(), 0.001);
		assertEquals("中国电信", ConvenienceRoutes.order(data2.get(0).getOrderGroupId()).detail.getString("operateShop"));

		// 联通宽带, 100 元
		start();
		a.findViewById(R.id.charge_type_ll).performClick();
		// In the charge-type dialog, the same `broadband_charge_ll` row selects 宽带充值.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.broadband_charge_ll).performClick();
		assertEquals("宽带充值", text(R.id.charge_type_value_tv));
		number("021", "55556666");
		pick(1);
		Button pay3 = a.findViewById(R.id.btn_pay_now_fixed);
		waitFor(pay3::isEnabled);
		assertEquals("上海中国联通宽带", text(R.id.charge_infeasible_tip_tv));
		pay3.performClick();
		ArrayList<IxdarelPayVo> data3 = started(a).getParcelableArrayListExtra("data");
		assertEquals("宽带充值", data3.get(0).getOrderDesc());
		assertEquals(100.0, data3.get(0).getOrderAmount(), 0.001);
	}

	@Test
	public void aCheckAnsweredAfterTheCarrierChangedIsIgnored() {
		login("13907000017", "pass7q");
		start();
		Button pay = a.findViewById(R.id.btn_pay_now_fixed);
		a.findViewById(R.id.carrieroperator_ll).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.broadband_charge_ll).performClick();
		number("020", "87654321");
		// This starts a check for the sixth 中国电信 denomination; the carrier is switched back before
		// the reply is awaited.
		pick(5);
		// 回复到来之前改回联通: 只剩两个面额
		a.findViewById(R.id.carrieroperator_ll).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.fixed_charge_ll).performClick();
		assertEquals("中国联通", text(R.id.carrieroperator_value_tv));
		// The wait runs for 500 ms of wall time, so a late reply to the 中国电信 check has time to
		// arrive. The button must still be off because 中国联通 offers only two denominations.
		long replied = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > replied);
		assertFalse(pay.isEnabled());

		pick(0);
		waitFor(pay::isEnabled);
		assertEquals("50元", text(R.id.pay_amount_value_tv));
	}

	@Test
	public void malformedNumberIsRefusedOnTheScreenAndAnUncoveredAreaByTheServer() {
		login("13907000004", "pass7d");
		start();
		Button pay = a.findViewById(R.id.btn_pay_now_fixed);
		// "20" and "1234" are refused before any request, so the toast and the disabled button can
		// be checked right away.
		number("20", "1234");
		pick(0);
		assertEquals("请输入正确的固话号码", ShadowToast.getTextOfLatestToast());
		assertFalse(pay.isEnabled());

		// 联通不做杭州的固话
		number("0571", "88886666");
		pick(1);
		// An unsupported area is only known from the server's reply, so the test waits for the tip
		// to fill in rather than for the button.
		waitFor(() -> text(R.id.charge_infeasible_tip_tv).length() > 0);
		assertEquals("浙江杭州暂不支持中国联通固话充值", text(R.id.charge_infeasible_tip_tv));
		assertFalse(pay.isEnabled());
	}
}
