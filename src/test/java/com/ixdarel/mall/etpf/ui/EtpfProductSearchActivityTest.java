/*
 * Covers the wholesale search screen. A typed keyword leads to the list screen with its matches,
 * and tapping a hot keyword searches too and enters the history, newest first. An empty keyword is
 * refused with a toast and no navigation, and clearing empties the history view. A keyword that
 * matches nothing gives an empty list, whose filter offers top-level categories. The helper
 * results takes the search screen's next started intent, checks that it targets the list screen
 * and builds that screen. Each search whose results are checked is therefore followed by one
 * results call.
 */
package com.ixdarel.mall.etpf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.Views;
import com.ixdarel.mall.jd.model.Category;
import com.ixdarel.mall.jd.model.Product;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class EtpfProductSearchActivityTest extends ServerTest {

	private static EtpfProductSearchActivity open() {
		return Robolectric.buildActivity(EtpfProductSearchActivity.class).setup().get();
	}

	/**
	 * With no started intent, i is null and getComponent throws, so call this only after a search
	 * has been triggered.
	 */
	private static EtpfProductListActivity results(EtpfProductSearchActivity search) {
		Intent i = shadowOf(search).getNextStartedActivity();
		assertEquals(EtpfProductListActivity.class.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(EtpfProductListActivity.class, i).setup().get();
	}

	private static GridView grid(EtpfProductListActivity a) {
		return a.findViewById(R.id.product_gridview);
	}

	@Test
	public void searchesAKeywordAndKeepsItInTheHistory() {
		EtpfProductSearchActivity search = open();
		((EditText) search.findViewById(R.id.keyword_et)).setText("衬衫");
		search.findViewById(R.id.search_text).performClick();
		EtpfProductListActivity list = results(search);
		waitFor(() -> grid(list).getAdapter().getCount() > 0);
		// Two products match the keyword, and the first name must contain it.
		assertEquals(2, grid(list).getAdapter().getCount());
		assertTrue(((Product) grid(list).getAdapter().getItem(0)).getName().contains("衬衫"));

		// 热门关键字也进入历史，最近的在前
		EtpfProductSearchActivity again = open();
		Views.withText(again.findViewById(R.id.keyword_hot_container), "连衣裙").performClick();
		EtpfProductListActivity dresses = results(again);
		waitFor(() -> grid(dresses).getAdapter().getCount() == 2);

		// A third screen reads the stored history; the newer hot keyword comes before the typed
		// one.
		ViewGroup history = open().findViewById(R.id.keyword_history_container);
		assertEquals("[连衣裙, 衬衫]", Views.shownTexts(history).toString());
	}

	@Test
	public void emptyKeywordIsRefusedAndClearEmptiesTheHistory() {
		EtpfProductSearchActivity search = open();
		search.findViewById(R.id.search_text).performClick();
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		// The refused search starts no activity at all.
		assertNull(shadowOf(search).getNextStartedActivity());

		((EditText) search.findViewById(R.id.keyword_et)).setText("坚果");
		// The started list intent is left unread here; only the history entry matters.
		search.findViewById(R.id.search_text).performClick();
		EtpfProductSearchActivity again = open();
		assertNotNull(Views.withText(again.findViewById(R.id.keyword_history_container), "坚果"));
		again.findViewById(R.id.clear_history_btn).performClick();
		// Clearing removes every child view from the history container.
		assertEquals(0, ((ViewGroup) again.findViewById(R.id.keyword_history_container)).getChildCount());
	}

	@Test
	public void aKeywordNothingMatchesShowsAnEmptyListAndTheFilterTurnsItIntoACategory() {
		EtpfProductSearchActivity search = open();
		((EditText) search.findViewById(R.id.keyword_et)).setText("不存在的商品");
		search.findViewById(R.id.search_text).performClick();
		EtpfProductListActivity list = results(search);
		// A fixed idle replaces waitFor, since an empty result gives no count change to wait for.
		idle(1000);
		assertEquals(0, grid(list).getAdapter().getCount());

		// 搜索结果的筛选只列顶层分类；选一个后按分类列出
		list.findViewById(R.id.filter_tv).performClick();
		waitFor(() -> popup() != null && popup().isShowing());
		ListView choices = popup().getContentView().findViewById(R.id.shaixuan_list);
		// Two top-level categories are offered; index 1 is the food category.
		assertEquals(2, choices.getAdapter().getCount());
		assertEquals("食品", ((Category) choices.getAdapter().getItem(1)).getName());
		shadowOf(choices).performItemClick(1);
		// Picking it lists that category's two products in place of the empty search result.
		waitFor(() -> grid(list).getAdapter().getCount() == 2);
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}
}
