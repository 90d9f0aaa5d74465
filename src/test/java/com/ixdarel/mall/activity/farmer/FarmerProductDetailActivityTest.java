/*
 * Tests FarmerProductDetailActivity, opened with a "ProductId" extra. open() waits until the title
 * fills or the screen finishes. A delivery area is set by clicking the address row and choosing
 * three levels with AreaPicker, and the freight then shows either as a spinner of delivery types
 * or as a plain text. Putting a product in the cart writes a row to IxdarelDatabase, while buying
 * now passes items to OrderConfirmActivity through OrderUtil under "cartItems". Because the
 * database singleton outlives each test's app, it is closed before every test.
 */
package com.ixdarel.mall.activity.farmer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixdarel.mall.AreaPicker;
import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.Views;
import com.ixdarel.mall.database.IxdarelDatabase;
import com.ixdarel.mall.database.ProductPriceTableModel;
import com.ixdarel.mall.order.OrderUtil;
import com.ixdarel.mall.order.model.CartProductItem;
import com.ixdarel.mall.order.ui.OrderConfirmActivity;
import com.ixdarel.mall.views.uview.nicespinner.NiceSpinner;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class FarmerProductDetailActivityTest extends ServerTest {

	/** The app's database singleton outlives a test's app; each test starts on its own database. */
	@Before
	public void closeStaleDatabase() {
		IxdarelDatabase.getInstance(RuntimeEnvironment.getApplication()).Close();
	}

	/** The detail as the farmer list opens it. */
	private static FarmerProductDetailActivity open(String productId) {
		FarmerProductDetailActivity a = Robolectric.buildActivity(FarmerProductDetailActivity.class,
				new Intent().putExtra("ProductId", productId)).setup().get();
		// Either condition ends the wait: a delisted product finishes instead of filling its
		// title, as the last test shows.
		waitFor(() -> a.isFinishing() || text(a, R.id.product_title_tv).length() > 0);
		return a;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void deliverTo(FarmerProductDetailActivity a, String province, String city, String district) {
		a.findViewById(R.id.ll_delivery_address).performClick();
		AreaPicker.choose(a, province, city, district);
	}

	@Test
	public void opensFromTheListChoosesASpecAndPutsItInTheCart() {
		// Reuses the list test's helpers, so the product id here is the one the list actually
		// sends.
		FarmerProductListActivity list = FarmerProductListActivityTest.open("fa01");
		waitFor(() -> FarmerProductListActivityTest.grid(list).getAdapter().getCount() > 0);
		shadowOf(FarmerProductListActivityTest.grid(list)).performItemClick(0);
		Intent started = shadowOf(list).getNextStartedActivity();
		assertEquals("fp0101", started.getStringExtra("ProductId"));
		FarmerProductDetailActivity a = open("fp0101");
		assertEquals("普洱生茶 357克", text(a, R.id.product_title_tv));
		assertEquals("¥168.00", text(a, R.id.price_tv));
		// Before any choice the first spec is shown with quantity 1. The separator is three spaces
		// here but two after choosing a spec, and the checks compare these exact strings.
		assertEquals("100克   1件", text(a, R.id.sku_choose_tv));

		a.findViewById(R.id.num_choose_rl).performClick();
		View panel = a.findViewById(R.id.container_ll);
		waitFor(() -> Views.withText(panel, "357克饼") != null);
		Views.withText(panel, "357克饼").performClick();
		assertEquals("357克饼  1件", text(a, R.id.sku_choose_tv));

		deliverTo(a, "广东", "东莞市", "南城区");
		NiceSpinner types = a.findViewById(R.id.deliver_charge_tv);
		waitFor(() -> types.getText().length() > 0);
		// The spinner shows the first delivery type with its price and a ▼ marker. Its second item
		// is the free same-city option.
		assertEquals("快递：¥8 ▼", types.getText().toString());
		assertEquals("同城配送：¥包邮", types.getmListView().getAdapter().getItem(1));

		a.findViewById(R.id.put_in_cart_btn).performClick();
		waitFor(() -> "1".equals(text(a, R.id.cart_num_tv)));
		// The single saved row carries the farmer flag "1", the shop id, the chosen spec prefixed
		// with "规格:", and the freight template id.
		List<ProductPriceTableModel> rows = IxdarelDatabase.getInstance(a).getUserCartProductV2("");
		assertEquals(1, rows.size());
		assertEquals("1", rows.get(0).getIsFarmer());
		assertEquals("SJ00011050", rows.get(0).getShopId());
		assertEquals("规格:357克饼", rows.get(0).getChoosedSkuText());
		assertEquals("T-FARM-1", rows.get(0).getDeleFee().getTemplateId());
	}

	@Test
	public void freightFollowsTheProductsTemplate() {
		// 模板不送浙江
		FarmerProductDetailActivity a = open("fp0101");
		deliverTo(a, "浙江", "杭州市", "西湖区");
		// The product's template does not cover this province, so the freight reads as not
		// deliverable and the cart button turns off.
		waitFor(() -> "不可配送".equals(text(a, R.id.deliver_charge_tv2)));
		assertFalse(a.findViewById(R.id.put_in_cart_btn).isEnabled());

		// 包邮商品不问运费
		FarmerProductDetailActivity free = open("fp0102");
		// A free-shipping product shows its freight with no area chosen.
		waitFor(() -> "快递：包邮".equals(text(free, R.id.deliver_charge_tv2)));

		// 没有模板的商品用默认模板
		FarmerProductDetailActivity dflt = open("fp0103");
		deliverTo(dflt, "浙江", "杭州市", "西湖区");
		// A product without a template falls back to the default one, which prices this province
		// at ¥15 and keeps the cart button enabled.
		waitFor(() -> "快递：¥15".equals(text(dflt, R.id.deliver_charge_tv2)));
		assertTrue(dflt.findViewById(R.id.put_in_cart_btn).isEnabled());
	}

	@Test
	public void buyingNowAfterMovingToAnAreaWithFewerFreightTypesTakesItsFirstType() {
		// Buying now in this test runs as a logged-in member.
		login("13918000231", "abc123");
		FarmerProductDetailActivity a = open("fp0103");
		deliverTo(a, "广东", "广州市", "天河区");
		NiceSpinner types = a.findViewById(R.id.deliver_charge_tv);
		waitFor(() -> types.getText().length() > 0);
		// Picks the second type, EMS at ¥20, in Guangdong, where the spinner offers more than one
		// type.
		shadowOf(types.getmListView()).performItemClick(1);
		assertEquals("EMS：¥20 ▼", types.getText().toString());

		deliverTo(a, "浙江", "杭州市", "西湖区");
		// After moving to Zhejiang, only express at ¥15 is offered, and it shows as plain text.
		// The earlier choice of index 1 no longer exists there.
		waitFor(() -> "快递：¥15".equals(text(a, R.id.deliver_charge_tv2)));
		a.findViewById(R.id.buy_now_btn).performClick();
		assertEquals(OrderConfirmActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// The order item at index 1 of "cartItems" must carry the area's first type, express,
		// rather than the EMS type chosen before the move.
		CartProductItem item = (CartProductItem) ((List<?>) OrderUtil.get("cartItems")).get(1);
		assertEquals("快递", item.getDeliveryInfo().getDeliveryTypeName());
	}

	@Test
	public void outOfStockAndDelistedProducts() {
		FarmerProductDetailActivity a = open("fp0104");
		deliverTo(a, "广东", "广州市", "天河区");
		// Out of stock in the chosen area, the freight text says so and buy now is disabled.
		waitFor(() -> "该地区无货".equals(text(a, R.id.deliver_charge_tv2)));
		assertFalse(a.findViewById(R.id.buy_now_btn).isEnabled());
		a.findViewById(R.id.num_choose_rl).performClick();
		// Lets the spec panel open before its own cart button is clicked. That button answers with
		// an out-of-stock toast.
		idle(100);
		a.findViewById(R.id.put_in_cart_btn_sku).performClick();
		assertEquals("库存不足", ShadowToast.getTextOfLatestToast());

		// 已下架：详情为空时以 RESULT_OK 关闭（购物车据此删除该商品）
		FarmerProductDetailActivity gone = open("fp9999");
		assertTrue(gone.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(gone).getResultCode());
	}
}
