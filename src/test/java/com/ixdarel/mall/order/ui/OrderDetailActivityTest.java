/*
 * Tests the order detail screen reached from the order list's to-pay tab: cancelling an unpaid
 * order, a cancel the server refuses because the order was paid in the meantime, and paying from
 * the detail. Each test logs in its own member, adds an address, places one single-row order
 * through the cart and takes the order number from the cashier hand-over. It then opens the detail
 * through OrderListActivityTest's helpers. Results are checked on screen and against the server's
 * records through OrderRoutes and PayRoutes.
 */
package com.ixdarel.mall.order.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixdarel.mall.CashierPay;
import com.ixdarel.mall.R;
import com.ixdarel.mall.order.ui.OrderListActivity.OrderStatusCategory;
import com.ixdarel.mall.pay.IxdarelAccountV2PayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.OrderRoutes;
import stubserver.PayRoutes;
import stubserver.State;

public class OrderDetailActivityTest extends OrderTestBase {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The detail of the member's one unpaid order, opened from the order list's "to pay" tab. */
	private static OrderDetailActivity unpaidDetail(OrderListActivity list) {
		// Row 0 is the right order only because each test logs in a different phone number and
		// places exactly one order, so the to-pay tab holds just that one.
		ExpandableListView elv = OrderListActivityTest.tab(list, OrderStatusCategory.WaitForPay);
		return OrderListActivityTest.openDetail(list, elv, 0);
	}

	/**
	 * Only confirms the dialog; whether the cancel succeeds is left to the caller, because the
	 * server's answer arrives asynchronously.
	 */
	private static void confirmCancel(OrderDetailActivity detail) {
		detail.findViewById(R.id.cancel_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("确定取消该订单吗？", ((TextView) dialog.findViewById(R.id.imSubTitle)).getText().toString());
		dialog.findViewById(R.id.imPositiveButton).performClick();
	}

	@Test
	public void cancelsAnUnpaidOrderAndTheListNoLongerShowsItToPay() {
		State.Member m = login("13910000031", "secret10");
		addAddress("周九", "13910000031", "广东", "广州市", "天河区", "天河路8号");
		// The cart holds one row, so the cashier hand-over carries one order number and get(0) is
		// that order.
		String no = orderIds(placeOrder(m, etpfRow("pf1002", "纯棉圆领T恤 2号", 33, 22, 1))).get(0);

		OrderListActivity list = OrderListActivityTest.openOrders();
		OrderDetailActivity detail = unpaidDetail(list);
		assertEquals(no, text(detail, R.id.order_no_tv));
		assertEquals("待付款", text(detail, R.id.order_status_tv));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.pay_btn).getVisibility());

		confirmCancel(detail);
		// The detail finishes only after the cancel request comes back successfully, so the checks
		// below wait on that.
		waitFor(detail::isFinishing);
		assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		assertEquals("已取消", OrderRoutes.order(no).getString("orderStatusName"));
		assertFalse(PayRoutes.isPaid(no));

		// Hands the detail's OK result back to the list as the answer to a request made with the
		// detail's intent, then reads the to-pay tab again.
		shadowOf(list).receiveResult(detail.getIntent(), Activity.RESULT_OK, null);
		assertTrue(OrderListActivityTest.ids(OrderListActivityTest.tab(list, OrderStatusCategory.WaitForPay)).isEmpty());
	}

	@Test
	public void anOrderPaidMeanwhileIsNotCancelled() {
		State.Member m = login("13910000032", "secret10");
		// The wallet balance and pay password are what CashierPay.fromWallet later pays with.
		PayRoutes.wallet(m, "500.00", "135790");
		addAddress("吴十", "13910000032", "广东", "广州市", "天河区", "天河路9号");
		Intent toCashier = placeOrder(m, etpfRow("pf1002", "纯棉圆领T恤 2号", 33, 22, 1));
		String no = orderIds(toCashier).get(0);

		OrderDetailActivity detail = unpaidDetail(OrderListActivityTest.openOrders());
		// 详情开着时, 订单已在收银台付了
		CashierPay.fromWallet(m, toCashier, "135790");
		// The cancel goes out after the payment, so the server answers with the not-cancellable
		// toast and the detail stays open.
		confirmCancel(detail);
		waitFor(() -> "订单待发货，不能取消".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(detail.isFinishing());
		assertEquals("待发货", OrderRoutes.order(no).getString("orderStatusName"));
	}

	@Test
	public void paysFromTheDetailWhichThenShowsTheOrderToDeliver() {
		State.Member m = login("13910000033", "secret10");
		PayRoutes.wallet(m, "500.00", "135790");
		addAddress("郑一", "13910000033", "广东", "广州市", "越秀区", "北京路10号");
		String no = orderIds(placeOrder(m, etpfRow("pf1002", "纯棉圆领T恤 2号", 33, 22, 3))).get(0);

		OrderDetailActivity detail = unpaidDetail(OrderListActivityTest.openOrders());
		// The row is 3 × ¥33.00 = ¥99.00, so ¥14.00 of the ¥113.00 paid is charged on top of the
		// goods.
		assertEquals("实付款：¥113.00", text(detail, R.id.order_pay_amount_tv));
		detail.findViewById(R.id.pay_btn).performClick();
		Intent toCashier = startedForResult(detail, 102);
		assertEquals(IxdarelAccountV2PayActivity.class.getName(), toCashier.getComponent().getClassName());
		IxdarelAccountV2PayActivity desk = CashierPay.fromWallet(m, toCashier, "135790");
		// Passes the cashier's own result code and intent to the detail, just as a real return
		// from the cashier would.
		shadowOf(detail).receiveResult(toCashier, shadowOf(desk).getResultCode(), shadowOf(desk).getResultIntent());

		waitFor(() -> "待发货".equals(text(detail, R.id.order_status_tv)));
		assertEquals(View.GONE, detail.findViewById(R.id.bottom_action_bar_layout).getVisibility());
		assertTrue(PayRoutes.isPaid(no));
		// ¥500.00 − ¥113.00 = ¥387.00; compareTo ignores BigDecimal scale, whereas equals would
		// not.
		assertEquals(0, new java.math.BigDecimal("387.00").compareTo(PayRoutes.balance(m.id)));
		// After a payment, leaving with back reports RESULT_OK to whatever opened the detail.
		detail.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
	}
}
