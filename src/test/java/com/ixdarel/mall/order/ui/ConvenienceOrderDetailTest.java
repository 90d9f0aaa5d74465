/*
 * Logs in a member, puts top-up orders on the server through PayRoutes and OrderRoutes, then opens
 * OrderDetailActivity through OrderDetailScreen and reads its texts. One test runs end to end: the
 * oil-card screen places the order, the order number comes from the cashier intent, and the order
 * list fragment's row starts the detail. The helpers order and detailOrder build one detail row
 * from key and value pairs. order attaches it as a JSON array under the list key, while
 * detailOrder attaches it as JSON text under a key inside "detail".
 */
package com.ixdarel.mall.order.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixdarel.mall.OrderDetailScreen;
import com.ixdarel.mall.PtrLooper;
import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.activity.oilcard.OilCardReChargeActivity;
import com.ixdarel.mall.domain.IxdarelPayVo;
import com.ixdarel.mall.response.order.JavaApiQueryOrdersResponse.Order;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.OrderRoutes;
import stubserver.PayRoutes;
import stubserver.State;

/**
 * The detail screens of the convenience orders (mobile, data, oil-card, credit-card and fixed-line top-ups): an
 * order placed on its screen opens its detail from the order list; the detail of each kind is shown from an order
 * put on the server as OrderRoutes.add lists one, with the detail its screen reads.
 */
public class ConvenienceOrderDetailTest extends ServerTest {

	@Test
	public void anOilCardOrderPlacedOnItsScreenOpensItsDetailFromTheOrderList() {
		login("13908000062", "pass8m");
		OilCardReChargeActivity oil = Robolectric.buildActivity(OilCardReChargeActivity.class, new Intent()).setup().get();
		((EditText) oil.findViewById(R.id.oilCardNo_et)).setText("1000113100012345678");
		// Entering a card number brings up the holder name, so the test waits for that before
		// going on.
		waitFor(() -> "王建国".equals(((TextView) oil.findViewById(R.id.cardholder_tv)).getText().toString()));
		((TextView) oil.findViewById(R.id.cardholdermobile_tv)).setText("13908000062");
		oil.findViewById(R.id.btn_card_100).performClick();
		oil.findViewById(R.id.tv_order_now).performClick();
		// A one-element array lets the lambda keep the intent it finds.
		Intent[] confirm = new Intent[1];
		waitFor(() -> (confirm[0] = shadowOf(oil).getNextStartedActivity()) != null);
		// The cashier intent carries IxdarelPayVo items under "data", and the first item's group
		// id is the order number.
		String no = confirm[0].<IxdarelPayVo>getParcelableArrayListExtra("data").get(0).getOrderGroupId();

		OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class)).setup().get();
		ExpandableListView[] elv = new ExpandableListView[1];
		// The list sits in a fragment that appears later, so the lambda returns false until the
		// fragment, its view, the expandable list and exactly one group all exist.
		PtrLooper.waitFor(() -> {
			Fragment f = list.getSupportFragmentManager().findFragmentById(R.id.order_list_container);
			elv[0] = f == null || f.getView() == null ? null : f.getView().findViewById(R.id.order_list_eLv);
			return elv[0] != null && elv[0].getExpandableListAdapter() != null && elv[0].getExpandableListAdapter().getGroupCount() == 1;
		});
		ExpandableListAdapter rows = elv[0].getExpandableListAdapter();
		assertEquals(no, ((Order) rows.getGroup(0)).getOrderId());
		// The child row is built straight from the adapter with no convertView, so it can be read
		// and clicked without a layout pass.
		View row = rows.getChildView(0, 0, false, null, elv[0]);
		assertEquals("油卡充值", ((TextView) row.findViewById(R.id.product_name)).getText().toString());
		// The row shows only the last 8 digits of the card number.
		assertEquals("卡号后8位：12345678", ((TextView) row.findViewById(R.id.product_describe1_tv)).getText().toString());
		row.performClick();
		Intent toDetail = shadowOf(list).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), toDetail.getComponent().getClassName());
		OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, toDetail).setup().get();
		// charge_price_tv may not exist until the detail has laid out this order type, so the null
		// check comes first.
		waitFor(() -> detail.findViewById(R.id.charge_price_tv) != null
				&& "持卡人:王建国  13908000062".equals(OrderDetailScreen.text(detail, R.id.charge_price_tv)));
		assertEquals("中石化 1000113100012345678", OrderDetailScreen.text(detail, R.id.phone_num_tv));
		assertEquals(no, OrderDetailScreen.text(detail, R.id.order_no_tv));
		assertEquals("¥100.00", OrderDetailScreen.text(detail, R.id.product_price_sum_tv));
	}

	@Test
	public void showsTheTopUpOrdersOfEachKind() {
		State.Member m = login("13908000061", "pass8l");
		// The amount paid, 49.75, differs from the face value of 50, and each is shown in its own
		// field.
		OrderDetailActivity mobile = OrderDetailScreen.open(order(m, 4, "手机充值", 49.75, "chargeOrderDetailVOsList",
				"accountNo", "13907000088", "amount", "50"));
		assertEquals("13907000088", OrderDetailScreen.text(mobile, R.id.phone_num_tv));
		// The face value is shown with two decimals: "50" becomes 面值：50.00元.
		assertEquals("面值：50.00元", OrderDetailScreen.text(mobile, R.id.charge_price_tv));
		assertEquals("¥49.75", OrderDetailScreen.text(mobile, R.id.product_price_sum_tv));

		OrderDetailActivity flow = OrderDetailScreen.open(order(m, 19, "流量充值", 20, "flowOrderDetailVOsList",
				"mobile", "13907000089", "prdName", "移动-150M", "effRange", "2016.05.01到2016.05.31"));
		assertEquals("13907000089", OrderDetailScreen.text(flow, R.id.phone_num_tv));
		// prdName 移动-150M shows only the part after the dash: 流量：150M.
		assertEquals("流量：150M", OrderDetailScreen.text(flow, R.id.charge_price_tv));

		OrderDetailActivity oil = OrderDetailScreen.open(order(m, 22, "油卡充值", 500, "oilOrderDetailVOsList",
				"cardNumber", "1000113100012345678", "cardType", "0", "cardHolderName", "王建国", "cardHolderPhone", "13907000090"));
		// cardType "0" puts a company prefix before the card number.
		assertEquals("中石化 1000113100012345678", OrderDetailScreen.text(oil, R.id.phone_num_tv));
		assertEquals("持卡人:王建国  13907000090", OrderDetailScreen.text(oil, R.id.charge_price_tv));
		// An order made by PayRoutes.newOrder shows as awaiting payment (待付款).
		assertEquals("待付款", OrderDetailScreen.text(oil, R.id.order_status_tv));

		// 信用卡还款、固话宽带: 订单详情走新接口, 明细是 JSON 文本
		OrderDetailActivity credit = OrderDetailScreen.open(detailOrder(m, 14, "信用卡还款", 1001, "creditOrderDetailVOs",
				"creditCardNumber", "6225750000001234", "creditCardAccount", "王建国", "repaymentAmount", "1000", "repaymentFee", "1.00"));
		// The card number is cut to its last four digits, and the holder goes through
		// Utils.maskRealName, so the expected text uses the same call.
		assertEquals("还款卡号：*** 1234(" + com.ixdarel.mall.utils.Utils.maskRealName("王建国") + ")", OrderDetailScreen.text(credit, R.id.phone_num_tv));
		OrderDetailActivity broadband = OrderDetailScreen.open(detailOrder(m, 21, "固话充值", 50, "broanbandDetailDTOs",
				"rechargeNumber", "020-38881234", "rechargeType", "1", "operateShop", "1"));
		assertEquals("固话充值", OrderDetailScreen.text(broadband, R.id.product_name_tv));
		assertEquals("充值账户：020-38881234", OrderDetailScreen.text(broadband, R.id.phone_num_tv));
		// operateShop "1" turns into a carrier name on the detail.
		assertEquals("运营商:中国电信", OrderDetailScreen.text(broadband, R.id.carrieroperator_tv));
	}

	@Test
	public void anOrderListedWithoutItsDetailRowStillShowsItsAmount() {
		State.Member m = login("13908000063", "pass8n");
		// 水费、电费、煤气、固话宽带、油卡、代收货款: 服务端只列出订单, 没有明细行
		for (int type : new int[] { 16, 17, 18, 21, 22, 23 }) {
			// Each type gets its own fresh order, and the detail must still show ¥30.00 from the
			// order's own amount.
			String no = PayRoutes.newOrder(m.id, 30, "缴费");
			OrderRoutes.add(m.id, no, type, "缴费", 30, 30, "缴费");
			OrderDetailActivity detail = OrderDetailScreen.open(no);
			waitFor(() -> detail.findViewById(R.id.product_price_sum_tv) != null
					&& "¥30.00".equals(OrderDetailScreen.text(detail, R.id.product_price_sum_tv)));
		}
	}

	/** An unpaid order whose detail the newer query returns: one row as the JSON text under textKey; its number. */
	private static String detailOrder(State.Member m, int type, String name, double amount, String textKey, String... kv) {
		String no = PayRoutes.newOrder(m.id, amount, name);
		JSONObject row = new JSONObject();
		// kv alternates keys and values; an odd count throws ArrayIndexOutOfBoundsException at
		// kv[i + 1].
		for (int i = 0; i < kv.length; i += 2) row.put(kv[i], kv[i + 1]);
		JSONArray list = new JSONArray();
		list.add(row);
		JSONObject detail = new JSONObject();
		// The list is stored as its JSON text, not as an array.
		detail.put(textKey, list.toJSONString());
		// The value add returns is the order object, and the detail object is attached to it;
		// amount is passed for both amounts.
		OrderRoutes.add(m.id, no, type, name, amount, amount, name).put("detail", detail);
		return no;
	}

	/** An unpaid order of the member listed with one detail row (key, value pairs) under listKey; its number. */
	private static String order(State.Member m, int type, String name, double amount, String listKey, String... kv) {
		String no = PayRoutes.newOrder(m.id, amount, name);
		JSONObject row = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) row.put(kv[i], kv[i + 1]);
		JSONArray list = new JSONArray();
		list.add(row);
		// Unlike detailOrder, the row list is attached as an array directly under listKey.
		OrderRoutes.add(m.id, no, type, name, amount, amount, name).put(listKey, list);
		return no;
	}
}
