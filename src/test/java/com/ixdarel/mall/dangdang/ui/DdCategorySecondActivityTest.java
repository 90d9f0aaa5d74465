/*
 * Walks the book store's category screens against the test server. DdCategorySecondActivity shows
 * groups in an ExpandableListView, and tapping an entry starts DdProductListActivity with the
 * entry's Category as the "Category" extra. That list shows products in a GridView that can be
 * re-sorted and paged. openNovels waits until the entry is rendered before tapping it.
 */
package com.ixdarel.mall.dangdang.ui;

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

public class DdCategorySecondActivityTest extends ServerTest {

	/** The book list for 小说 › 中国当代小说, opened from the book categories as the home tile does. */
	static DdProductListActivity openNovels() {
		DdCategorySecondActivity books = Robolectric.buildActivity(DdCategorySecondActivity.class).setup().get();
		ExpandableListView groups = books.findViewById(R.id.category_second_ExpandableListView);
		waitFor(() -> Views.withText(groups, "中国当代小说") != null);
		Views.withText(groups, "中国当代小说").performClick();
		Intent list = shadowOf(books).getNextStartedActivity();
		// The tapped entry's id arrives as the extra, which tells the product list which category
		// to load.
		assertEquals("01.01.01.00.00.00", ((Category) list.getSerializableExtra("Category")).getId());
		return Robolectric.buildActivity(DdProductListActivity.class, list).setup().get();
	}

	static GridView grid(DdProductListActivity a) {
		return a.findViewById(R.id.product_gridview);
	}

	private static Product item(DdProductListActivity a, int i) {
		return (Product) grid(a).getAdapter().getItem(i);
	}

	@Test
	public void browsesTheBookCategoriesToABookListSortsBySalesAndPriceAndPages() {
		DdCategorySecondActivity books = Robolectric.buildActivity(DdCategorySecondActivity.class).setup().get();
		ExpandableListView groups = books.findViewById(R.id.category_second_ExpandableListView);
		waitFor(() -> groups.getExpandableListAdapter().getGroupCount() > 0);
		assertEquals(2, groups.getExpandableListAdapter().getGroupCount());

		DdProductListActivity list = openNovels();
		waitFor(() -> grid(list).getAdapter().getCount() > 0);
		// The first page holds 20 products.
		assertEquals(20, grid(list).getAdapter().getCount());
		list.findViewById(R.id.sort_salse_tv).performClick();
		// Waits on both the count and the first id, because the old page stays on screen until the
		// sorted reply replaces it.
		waitFor(() -> grid(list).getAdapter().getCount() == 20
				&& "dd3001".equals(((Product) grid(list).getAdapter().getItem(0)).getId()));
		list.findViewById(R.id.sort_price_rl).performClick();
		waitFor(() -> grid(list).getAdapter().getCount() == 20 && "dd3011".equals(item(list, 0).getId()));
		// Checks every neighbouring pair, so all 20 prices are in ascending order.
		for (int i = 1; i < 20; i++) assertTrue(item(list, i - 1).getSalePrice() <= item(list, i).getSalePrice());

		ListScroll.toLastRow(grid(list));
		// The page hint shows as soon as the last row is reached, before the second page arrives.
		assertEquals("1/2", ((TextView) list.findViewById(R.id.page_hint_tv)).getText().toString());
		// The second page adds one product, giving 21.
		waitFor(() -> grid(list).getAdapter().getCount() == 21);
	}

	@Test
	public void aCellOfTheStoresCategoryGridOpensItsOwnSecondLevel() {
		DdCategoryActivity top = Robolectric.buildActivity(DdCategoryActivity.class).setup().get();
		GridView cells = top.findViewById(R.id.category_gridview);
		waitFor(() -> cells.getAdapter().getCount() > 0);
		shadowOf(cells).performItemClick(0);
		Intent second = shadowOf(top).getNextStartedActivity();
		assertEquals(DdCategorySecondActivity.class.getName(), second.getComponent().getClassName());
		// The extra carries the Category of the tapped cell, not a fixed one.
		assertEquals(((Category) cells.getAdapter().getItem(0)).getId(), ((Category) second.getSerializableExtra("Category")).getId());
	}
}
