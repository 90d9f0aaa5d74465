/*
 * Tests the wholesale product list against stub data: paging by twenty with the next page loaded
 * on scroll, sorting by sales and by price, filtering to a sibling category, and list/grid
 * switching with out-of-stock hints. openTShirts reaches the list through the real second-level
 * screen, so the list gets the same extras it would in the app. SALES is filled once, in a static
 * block, from the same JSON file the stub server serves. It lets sort order be checked against
 * each product's Sales value.
 */
package com.ixdarel.mall.etpf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdarel.mall.ListScroll;
import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.Views;
import com.ixdarel.mall.jd.model.Category;
import com.ixdarel.mall.jd.model.Product;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class EtpfProductListActivityTest extends ServerTest {

	/** The list screen as the second-level category screen opens it for 服装 › T恤. */
	private EtpfProductListActivity openTShirts() {
		// Only id and name are set; the second-level screen loads its own groups for that id.
		Category top = new Category();
		top.setId("pf1");
		top.setName("服装");
		EtpfCategorySecondActivity second = Robolectric.buildActivity(EtpfCategorySecondActivity.class,
				new Intent().putExtra("Category", top)).setup().get();
		ExpandableListView groups = second.findViewById(R.id.category_second_ExpandableListView);
		waitFor(() -> Views.withText(groups, "T恤") != null);
		Views.withText(groups, "T恤").performClick();
		Intent list = shadowOf(second).getNextStartedActivity();
		return Robolectric.buildActivity(EtpfProductListActivity.class, list).setup().get();
	}

	private static GridView grid(EtpfProductListActivity a) {
		return a.findViewById(R.id.product_gridview);
	}

	private static Product item(EtpfProductListActivity a, int i) {
		return (Product) grid(a).getAdapter().getItem(i);
	}

	@Test
	public void listsTheCategoryTwentyAPageAndLoadsTheNextPageOnScroll() {
		EtpfProductListActivity a = openTShirts();
		waitFor(() -> grid(a).getAdapter().getCount() > 0);
		// The first page holds 20 items.
		assertEquals(20, grid(a).getAdapter().getCount());
		TextView hint = a.findViewById(R.id.page_hint_tv);

		ListScroll.toLastRow(grid(a));
		// After scrolling to the last row the hint reads page 1 of 2, and the next page brings the
		// total to 23, so page two holds 3.
		assertEquals("1/2", hint.getText().toString());
		waitFor(() -> grid(a).getAdapter().getCount() == 23);

		// 没有下一页时不再请求
		ListScroll.toLastRow(grid(a));
		// The fixed idle gives a stray request time to land; the count staying at 23 proves none
		// was made.
		idle(500);
		assertEquals(23, grid(a).getAdapter().getCount());
	}

	@Test
	public void sortsBySalesDescendingAndByPriceAscending() {
		EtpfProductListActivity a = openTShirts();
		waitFor(() -> grid(a).getAdapter().getCount() > 0);
		// 默认：销量升序
		assertTrue(item(a, 0).getName(), sales(item(a, 0)) <= sales(item(a, 1)));

		a.findViewById(R.id.sort_salse_tv).performClick();
		// Waits for both a full page and a descending order, so the check doesn't pass on the old
		// ascending list still on screen.
		waitFor(() -> grid(a).getAdapter().getCount() == 20 && sales(item(a, 0)) >= sales(item(a, 19)));
		assertEquals("纯棉圆领T恤 1号", item(a, 0).getName());

		// 价格升序
		a.findViewById(R.id.sort_price_rl).performClick();
		// After sorting by price, product 23 is the cheapest; the loop then checks that prices
		// never fall across the first page.
		waitFor(() -> grid(a).getAdapter().getCount() == 20 && "纯棉圆领T恤 23号".equals(item(a, 0).getName()));
		for (int i = 1; i < 20; i++) assertTrue(item(a, i - 1).getSalePrice() <= item(a, i).getSalePrice());
	}

	@Test
	public void filterSwitchesToASiblingCategory() {
		EtpfProductListActivity a = openTShirts();
		waitFor(() -> grid(a).getAdapter().getCount() > 0);
		a.findViewById(R.id.filter_tv).performClick();
		waitFor(() -> popup() != null && popup().isShowing());
		ListView choices = popup().getContentView().findViewById(R.id.shaixuan_list);
		assertEquals(2, choices.getAdapter().getCount());
		// The popup lists two sibling categories; index 1 is the shirt category.
		assertEquals("衬衫", ((Category) choices.getAdapter().getItem(1)).getName());

		shadowOf(choices).performItemClick(1);
		// The sibling category holds two products.
		waitFor(() -> grid(a).getAdapter().getCount() == 2);
		assertTrue(item(a, 0).getName().contains("衬衫"));
	}

	@Test
	public void listAndGridToggleAndOutOfStockHint() {
		EtpfProductListActivity a = openTShirts();
		waitFor(() -> grid(a).getAdapter().getCount() > 0);
		// Grid mode shows 2 columns and list mode 1; each mode button switches the column count.
		assertEquals(2, grid(a).getNumColumns());
		a.findViewById(R.id.list_mode_btn).performClick();
		idle(100);
		assertEquals(1, grid(a).getNumColumns());
		a.findViewById(R.id.grid_mode_btn).performClick();
		idle(100);
		assertEquals(2, grid(a).getNumColumns());

		// 库存为 0 的商品显示缺货提示
		int soldOutRows = 0;
		for (int i = 0; i < grid(a).getAdapter().getCount(); i++) {
			// Passing null as the recycled view builds a fresh row for each position, so the
			// checks cover every item, not just the rows on screen.
			android.view.View row = grid(a).getAdapter().getView(i, null, grid(a));
			// Stock of zero or below counts as sold out, and only then must supply_tv be visible.
			boolean soldOut = item(a, i).getStoreQty() <= 0;
			if (soldOut) soldOutRows++;
			assertEquals(item(a, i).getName(), soldOut ? android.view.View.VISIBLE : android.view.View.GONE,
					row.findViewById(R.id.supply_tv).getVisibility());
			// The price text is "¥" followed by the sale price formatted by the app's own utility.
			assertEquals("¥" + com.ixdarel.mall.utils.Utils.formatePrice(item(a, i).getSalePrice()),
					((TextView) row.findViewById(R.id.price_tv)).getText().toString());
		}
		// Exactly one loaded product is out of stock.
		assertEquals(1, soldOutRows);
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/**
	 * An id missing from SALES yields -1, which sorts below any real count; the int value is
	 * widened to double.
	 */
	private static double sales(Product p) {
		return SALES.getOrDefault(p.getId(), -1);
	}

	/**
	 * Keyed by product Id, with the JSON Sales field as value; fastjson's getIntValue gives 0
	 * where Sales is absent.
	 */
	private static final java.util.Map<String, Integer> SALES = new java.util.HashMap<>();

	static {
		// Reads the "etpf" array, one object per wholesale product.
		com.alibaba.fastjson.JSONArray all = com.alibaba.fastjson.JSON.parseObject(stubserver.StubServer.data("store-products.json"))
				.getJSONArray("etpf");
		for (Object o : all) {
			com.alibaba.fastjson.JSONObject p = (com.alibaba.fastjson.JSONObject) o;
			SALES.put(p.getString("Id"), p.getIntValue("Sales"));
		}
	}
}
