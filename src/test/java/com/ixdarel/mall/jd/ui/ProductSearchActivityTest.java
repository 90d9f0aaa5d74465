/*
 * Searches with an empty keyword and then with 充电器, opens the result list from the started intent,
 * and checks that a new search screen lists the keyword in its history.
 */
package com.ixdarel.mall.jd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.Views;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ProductSearchActivityTest extends ServerTest {

	@Test
	public void searchesPhonesAndKeepsTheKeyword() {
		ProductSearchActivity search = Robolectric.buildActivity(ProductSearchActivity.class).setup().get();
		search.findViewById(R.id.search_text).performClick();
		// An empty keyword is refused with a toast before any list is started.
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

		((EditText) search.findViewById(R.id.keyword_et)).setText("充电器");
		search.findViewById(R.id.search_text).performClick();
		Intent i = shadowOf(search).getNextStartedActivity();
		ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class, i).setup().get();
		GridView grid = list.findViewById(R.id.product_gridview);
		// The keyword 充电器 is expected to match exactly one product.
		waitFor(() -> grid.getAdapter().getCount() == 1);

		ProductSearchActivity again = Robolectric.buildActivity(ProductSearchActivity.class).setup().get();
		// A separate, newly built search screen shows the keyword, so the history outlives the
		// screen that saved it.
		assertNotNull(Views.withText(again.findViewById(R.id.keyword_history_container), "充电器"));
	}
}
