/*
 * Tests the older product detail screen, opened with a product id and the store id from
 * WuxianjiConfig. Spec and quantity come from SelectQtyFragmentActivity and the province from
 * ChooseProvinceFragmentActivity. Both are built from the intent the detail started, and their
 * result is handed back with receiveResult, which is how the detail learns the choice. Checks
 * cover the freight summary, favourites, stock checks on confirm, buy-now into order confirmation
 * and the cart row.
 */
package com.ixdarel.mall.old.wujixian.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.Views;
import com.ixdarel.mall.database.IxdarelDatabase;
import com.ixdarel.mall.database.ProductPriceTableModel;
import com.ixdarel.mall.old.wujixian.Config.WuxianjiConfig;
import com.ixdarel.mall.order.ui.OrderConfirmActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

public class ProductDetailsFragmentActivityTest extends ServerTest {

	/** The app's database singleton outlives a test's app; each test starts on its own database. */
	@Before
	public void closeStaleDatabase() {
		IxdarelDatabase.getInstance(RuntimeEnvironment.getApplication()).Close();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static ProductDetailsFragmentActivity open(String id) {
		// Besides the product id, the detail needs the store id from WuxianjiConfig.
		Intent i = new Intent().putExtra("id", id).putExtra("storeId", WuxianjiConfig.shopID);
		ProductDetailsFragmentActivity a = Robolectric.buildActivity(ProductDetailsFragmentActivity.class, i).setup().get();
		// Returns only once the freight line has text, which these tests treat as the page having
		// loaded.
		waitFor(() -> text(a, R.id.tv_youfei).length() > 0);
		return a;
	}

	@Test
	public void choosesASpecAndQuantityAndPutsItInTheCartOrBuysItNow() {
		// login returns the member, whose id keys the favourites and cart rows read below.
		State.Member m = login("13914400001", "pass40001");
		ProductDetailsFragmentActivity a = open("wx5001");
		assertEquals("增健口服液", text(a, R.id.tv_proname));
		assertEquals("¥268.00", text(a, R.id.tv_xsprice));
		assertEquals("广东", text(a, R.id.tv_address));
		// Each freight type is followed by three spaces, and prices have one decimal.
		assertEquals("快递 ¥8.0   EMS ¥20.0   ", text(a, R.id.tv_youfei));
		// 收藏记下售价, 不是市场价
		a.findViewById(R.id.ll_shouchang).performClick();
		assertEquals(268.0, IxdarelDatabase.getInstance(a).findCollectProducts(m.id).get(0).getSalePrice(), 0.001);

		// 未选规格不能加入购物车
		a.findViewById(R.id.btn_joincart).performClick();
		assertEquals("请选择商品规格!", ShadowToast.getTextOfLatestToast());

		// The spec row starts the quantity picker and expects a result back.
		a.findViewById(R.id.rl_ggtype).performClick();
		Intent started = shadowOf(a).getNextStartedActivity();
		SelectQtyFragmentActivity qty = Robolectric.buildActivity(SelectQtyFragmentActivity.class, started).setup().get();
		View specs = qty.findViewById(R.id.spec_exlist);
		// Waiting for 单瓶 makes sure the spec list has loaded before 礼盒 is tapped.
		waitFor(() -> Views.withText(specs, "单瓶") != null);
		// 礼盒无货：确定时不足
		Views.withText(specs, "礼盒").performClick();
		idle(100);
		// The stock line follows the chosen spec: 0 for 礼盒, and 6 for 单瓶 below.
		assertEquals("库存0件", text(qty, R.id.stock));
		qty.findViewById(R.id.confirm_btn).performClick();
		assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
		Views.withText(specs, "单瓶").performClick();
		idle(100);
		assertEquals("库存6件", text(qty, R.id.stock));
		((EditText) qty.findViewById(R.id.num_et)).setText("7");
		// Resets the toasts so the next assertion cannot pass on the earlier 库存不足.
		ShadowToast.reset();
		qty.findViewById(R.id.confirm_btn).performClick();
		assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
		((EditText) qty.findViewById(R.id.num_et)).setText("2");
		qty.findViewById(R.id.confirm_btn).performClick();
		// Hands the picker's result to the detail as the system would on finish; only then do spec
		// and quantity show.
		shadowOf(a).receiveResult(started, shadowOf(qty).getResultCode(), shadowOf(qty).getResultIntent());
		assertEquals("单瓶", text(a, R.id.tv_procolor));
		assertEquals("2", text(a, R.id.tv_pronum));

		// 立即购买: 确认订单列出这件商品, 规格和数量
		a.findViewById(R.id.btn_buy).performClick();
		OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		waitFor(() -> Views.withText(confirm.getWindow().getDecorView(), "增健口服液") != null);
		List<String> shown = Views.shownTexts(confirm.getWindow().getDecorView());
		// containsAll ignores order and extra texts, and the message lists everything shown if one
		// text is missing.
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("单瓶", "×2", "¥596.00")));

		a.findViewById(R.id.btn_joincart).performClick();
		// The badge reads 2 because the single row holds quantity 2, as checked below.
		waitFor(() -> "2".equals(text(a, R.id.cart_num_tv)));
		List<ProductPriceTableModel> rows = IxdarelDatabase.getInstance(a).getUserCartProductV2(m.id);
		// The unique id is the product id and the spec id joined by an underscore.
		assertEquals("wx5001_wxs5001a", rows.get(0).getUniqueId());
		assertEquals(2, rows.get(0).getNum());
	}

	@Test
	public void deliveryFeeForTheChosenProvince() {
		ProductDetailsFragmentActivity a = open("wx5002");
		assertEquals("快递 ¥6.0   ", text(a, R.id.tv_youfei));
		// The address row starts the province picker and expects a result back.
		a.findViewById(R.id.rl_address).performClick();
		Intent started = shadowOf(a).getNextStartedActivity();
		ChooseProvinceFragmentActivity provinces = Robolectric.buildActivity(ChooseProvinceFragmentActivity.class, started)
				.setup().get();
		ListView list = provinces.findViewById(R.id.province_list);
		// Searches by text rather than by position, so the province order does not matter; the
		// index stays -1 if the province is absent.
		int xinjiang = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if ("新疆".equals(list.getAdapter().getItem(i))) xinjiang = i;
		}
		shadowOf(list).performItemClick(xinjiang);
		shadowOf(a).receiveResult(started, shadowOf(provinces).getResultCode(), shadowOf(provinces).getResultIntent());
		// 新疆不在配送范围：没有运费可选
		waitFor(() -> "新疆".equals(text(a, R.id.tv_address)) && text(a, R.id.tv_youfei).isEmpty());
	}
}
