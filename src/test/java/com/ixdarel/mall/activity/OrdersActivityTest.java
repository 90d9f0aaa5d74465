/*
 * Tests the older mall order flow: the submit through ApiOrder.PostMallOrder, and the order lists
 * of OrdersActivity and MyMallorderActivity. member() logs in through OlderLogin and saves a bound
 * ETM, and only then can submit() place orders for that member's id. submit() turns the four-way
 * callback into a single returned value and blocks until one of them fires. Stored orders are then
 * read back from the stub server through OldSeed. The list screens are polled with waitFor because
 * they fill from server replies.
 */
package com.ixdarel.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.Views;
import com.ixdarel.mall.data.AdressInfo;
import com.ixdarel.mall.data.api.ApiOrder;
import com.ixdarel.mall.data.cart.CartExpandbleProductInfo;
import com.ixdarel.mall.data.manager.UserManager;
import com.ixdarel.mall.data.order.DelevFeeModle;
import com.ixdarel.mall.old.bindEtm.BindETMManager;
import com.ixdarel.mall.old.http.StateUICallback;
import com.ixdarel.mall.old.wujixian.modle.WuxianjiETMModle;
import com.ixdarel.mall.web.OlderLogin;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import stubserver.OldSeed;
import stubserver.State;

/**
 * The older mall orders: the order submit of 确认订单 (ApiOrder.PostMallOrder, ETMAPI ShopLocalOrder) and the order
 * lists of 我的订单 (OrdersActivity) and 商城订单 (MyMallorderActivity) (ORDERAPI Order). The submit is made through ApiOrder as OrderAffrimActivity calls
 * it: that screen lists only the Wuxianji shop, whose fee query goes to the Wuxianji store's API.
 */
public class OrdersActivityTest extends ServerTest {

	@Before
	public void olderLogout() {
		OlderLogin.reset();
	}

	/**
	 * Public and static so that other tests can build cart items. Every item is in shop S14 with
	 * the same delivery fee model, so one submit's items all belong to one shop.
	 */
	public static CartExpandbleProductInfo item(String id, String name, String price, int num) {
		CartExpandbleProductInfo p = new CartExpandbleProductInfo();
		p.setProductId(id);
		p.setName(name);
		p.setSaleprice(price);
		p.setNum(num);
		p.setShopId("S14");
		p.setShopName("社区店");
		p.setImageUrl("http://img.shop.example/" + id + ".jpg");
		p.setDeleFee(new DelevFeeModle("D1", "卖家承担运费"));
		return p;
	}

	private static AdressInfo address() {
		AdressInfo a = new AdressInfo();
		a.setTruename("周八");
		a.setMobile("13914000309");
		a.setProvince("广东");
		a.setCity("广州市");
		a.setDistrict("天河区");
		a.setAddress("体育西路8号");
		a.setLocationpath("44,4401,440106");
		return a;
	}

	/** The member of the older login (OlderLogin), with a bound store terminal as the submit needs. */
	private static State.Member member(String mobile, String password) {
		// The login comes first, and the ETM is then saved for the app. The member record returned
		// is the server's own, and its id is what the tests pass as memberId.
		OlderLogin.logIn(new Intent(), mobile, password);
		WuxianjiETMModle etm = new WuxianjiETMModle();
		etm.setEtmSerial("ETM1401");
		BindETMManager.getInstance(RuntimeEnvironment.getApplication()).saveETM(etm);
		return server().state.memberByName(mobile);
	}

	/** The submit's outcome: the reply text, or the failure. */
	public static Object submit(List<CartExpandbleProductInfo> items, String memberId) {
		// A one-element array lets the anonymous callback store its result. Null means no callback
		// has fired yet.
		Object[] out = new Object[1];
		ApiOrder.instance().PostMallOrder(items, memberId, "周八", address(), new StateUICallback<String>() {
			@Override
			public void onCompleted(String data) {
				out[0] = data;
			}

			@Override
			public void onFailed(Throwable errorInfo) {
				out[0] = errorInfo;
			}

			@Override
			public void StateFalse(String status) {
				out[0] = status;
			}

			@Override
			public void JSONError(JSONException ex) {
				out[0] = ex;
			}
		});
		// Waits until any of the four callbacks has run. Both onCompleted and StateFalse deliver a
		// String, so the returned type alone does not tell success from a refused status. onFailed
		// and JSONError deliver a Throwable.
		waitFor(() -> out[0] != null);
		return out[0];
	}

	/** 我的订单 opened on a tab the way the member centre opens it. */
	private static OrdersActivity orders(int index) {
		// The "index" extra picks the starting tab. The test below uses 1 for the to-pay tab and 3
		// for the done tab.
		return Robolectric.buildActivity(OrdersActivity.class, new Intent().putExtra("index", index)).setup().get();
	}

	@Test
	public void placedOrdersShowUnderToPayAndNotUnderDone() {
		State.Member m = member("13914000301", "pass14301");
		assertEquals(m.id, UserManager.instance(RuntimeEnvironment.getApplication()).getUserData().getData().getMember()[0].getMEMBER_ID());
		// Two items become two orders. The rice order is 45.50 × 2 = 91.00 and the oil order is 68
		// × 1 = 68.00, which matches the stored OrderPrice values checked below.
		Object reply = submit(Arrays.asList(item("P1", "有机大米", "45.50", 2), item("P2", "花生油", "68", 1)), m.id);
		// The success reply is parsed as a JSON array with one entry per created order, and the
		// entries share a GroupId.
		JSONArray made = JSON.parseArray((String) reply);
		assertEquals(2, made.size());
		assertEquals(made.getJSONObject(0).getString("GroupId"), made.getJSONObject(1).getString("GroupId"));
		// The stored orders come back in item order, so index 0 is the rice and index 1 is the
		// oil.
		List<JSONObject> kept = OldSeed.orders(m);
		assertEquals("91.00", kept.get(0).getString("OrderPrice"));
		assertEquals("68.00", kept.get(1).getString("OrderPrice"));

		OrdersActivity toPay = orders(1);
		String rice = "订单编号：" + kept.get(0).getString("OrderNum");
		String oil = "订单编号：" + kept.get(1).getString("OrderNum");
		// Each order number must appear as an exact text with its label prefix, because shownTexts
		// is matched by equality.
		waitFor(() -> Views.shownTexts(toPay.getWindow().getDecorView()).containsAll(Arrays.asList(rice, oil, "￥91.00")));
		assertTrue(Views.shownTexts(toPay.getWindow().getDecorView()).contains("待付款"));

		OrdersActivity done = orders(3);
		// The done tab must show the empty-list message exactly twice before the check goes on.
		waitFor(() -> Views.shownTexts(done.getWindow().getDecorView()).stream().filter("暂时没有此类订单哦"::equals).count() == 2);
		assertFalse(Views.shownTexts(done.getWindow().getDecorView()).contains(rice));

		// 商城订单 (from 我的订单's first entry), on its 全部 tab
		MyMallorderActivity mall = Robolectric.buildActivity(MyMallorderActivity.class).setup().get();
		waitFor(() -> Views.shownTexts(mall.getWindow().getDecorView()).containsAll(Arrays.asList(rice, "订单价格：￥91.00", "订单状态：待付款")));
	}

	@Test
	public void anUnknownMemberOrANoughtQuantityIsRefused() {
		State.Member m = member("13914000302", "pass14302");
		// A quantity of 0 and an unknown member id must each end in an exception. A StateFalse
		// string reply would fail these checks, and nothing may be stored for the member.
		assertTrue(submit(Arrays.asList(item("P3", "面粉", "20", 0)), m.id) instanceof Exception);
		assertTrue(submit(Arrays.asList(item("P3", "面粉", "20", 1)), "M-none") instanceof Exception);
		assertEquals(0, OldSeed.orders(m).size());
	}
}
