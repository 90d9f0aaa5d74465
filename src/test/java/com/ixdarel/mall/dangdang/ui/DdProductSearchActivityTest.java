/*
 * Runs the book store search end to end. An empty keyword is refused with a toast, and a keyword
 * starts the list screen, which loads two hits. A new search screen then lists that keyword in its
 * history. On the list screen, the filter popup offers two categories, and picking one narrows the
 * results to one.
 */
package com.ixdarel.mall.dangdang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.Views;
import com.ixdarel.mall.jd.model.Category;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class DdProductSearchActivityTest extends ServerTest {

	@Test
	public void searchesBooksKeepsHistoryAndFiltersBySecondLevel() {
		DdProductSearchActivity search = Robolectric.buildActivity(DdProductSearchActivity.class).setup().get();
		search.findViewById(R.id.search_text).performClick();
		// With the keyword field empty, the search tap only raises this toast.
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

		((EditText) search.findViewById(R.id.keyword_et)).setText("平凡的世界");
		search.findViewById(R.id.search_text).performClick();
		Intent i = shadowOf(search).getNextStartedActivity();
		assertEquals(DdProductListActivity.class.getName(), i.getComponent().getClassName());
		// Built from the captured intent, so the list receives whatever extras the search screen
		// put in.
		DdProductListActivity list = Robolectric.buildActivity(DdProductListActivity.class, i).setup().get();
		GridView grid = list.findViewById(R.id.product_gridview);
		waitFor(() -> grid.getAdapter().getCount() == 2);

		// A second search screen instance is used to show that the history outlives the screen
		// that recorded it.
		DdProductSearchActivity again = Robolectric.buildActivity(DdProductSearchActivity.class).setup().get();
		assertNotNull(Views.withText(again.findViewById(R.id.keyword_history_container), "平凡的世界"));

		// 搜索结果的筛选只列二级类目
		list.findViewById(R.id.filter_tv).performClick();
		// The popup appears asynchronously; until one has been shown, the latest popup is null,
		// hence the null check.
		waitFor(() -> popup() != null && popup().isShowing());
		ListView choices = popup().getContentView().findViewById(R.id.shaixuan_list);
		assertEquals(2, choices.getAdapter().getCount());
		assertEquals("青春文学", ((Category) choices.getAdapter().getItem(1)).getName());
		// Item 1 is the second category; choosing it cuts the two hits down to one.
		shadowOf(choices).performItemClick(1);
		waitFor(() -> grid.getAdapter().getCount() == 1);
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}
}
