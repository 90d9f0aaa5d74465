/*
 * Browses the JD category tree down to the phone list, checks that the first page holds 20
 * products, sorts it by price and checks the order, then scrolls to the end to load a second page.
 * openPhones and grid are package-visible static helpers that follow the same path.
 */
package com.ixdarel.mall.jd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.ixdarel.mall.ListScroll;
import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.Views;
import com.ixdarel.mall.jd.model.Category;
import com.ixdarel.mall.jd.model.Product;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CategoryActivityTest extends ServerTest {

	/** The phone list, reached through the JD categories: 手机数码 › 手机. */
	static ProductListActivity openPhones() {
		// Exactly two top categories are expected, with 手机数码 first. Clicking it starts the second
		// level, where the group titled 手机 leads to the product list.
		CategoryActivity a = Robolectric.buildActivity(CategoryActivity.class).setup().get();
		GridView tops = a.findViewById(R.id.category_gridview);
		waitFor(() -> tops.getAdapter().getCount() > 0);
		assertEquals(2, tops.getAdapter().getCount());
		assertEquals("手机数码", ((Category) tops.getAdapter().getItem(0)).getName());
		shadowOf(tops).performItemClick(0);
		Intent second = shadowOf(a).getNextStartedActivity();
		CategorySecondActivity s = Robolectric.buildActivity(CategorySecondActivity.class, second).setup().get();
		ExpandableListView groups = s.findViewById(R.id.category_second_ExpandableListView);
		waitFor(() -> Views.withText(groups, "手机") != null);
		Views.withText(groups, "手机").performClick();
		Intent list = shadowOf(s).getNextStartedActivity();
		return Robolectric.buildActivity(ProductListActivity.class, list).setup().get();
	}

	static GridView grid(ProductListActivity a) {
		return a.findViewById(R.id.product_gridview);
	}

	/**
	 * The sale price of the product at adapter position i.
	 */
	private static double price(ProductListActivity a, int i) {
		return ((Product) grid(a).getAdapter().getItem(i)).getSalePrice();
	}

	@Test
	public void browsesToThePhoneListSortsByPriceAndPages() {
		ProductListActivity list = openPhones();
		waitFor(() -> grid(list).getAdapter().getCount() > 0);
		assertEquals(20, grid(list).getAdapter().getCount());

		list.findViewById(R.id.sort_price_rl).performClick();
		// The resorted page counts as loaded once 20 items are present and the first two are in
		// ascending order. All 19 adjacent pairs are checked after that.
		waitFor(() -> grid(list).getAdapter().getCount() == 20 && price(list, 0) <= price(list, 1));
		for (int i = 1; i < 20; i++) assertTrue(price(list, i - 1) <= price(list, i));

		// Reaching the last row shows the hint "1/2", meaning page 1 of 2. The second page then
		// appends one item (20 becomes 21), and the price order must still hold across the page
		// boundary at positions 19 and 20.
		ListScroll.toLastRow(grid(list));
		assertEquals("1/2", ((TextView) list.findViewById(R.id.page_hint_tv)).getText().toString());
		waitFor(() -> grid(list).getAdapter().getCount() == 21);
		assertTrue(price(list, 19) <= price(list, 20));
	}
}
