/*
 * Checks ProductDetailActivity in two ways: reached from the phone category list sorted by sales,
 * and opened directly by the ProductId extra. It covers switching colour variants, an out-of-stock
 * colour refusing the cart, free delivery above a price, per-province express fees below that
 * price, and the cart row saved to the database. CategoryActivityTest supplies the phone list and
 * its grid. The @Before step closes the database singleton so that cart rows start empty.
 */
package com.ixdarel.mall.jd.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ixdarel.mall.AreaPicker;
import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.Views;
import com.ixdarel.mall.database.IxdarelDatabase;
import com.ixdarel.mall.database.ProductPriceTableModel;
import com.ixdarel.mall.jd.model.Product;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ProductDetailActivityTest extends ServerTest {

	/** The app's database singleton outlives a test's app; each test starts on its own database. */
	@Before
	public void closeStaleDatabase() {
		IxdarelDatabase.getInstance(RuntimeEnvironment.getApplication()).Close();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void colourVariantsStockAndDeliveryFee() {
		// Reuses CategoryActivityTest's helpers to open the phone list and reach its grid.
		ProductListActivity list = CategoryActivityTest.openPhones();
		GridView grid = CategoryActivityTest.grid(list);
		waitFor(() -> grid.getAdapter().getCount() > 0);
		// 销量最高的在前
		list.findViewById(R.id.sort_salse_tv).performClick();
		// Sorting reorders the grid, so the wait also requires jd2001 at item 0.
		waitFor(() -> grid.getAdapter().getCount() > 0 && "jd2001".equals(((Product) grid.getAdapter().getItem(0)).getId()));
		shadowOf(grid).performItemClick(0);
		Intent i = shadowOf(list).getNextStartedActivity();
		ProductDetailActivity a = Robolectric.buildActivity(ProductDetailActivity.class, i).setup().get();
		// The title is filled after the product loads, so the test waits for it to be non-empty.
		waitFor(() -> text(a, R.id.product_title_tv).length() > 0);
		assertEquals("畅想 5G 手机 红色", text(a, R.id.product_title_tv));
		// The spec line shows only a colour and a quantity for this product.
		assertEquals("红色  1件", text(a, R.id.sku_choose_tv));
		// ¥1999 is above the free-delivery price
		assertEquals("免运费", text(a, R.id.deliver_charge_tv));

		// 蓝色无货
		a.findViewById(R.id.sku_choose_layout).performClick();
		View panel = a.findViewById(R.id.container_ll);
		waitFor(() -> Views.withText(panel, "蓝色") != null);
		Views.withText(panel, "蓝色").performClick();
		// Choosing a colour reloads the detail, so the test waits until the title ends with the
		// new colour.
		waitFor(() -> text(a, R.id.product_title_tv).endsWith("蓝色"));
		a.findViewById(R.id.put_in_cart_btn).performClick();
		// The blue variant has no stock, so the cart button answers with a toast instead of adding
		// a row.
		assertEquals("库存不足", ShadowToast.getTextOfLatestToast());

		Views.withText(panel, "红色").performClick();
		waitFor(() -> text(a, R.id.product_title_tv).endsWith("红色"));
		a.findViewById(R.id.deliver_address_layout).performClick();
		AreaPicker.choose(a, "四川", "成都市", "武侯区");
		waitFor(() -> text(a, R.id.deliver_address_tv).contains("四川"));
		// After the move to Sichuan, delivery is still free at this price.
		assertEquals("免运费", text(a, R.id.deliver_charge_tv));

		a.findViewById(R.id.put_in_cart_btn).performClick();
		waitFor(() -> "1".equals(text(a, R.id.cart_num_tv)));
		List<ProductPriceTableModel> rows = IxdarelDatabase.getInstance(a).getUserCartProductV2("");
		// The unique id is the bare product id, with no SKU suffix as in the wholesale rows.
		assertEquals("jd2001", rows.get(0).getUniqueId());
		// The row also records the shop id.
		assertEquals("SJ00011006", rows.get(0).getShopId());
		assertEquals("颜色:红色", rows.get(0).getChoosedSkuText());
	}

	@Test
	public void belowTheFreeDeliveryPriceTheFeeGoesByProvince() {
		// Skips the list and opens jd2102 directly by its ProductId extra.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("ProductId", "jd2102");
		ProductDetailActivity a = Robolectric.buildActivity(ProductDetailActivity.class, i).setup().get();
		waitFor(() -> "手机保护壳".equals(text(a, R.id.product_title_tv)));
		// Below the free-delivery price the fee depends on the area: 8.00 for the default, 12.00
		// for Sichuan, both with two decimals.
		assertEquals("快递：¥8.00", text(a, R.id.deliver_charge_tv));
		a.findViewById(R.id.deliver_address_layout).performClick();
		AreaPicker.choose(a, "四川", "成都市", "武侯区");
		waitFor(() -> "快递：¥12.00".equals(text(a, R.id.deliver_charge_tv)));
	}
}
