package com.ixdarel.mall.old.wujixian.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The Wuxianji store's product search (opened from the store tab's search bar): keyword search on the store's items. */
public class SearchProActivityTest extends ServerTest {

	private static String footer(SearchProActivity a) {
		return ((TextView) a.findViewById(R.id.loading_foot)).getText().toString();
	}

	/** Searches for a keyword; returns the list once its first row shows the product named first (none: the end). */
	private static ListView search(SearchProActivity a, String keyword, String first) {
		((EditText) a.findViewById(R.id.search_edit)).setText(keyword);
		a.findViewById(R.id.btnSearch).performClick();
		ListView list = a.findViewById(R.id.gv_wplgv);
		// The footer reads "没有更多了" once the last page has loaded. When a first product is named,
		// more than one row is also required, because the footer is a row too.
		waitFor(() -> "没有更多了".equals(footer(a)) && (first == null
				|| list.getCount() > 1 && first.equals(text(list.getAdapter().getView(0, null, list), R.id.name_left))));
		return list;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void keywordFindsTheStoresProductsAndOpensOne() {
		SearchProActivity a = Robolectric.buildActivity(SearchProActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SearchProActivity.class)).setup().get();

		// 没有的商品: 空列表 (只有加载提示行)
		assertEquals(1, search(a, "面膜", null).getCount());

		ListView list = search(a, "牙膏", "道中道牙膏");
		// 一行两件商品, 另有加载提示行
		assertEquals(2, list.getCount());
		// With a single result the row's right half is hidden.
		assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.name_right).getVisibility());

		list = search(a, "口服液", "增健口服液");
		// Clicking the row's left half opens that product's detail, passing its id as "id".
		list.getAdapter().getView(0, null, list).findViewById(R.id.hole_lay_left).performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(ProductDetailsFragmentActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("wx5001", detail.getStringExtra("id"));
	}
}
