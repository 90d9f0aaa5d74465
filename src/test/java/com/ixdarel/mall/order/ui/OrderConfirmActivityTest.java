/*
 * Tests OrderConfirmActivity reached from the shopping cart, using OrderTestBase's cart, address
 * and navigation helpers. rows flattens the confirmation list into the visible texts of each row
 * from index 1 on. Assertions can then find a store by name and read fixed offsets after it:
 * product, count, product total, freight and sum. The tests cover choosing or adding an address,
 * freight by store template and quantity, stores that cannot deliver disabling submit, freight
 * choices kept per store, and the pay items handed to the cashier.
 */
package com.ixdarel.mall.order.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixdarel.mall.R;
import com.ixdarel.mall.domain.IxdarelPayVo;
import com.ixdarel.mall.old.activity.AddressManageActivity;
import com.ixdarel.mall.views.uview.nicespinner.NiceSpinner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.OrderRoutes;
import stubserver.State;

public class OrderConfirmActivityTest extends OrderTestBase {

	/** The texts of the confirmation's rows that show: shops, products, freight and sums, in list order. */
	private static List<String> rows(OrderConfirmActivity confirm) {
		ListView list = confirm.findViewById(R.id.confirm_list);
		List<String> texts = new ArrayList<>();
		int[] ids = { R.id.shop_name_tv, R.id.product_name_tv, R.id.product_num_tv, R.id.price_product_total_tv,
				R.id.price_delivery_total_tv, R.id.price_delivery_total_tv2, R.id.price_sum_tv };
		// 第 0 行是收货地址和支付方式
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			// With a null convertView a fresh row is built each time, so the texts follow the
			// adapter's data and not what the screen last drew.
			View row = list.getAdapter().getView(i, null, list);
			for (int id : ids) {
				// A row where none of these ids are visible adds nothing.
				if (shows(row, id)) texts.add(((TextView) row.findViewById(id)).getText().toString());
			}
		}
		return texts;
	}

	private static boolean shows(View row, int id) {
		// Walks from the view up through its parents to the row, and any ancestor that is not
		// VISIBLE hides it; the id must exist in the row, or findViewById returns null and the
		// walk throws.
		for (View v = row.findViewById(id); v != row; v = (View) v.getParent()) {
			if (v.getVisibility() != View.VISIBLE) return false;
		}
		return true;
	}

	private static String text(OrderConfirmActivity confirm, int id) {
		return ((TextView) confirm.findViewById(id)).getText().toString();
	}

	@Test
	public void newUserAddsAnAddressSeesTheFreightOfEachStoreAndHandsTheOrdersToTheCashier() {
		State.Member m = login("13910000011", "secret10");
		// 33 × 2 gives the ¥66.00 and 168 × 1 the ¥168.00 product totals asserted below.
		putInCart(m.id, etpfRow("pf1002", "纯棉圆领T恤 2号", 33, 22, 2), farmerRow("fp0101", "普洱生茶 357克", 168, 20, 1, "T-FARM-1"));
		OrderConfirmActivity confirm = settleAllWithoutAddress(openCart());

		confirm.findViewById(R.id.submit_btn).performClick();
		// Submitting before any address is chosen only shows a toast.
		assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());

		// 选地址: 还没有地址, 新增一个再选它
		confirm.findViewById(R.id.deliver_address_layout).performClick();
		Intent toAddresses = started(confirm);
		// The address screen is opened in select mode.
		assertTrue(toAddresses.getBooleanExtra("selectAddres", false));
		AddressManageActivity addresses = buildFrom(toAddresses);
		// A new member has no addresses, so the empty view shows.
		waitFor(() -> addresses.findViewById(R.id.no_address).getVisibility() == View.VISIBLE);
		addresses.findViewById(R.id.add_address).performClick();
		addAddress(addresses, "张三", "13910000011", "广东", "广州市", "天河区", "体育西路1号");
		ListView list = addresses.findViewById(R.id.address_list);
		waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null && list.getAdapter().getCount() == 1);
		shadowOf(list).performItemClick(0);
		// In select mode, tapping an address finishes the screen with a result, which
		// receiveResult hands back.
		assertTrue(addresses.isFinishing());
		shadowOf(confirm).receiveResult(toAddresses, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
		// Totals appear only once freight has been worked out for the new address.
		waitFor(() -> text(confirm, R.id.price_total_tv).length() > 0);

		assertEquals("张三", text(confirm, R.id.receiver_name_tv));
		assertEquals("广东广州市天河区体育西路1号", text(confirm, R.id.receiver_address_tv));
		// 每个店铺按其运费模板和件数: 批发 快递 10 + 1 件续重 2; 农特产 快递 8 (另有同城配送)
		List<String> rows = rows(confirm);
		int etpf = rows.indexOf("易通批发");
		// Each store's sum adds its freight: 66 + 12 = 78, 168 + 8 = 176, and 78 + 176 = 254
		// overall.
		assertEquals("[易通批发, 纯棉圆领T恤 2号, ×2, ¥66.00, 快递：¥12.00 ▼, ¥78.00]", rows.subList(etpf, etpf + 6).toString());
		int farm = rows.indexOf("农特产直供店");
		assertEquals("[农特产直供店, 普洱生茶 357克, ×1, ¥168.00, 快递：¥8.00 ▼, ¥176.00]", rows.subList(farm, farm + 6).toString());
		assertEquals("¥254.00", text(confirm, R.id.price_total_tv));

		Intent toCashier = submit(confirm);
		ArrayList<IxdarelPayVo> pay = toCashier.getParcelableArrayListExtra("data");
		assertTrue(toCashier.getBooleanExtra("isFromShop", false));
		assertEquals(2, pay.size());
		// 第一笔带全部金额, 其余为 0
		assertEquals(254.0, pay.get(0).getOrderAmount(), 0.001);
		assertEquals(0.0, pay.get(1).getOrderAmount(), 0.001);
		// The server-side totals of both orders must still add up to 254.
		double sum = 0;
		for (IxdarelPayVo vo : pay) {
			JSONObject order = OrderRoutes.order(vo.getOrderGroupId());
			assertEquals(m.id, order.getString("memberId"));
			assertEquals("待付款", order.getString("orderStatusName"));
			sum += order.getDoubleValue("totalAmount");
		}
		assertEquals(254.0, sum, 0.001);
		// Pay items are not ordered by store, so the farm order is found by its store name.
		JSONObject farmOrder = OrderRoutes.order(pay.get(0).getOrderGroupId()).getString("storeName").equals("农特产直供店")
				? OrderRoutes.order(pay.get(0).getOrderGroupId()) : OrderRoutes.order(pay.get(1).getOrderGroupId());
		assertEquals(8.0, farmOrder.getDoubleValue("deliveryFee"), 0.001);
		// Submitting clears the cart rows.
		waitFor(() -> cartRows(m.id).isEmpty());
	}

	/** The confirmation for a member with no address yet: nothing to work the freight out for. */
	private static OrderConfirmActivity settleAllWithoutAddress(ShoppingCartActivity cart) {
		// Selects every cart row before settling.
		cart.findViewById(R.id.settlement_choose_all_layout).performClick();
		cart.findViewById(R.id.settlement_layout).performClick();
		OrderConfirmActivity confirm = next(cart, OrderConfirmActivity.class);
		// With no address there is no freight to wait for, so a fixed idle has to do.
		idle(500);
		return confirm;
	}

	private static AddressManageActivity buildFrom(Intent in) {
		return org.robolectric.Robolectric.buildActivity(AddressManageActivity.class, in).setup().get();
	}

	@Test
	public void aStoreThatCannotDeliverToTheDefaultAddressBlocksTheSubmit() {
		State.Member m = login("13910000012", "secret10");
		addAddress("李四", "13910000012", "广东", "广州市", "越秀区", "北京路2号");
		addAddress("李四", "13910000012", "北京", "北京市", "朝阳区", "建国路3号");
		// 第一条地址是默认地址, 确认页先用它
		putInCart(m.id, farmerRow("fp0105", "普洱茶礼盒 5号", 165, 15, 1, "T-LOCAL-1"));
		OrderConfirmActivity confirm = settleAll(openCart());
		assertEquals("广东广州市越秀区北京路2号", text(confirm, R.id.receiver_address_tv));
		assertTrue(confirm.findViewById(R.id.submit_btn).isEnabled());

		// 换成北京的地址: 该运费模板只送广东
		confirm.findViewById(R.id.deliver_address_layout).performClick();
		Intent toAddresses = started(confirm);
		AddressManageActivity addresses = buildFrom(toAddresses);
		ListView list = addresses.findViewById(R.id.address_list);
		waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 2);
		// Index 1 is the second address, the Beijing one.
		shadowOf(list).performItemClick(1);
		shadowOf(confirm).receiveResult(toAddresses, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
		waitFor(() -> text(confirm, R.id.receiver_address_tv).startsWith("北京"));
		// Freight is worked out again for Beijing, and submit turns off when the template cannot
		// deliver there.
		waitFor(() -> !confirm.findViewById(R.id.submit_btn).isEnabled());
		assertEquals("不可配送", ((Button) confirm.findViewById(R.id.submit_btn)).getText().toString());
		// The store's freight cell reads 该地区暂不可配送.
		assertTrue(rows(confirm).contains("该地区暂不可配送"));
	}

	@Test
	public void aProductWithoutFreightTemplateBlocksTheSubmit() {
		State.Member m = login("13910000013", "secret10");
		addAddress("王五", "13910000013", "广东", "东莞市", "南城区", "鸿福路4号");
		// jdRow is given no template argument, unlike farmerRow.
		putInCart(m.id, farmerRow("fp0101", "普洱生茶 357克", 168, 20, 1, "T-FARM-1"), jdRow("jd2001", "畅想 5G 手机 红色", 1999, 15, 1));
		OrderConfirmActivity confirm = settleAll(openCart());

		assertFalse(confirm.findViewById(R.id.submit_btn).isEnabled());
		assertEquals("不可配送", ((Button) confirm.findViewById(R.id.submit_btn)).getText().toString());
		List<String> rows = rows(confirm);
		int jd = rows.indexOf("京东商城");
		// Offset 4 after the store name is the freight cell, after the product, count and product
		// total.
		assertEquals("该地区暂不可配送", rows.get(jd + 4));
		int farm = rows.indexOf("农特产直供店");
		assertEquals("快递：¥8.00 ▼", rows.get(farm + 4));
	}

	@Test
	public void aFreightTypeChosenForOneStoreStaysWhenAnotherStoreChoosesItsOwn() {
		State.Member m = login("13910000014", "secret10");
		addAddress("赵六", "13910000014", "广东", "广州市", "天河区", "体育西路5号");
		putInCart(m.id, etpfRow("pf1002", "纯棉圆领T恤 2号", 33, 22, 2), farmerRow("fp0101", "普洱生茶 357克", 168, 20, 1, "T-FARM-1"));
		OrderConfirmActivity confirm = settleAll(openCart());
		waitFor(() -> "¥254.00".equals(text(confirm, R.id.price_total_tv)));
		// 批发改 EMS (20 + 1 件续重 5), 再把农特产改为同城配送 (包邮): 批发仍是 EMS
		chooseFreight(confirm, "易通批发", 1);
		// EMS for the wholesale store costs 20 + 5 = 25 instead of 12, so 254 + 13 = 267.
		assertEquals("¥267.00", text(confirm, R.id.price_total_tv));
		chooseFreight(confirm, "农特产直供店", 1);
		// Local delivery is free instead of 8, so 267 − 8 = 259; had the wholesale choice reset,
		// the total would be 254 − 8 = 246.
		assertEquals("¥259.00", text(confirm, R.id.price_total_tv));
	}

	/** Picks the freight type at the index in the spinner of the store's price row. */
	private static void chooseFreight(OrderConfirmActivity confirm, String store, int index) {
		ListView list = confirm.findViewById(R.id.confirm_list);
		// Keeps the latest visible store name, because the freight spinner sits in a later row
		// than that name; the first visible spinner after it belongs to the store.
		String shop = null;
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (shows(row, R.id.shop_name_tv)) shop = ((TextView) row.findViewById(R.id.shop_name_tv)).getText().toString();
			NiceSpinner spinner = row.findViewById(R.id.price_delivery_total_tv);
			if (store.equals(shop) && shows(row, R.id.price_delivery_total_tv)) {
				// Clicking an item of the spinner's dropdown list picks it as a tap would.
				spinner.getmListView().performItemClick(null, index, index);
				return;
			}
		}
		// Reached when the store is absent or has no visible spinner, as when it cannot deliver to
		// the address.
		throw new AssertionError("no freight choice for " + store);
	}
}
