/*
 * Exercises the book store's product detail screen against the stub server. Tests open it from a
 * novel list, switch edition, add it to the cart and check the stored cart row. They also check
 * the delivery fee for a picked province and favourite toggling, which needs a login. The helper
 * open builds the screen for a product id and returns only once the title is filled, since the
 * screen loads its data asynchronously. The @Before hook closes the database singleton so each
 * test starts on its own database.
 */
package com.ixdarel.mall.dangdang.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixdarel.mall.AreaPicker;
import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.Views;
import com.ixdarel.mall.activity.member.LoginActivity;
import com.ixdarel.mall.database.IxdarelDatabase;
import com.ixdarel.mall.database.ProductPriceTableModel;
import com.ixdarel.mall.jd.model.Product;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

public class DdProductDetailActivityTest extends ServerTest {

	/** The app's database singleton outlives a test's app; each test starts on its own database. */
	@Before
	public void closeStaleDatabase() {
		IxdarelDatabase.getInstance(RuntimeEnvironment.getApplication()).Close();
	}

	/**
	 * Waiting on a non-empty title means later assertions on price, edition or fee see loaded data
	 * rather than empty views.
	 */
	private static DdProductDetailActivity open(String productId) {
		DdProductDetailActivity a = Robolectric.buildActivity(DdProductDetailActivity.class,
				new Intent().putExtra("ProductId", productId)).setup().get();
		waitFor(() -> text(a, R.id.product_title_tv).length() > 0);
		return a;
	}

	/**
	 * The id must name a TextView or a subclass; any other view throws ClassCastException at the
	 * cast.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void opensFromTheListSwitchesEditionAndPutsItInTheCart() {
		DdProductListActivity list = DdCategorySecondActivityTest.openNovels();
		waitFor(() -> DdCategorySecondActivityTest.grid(list).getAdapter().getCount() > 0);
		// Stays -1 if no row carries dd3002; if several do, the loop keeps the last index.
		int at = -1;
		for (int i = 0; i < DdCategorySecondActivityTest.grid(list).getAdapter().getCount(); i++) {
			if ("dd3002".equals(((Product) DdCategorySecondActivityTest.grid(list).getAdapter().getItem(i)).getId())) at = i;
		}
		shadowOf(DdCategorySecondActivityTest.grid(list)).performItemClick(at);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals("dd3002", detail.getStringExtra("ProductId"));

		// The started intent is only checked for its extra; the detail screen is then built fresh
		// with the same product id.
		DdProductDetailActivity a = open("dd3002");
		assertEquals("平凡的世界（精装）", text(a, R.id.product_title_tv));
		// Shows the current edition followed by the quantity, 1 by default.
		assertEquals("精装  1件", text(a, R.id.sku_choose_tv));
		// 每个版本是单独的商品：选“平装”即载入另一商品
		a.findViewById(R.id.sku_choose_layout).performClick();
		View panel = a.findViewById(R.id.container_ll);
		waitFor(() -> Views.withText(panel, "平装") != null);
		Views.withText(panel, "平装").performClick();
		// Waits for the title to change, because picking the other edition loads a different
		// product rather than restyling this one.
		waitFor(() -> "平凡的世界（平装）".equals(text(a, R.id.product_title_tv)));
		assertEquals("¥79.00", text(a, R.id.price_tv));

		a.findViewById(R.id.put_in_cart_btn).performClick();
		waitFor(() -> "1".equals(text(a, R.id.cart_num_tv)));
		List<ProductPriceTableModel> rows = IxdarelDatabase.getInstance(a).getUserCartProductV2("");
		// The cart row carries dd3001, not the dd3002 the screen was opened with, which proves the
		// edition switch replaced the product.
		assertEquals("dd3001", rows.get(0).getUniqueId());
		assertEquals("版本:平装", rows.get(0).getChoosedSkuText());
	}

	@Test
	public void deliveryFeeIsReckonedByProvince() {
		DdProductDetailActivity a = open("dd3101");
		// Default address before any pick, with its fee of 8.00 on the next line.
		assertEquals("广东  东莞市  南城区", text(a, R.id.deliver_address_tv));
		assertEquals("快递：¥8.00", text(a, R.id.deliver_charge_tv));
		a.findViewById(R.id.deliver_address_layout).performClick();
		AreaPicker.choose(a, "新疆", "乌鲁木齐市", "天山区");
		// Picking a province in Xinjiang raises the fee from 8.00 to 18.00, so the fee follows the
		// province.
		waitFor(() -> "快递：¥18.00".equals(text(a, R.id.deliver_charge_tv)));
	}

	@Test
	public void favouriteNeedsALoginAndToggles() {
		DdProductDetailActivity a = open("dd3102");
		a.findViewById(R.id.collect_ll).performClick();
		// Signed out, the favourite tap only shows this toast and starts the login screen.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// The returned member's id is the key used below to count stored favourites.
		State.Member m = login("13909000001", "pass901");
		// A fresh screen is opened because a was built while signed out.
		DdProductDetailActivity b = open("dd3102");
		assertEquals(a.getString(R.string.collected_no), text(b, R.id.collect_tv));
		b.findViewById(R.id.collect_ll).performClick();
		assertEquals(b.getString(R.string.collected_yes), text(b, R.id.collect_tv));
		// One tap stores one favourite and the second tap removes it, so the count goes 1 then 0.
		assertEquals(1, IxdarelDatabase.getInstance(b).findCollectProducts(m.id).size());
		b.findViewById(R.id.collect_ll).performClick();
		assertEquals(b.getString(R.string.collected_no), text(b, R.id.collect_tv));
		assertEquals(0, IxdarelDatabase.getInstance(b).findCollectProducts(m.id).size());
	}

}
