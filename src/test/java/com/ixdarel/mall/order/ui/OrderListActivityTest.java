/*
 * Exercises OrderListActivity: status tabs and a type popup put an OrderListFragment into
 * order_list_container. Each fragment shows orders as groups of an ExpandableListView whose last
 * child row holds the sum and the pay button. Orders are placed with inherited helpers against the
 * test server. The cashier and detail screens are built by hand from the intents the list records,
 * and results are handed back with receiveResult. shown is the wait every navigation helper ends
 * in, so later reads see the chosen fragment's loaded list.
 */
package com.ixdarel.mall.order.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdarel.mall.CashierPay;
import com.ixdarel.mall.PtrLooper;
import com.ixdarel.mall.R;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.domain.IxdarelPayVo;
import com.ixdarel.mall.order.ui.OrderListActivity.OrderStatusCategory;
import com.ixdarel.mall.pay.IxdarelAccountV2PayActivity;
import com.ixdarel.mall.response.order.JavaApiQueryOrdersResponse.Order;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.OrderRoutes;
import stubserver.PayRoutes;
import stubserver.State;
import stubserver.StubServer;

public class OrderListActivityTest extends OrderTestBase {

	/** The order list as the home page's "my orders" opens it, once its first page has come. */
	static OrderListActivity openOrders() {
		OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class)).setup().get();
		shown(list, OrderStatusCategory.All);
		return list;
	}

	/** Taps the status tab and waits for its list. */
	static ExpandableListView tab(OrderListActivity list, OrderStatusCategory category) {
		ViewGroup tabs = list.findViewById(R.id.order_status_tab_layout);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			// Each tab's tag holds its category, and only the tab whose tag is the same constant
			// is clicked.
			if (tabs.getChildAt(i).getTag() == category) tabs.getChildAt(i).performClick();
		}
		return shown(list, category);
	}

	/** The list of the fragment showing this status once it has loaded; the header's scroll is run to its end. */
	static ExpandableListView shown(OrderListActivity list, OrderStatusCategory category) {
		return shown(list, category, null);
	}

	/** As above, for a fragment of this order type (null: any). */
	static ExpandableListView shown(OrderListActivity list, OrderStatusCategory category, Eenum.OrderType type) {
		// Keeps polling while the container still holds another category's or type's fragment, or
		// one without a view. The list is taken as loaded once either the list or the empty layout
		// is visible, so stale rows of the previous tab are never read.
		PtrLooper.waitFor(() -> {
			Fragment f = list.getSupportFragmentManager().findFragmentById(R.id.order_list_container);
			if (!(f instanceof OrderListFragment) || ((OrderListFragment) f).getOrderCategory() != category
					|| type != null && ((OrderListFragment) f).getOrderType() != type || f.getView() == null) {
				return false;
			}
			return f.getView().findViewById(R.id.order_list_eLv).getVisibility() == View.VISIBLE
					|| f.getView().findViewById(R.id.order_list_empty_layout).getVisibility() == View.VISIBLE;
		});
		PtrLooper.run(1500);
		// Looks the fragment up again, because the one found inside the lambda is local to it.
		return list.getSupportFragmentManager().findFragmentById(R.id.order_list_container).getView()
				.findViewById(R.id.order_list_eLv);
	}

	/** Chooses the order type in the title's type list and waits for its list. */
	static ExpandableListView type(OrderListActivity list, OrderStatusCategory category, Eenum.OrderType type) {
		list.findViewById(R.id.order_type_tv).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView types = popup.getContentView().findViewById(R.id.order_type_lv);
		for (int i = 0; i < types.getAdapter().getCount(); i++) {
			// Builds each row view to read its shown label and clicks the row whose label equals
			// type.getValue().
			View item = types.getAdapter().getView(i, null, types);
			if (type.getValue().equals(((TextView) item.findViewById(R.id.type_item_tv)).getText().toString())) {
				shadowOf(types).performItemClick(i);
			}
		}
		// The title then shows the chosen type, which proves the popup click took effect.
		assertEquals(type.getValue(), ((TextView) list.findViewById(R.id.order_type_tv)).getText().toString());
		return shown(list, category, type);
	}

	static List<Order> orders(ExpandableListView elv) {
		List<Order> orders = new ArrayList<>();
		ExpandableListAdapter a = elv.getExpandableListAdapter();
		for (int i = 0; i < a.getGroupCount(); i++) {
			orders.add((Order) a.getGroup(i));
		}
		return orders;
	}

	static List<String> ids(ExpandableListView elv) {
		List<String> ids = new ArrayList<>();
		for (Order o : orders(elv)) {
			ids.add(o.getOrderId());
		}
		return ids;
	}

	/** The group's row (store, status) as shown. */
	static String group(ExpandableListView elv, int i) {
		// The store name and the status are joined with a space, for example "农特产直供店 待付款".
		View v = elv.getExpandableListAdapter().getGroupView(i, true, null, elv);
		return ((TextView) v.findViewById(R.id.shopname)).getText() + " " + ((TextView) v.findViewById(R.id.orderstatus)).getText();
	}

	/** The group's last row: the sum and the pay button. */
	static View summary(ExpandableListView elv, int i) {
		ExpandableListAdapter a = elv.getExpandableListAdapter();
		// The last child index is the child count minus one, which is the summary row under the
		// products.
		return a.getChildView(i, a.getChildrenCount(i) - 1, true, null, elv);
	}

	/** Taps the order's first product: the order detail the list starts. */
	static OrderDetailActivity openDetail(OrderListActivity list, ExpandableListView elv, int i) {
		// Child 0 of a group is its first product row, which starts the detail screen for
		// REQUEST_CODE_ORDER_DETAIL.
		elv.getExpandableListAdapter().getChildView(i, 0, false, null, elv).performClick();
		OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
				startedForResult(list, OrderListFragment.REQUEST_CODE_ORDER_DETAIL)).setup().get();
		waitFor(() -> ((TextView) detail.findViewById(R.id.order_no_tv)).getText().length() > 0);
		return detail;
	}

	@Test
	public void paysAnOrderFromTheListAndFindsItUnderToDeliverWithItsDetail() {
		State.Member m = login("13910000021", "secret10");
		// Seeds a wallet with 500 and the password given to the cashier below.
		PayRoutes.wallet(m, "500.00", "135790");
		addAddress("赵六", "13910000021", "广东", "广州市", "天河区", "天河路5号");
		String no = orderIds(placeOrder(m, farmerRow("fp0101", "普洱生茶 357克", 168, 20, 1, "T-FARM-1"))).get(0);

		OrderListActivity list = openOrders();
		ExpandableListView elv = tab(list, OrderStatusCategory.WaitForPay);
		assertEquals("[" + no + "]", ids(elv).toString());
		assertEquals("农特产直供店 待付款", group(elv, 0));
		View sum = summary(elv, 0);
		assertEquals("共1件商品", ((TextView) sum.findViewById(R.id.total_num)).getText().toString());
		// 176.00 is the item price of 168 plus the shipping fee of 8.00 shown in the detail below.
		assertEquals("¥176.00", ((TextView) sum.findViewById(R.id.total_price)).getText().toString());

		sum.findViewById(R.id.pay_btn).performClick();
		Intent toCashier = startedForResult(list, OrderListFragment.REQUEST_CODE_PAY);
		assertEquals(IxdarelAccountV2PayActivity.class.getName(), toCashier.getComponent().getClassName());
		assertEquals(no, toCashier.<IxdarelPayVo>getParcelableArrayListExtra("data").get(0).getOrderGroupId());
		IxdarelAccountV2PayActivity desk = CashierPay.fromWallet(m, toCashier, "135790");
		assertEquals(Activity.RESULT_OK, shadowOf(desk).getResultCode());
		// The cashier's RESULT_OK is handed back to the list so that it reloads the current tab.
		shadowOf(list).receiveResult(toCashier, shadowOf(desk).getResultCode(), shadowOf(desk).getResultIntent());

		// After the result the pending tab reloads and no longer holds the paid order.
		elv = shown(list, OrderStatusCategory.WaitForPay);
		assertTrue(ids(elv).isEmpty());
		elv = tab(list, OrderStatusCategory.WaitForDeliver);
		assertEquals("[" + no + "]", ids(elv).toString());
		assertEquals("农特产直供店 待发货", group(elv, 0));
		// A paid order's summary row hides the pay button.
		assertEquals(View.GONE, summary(elv, 0).findViewById(R.id.pay_btn).getVisibility());

		OrderDetailActivity detail = openDetail(list, elv, 0);
		assertEquals("待发货", text(detail, R.id.order_status_tv));
		assertEquals("实付款：¥176.00", text(detail, R.id.order_pay_amount_tv));
		assertEquals("运费：¥8.00", text(detail, R.id.order_delivery_fee_tv));
		assertEquals("收货人：赵六", text(detail, R.id.receiver_name_tv));
		assertEquals("广东广州市天河区天河路5号", text(detail, R.id.receiver_address_tv));
		assertEquals("普洱生茶 357克", text(detail, R.id.product_name));
		assertEquals("易通富支付", text(detail, R.id.order_pay_method_tv));
		// A paid order's detail shows no bottom action bar.
		assertEquals(View.GONE, detail.findViewById(R.id.bottom_action_bar_layout).getVisibility());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void statusTabsShowOnlyTheMembersOrdersInThatState() {
		State.Member other = login("13910000022", "secret10");
		addAddress("钱七", "13910000022", "广东", "广州市", "天河区", "天河路6号");
		// Another member's order is placed first, so every count below also proves that the tabs
		// filter by member.
		placeOrder(other, farmerRow("fp0101", "普洱生茶 357克", 168, 20, 1, "T-FARM-1"));

		State.Member m = login("13910000023", "secret10");
		PayRoutes.wallet(m, "500.00", "135790");
		addAddress("孙八", "13910000023", "广东", "广州市", "越秀区", "北京路7号");
		Intent first = placeOrder(m, farmerRow("fp0101", "普洱生茶 357克", 168, 20, 1, "T-FARM-1"));
		String paid = orderIds(first).get(0);
		CashierPay.fromWallet(m, first, "135790");
		// One placement with rows from two stores yields the ids kept in two; with the paid order,
		// All shows three.
		List<String> two = orderIds(placeOrder(m, etpfRow("pf1002", "纯棉圆领T恤 2号", 33, 22, 1),
				farmerRow("fp0105", "普洱茶礼盒 5号", 165, 15, 1, "T-FARM-1")));

		OrderListActivity list = openOrders();
		ExpandableListView elv = shown(list, OrderStatusCategory.All);
		assertEquals(3, ids(elv).size());
		assertTrue(ids(elv).containsAll(two));
		assertTrue(ids(elv).contains(paid));
		assertEquals(two.size(), ids(tab(list, OrderStatusCategory.WaitForPay)).size());
		assertTrue(ids(tab(list, OrderStatusCategory.WaitForPay)).containsAll(two));
		assertEquals("[" + paid + "]", ids(tab(list, OrderStatusCategory.WaitForDeliver)).toString());
		elv = tab(list, OrderStatusCategory.Complete);
		assertTrue(ids(elv).isEmpty());
		View empty = list.getSupportFragmentManager().findFragmentById(R.id.order_list_container).getView()
				.findViewById(R.id.order_list_empty_layout);
		// An empty tab shows the empty layout instead of the list.
		assertEquals(View.VISIBLE, empty.getVisibility());

		// 按类型: 没有话费订单, 商城订单是这三笔
		tab(list, OrderStatusCategory.All);
		assertTrue(ids(type(list, OrderStatusCategory.All, Eenum.OrderType.MOBILE_ORDER_TYPE)).isEmpty());
		assertEquals(3, ids(type(list, OrderStatusCategory.All, Eenum.OrderType.SHOP_ORDER_TYPE)).size());
	}

	@Test
	public void anEmptyLaterPageStopsPagingUntilReload() throws ReflectiveOperationException {
		State.Member m = login("13910000024", "secret10");
		List<String> nos = new ArrayList<>();
		for (int i = 0; i < 21; i++) {
			nos.add(PayRoutes.newOrder(m.id, 10, "手机充值"));
			// Adds 21 unpaid orders, one more than the 20 the first page held in the book-list
			// test, so a second page is needed.
			OrderRoutes.add(m.id, nos.get(i), 4, "手机充值", 10, 10, "手机充值");
		}
		OrderListActivity list = openOrders();

		// Reads the server's private routes map so that the queryOrders handler can be wrapped and
		// restored.
		Field f = StubServer.class.getDeclaredField("routes");
		f.setAccessible(true);
		@SuppressWarnings("unchecked")
		Map<String, Function<StubServer.Req, Object>> routes = (Map<String, Function<StubServer.Req, Object>>) f.get(server());
		String key = "open.shop.example/open-web/webservices/rest/orders/queryOrders";
		Function<StubServer.Req, Object> query = routes.get(key);
		AtomicInteger secondPages = new AtomicInteger();
		routes.put(key, r -> {
			// 待付款第1页之后别处付了最早的一笔: 只剩20笔, 第2页是空的
			if (r.json.getJSONObject("dataMap").getIntValue("curPage") == 2 && secondPages.getAndIncrement() == 0) {
				PayRoutes.find(nos.get(0)).paidBy = "wallet";
			}
			return query.apply(r);
		});
		try {
			ExpandableListView elv = tab(list, OrderStatusCategory.WaitForPay);
			// The footer is the adapter's last view; it is gone once paging has stopped.
			View footer = elv.getAdapter().getView(elv.getAdapter().getCount() - 1, null, elv);
			AbsListView.OnScrollListener scroll = shadowOf(elv).getOnScrollListener();
			for (int i = 0; i < 3; i++) {
				PtrLooper.waitFor(() -> secondPages.get() > 0 && footer.getVisibility() == View.GONE);
				// Reports the list scrolled to its end three more times; each scroll would ask for
				// another page if paging had not stopped.
				scroll.onScroll(elv, 0, elv.getCount(), elv.getCount());
			}
			PtrLooper.waitFor(() -> footer.getVisibility() == View.GONE);
			// Exactly one page-2 request was made, so the empty page stopped further loading.
			assertEquals(1, secondPages.get());
			// The 20 orders of page 1 remain, and no order is lost or repeated by the empty page.
			assertEquals(20, ids(elv).size());
		} finally {
			// Puts the original handler back even when an assert fails, so the wrapper cannot
			// affect later requests.
			routes.put(key, query);
		}
	}
}
