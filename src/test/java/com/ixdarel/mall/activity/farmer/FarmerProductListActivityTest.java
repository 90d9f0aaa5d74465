/*
 * Tests the farmer product list against the stub server. It covers paging by scroll, picking a
 * district in the filter popup, and keyword search through the separate search screen, whose
 * result is handed back to the list. The list is opened with a district id and the district list a
 * caller would pass.
 */
package com.ixdarel.mall.activity.farmer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdarel.mall.ListScroll;
import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.Views;
import com.ixdarel.mall.domain.FarmerDistrickVO;
import com.ixdarel.mall.domain.FarmerProductVO;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class FarmerProductListActivityTest extends ServerTest {

	/** The list as the farmer home opens it for a district (with the home's district list). */
	static FarmerProductListActivity open(String districtId) {
		ArrayList<FarmerDistrickVO> districts = new ArrayList<>();
		// Three districts with ids fa01 to fa03, listed in this order in the filter popup.
		String[][] all = { { "fa01", "云南普洱" }, { "fa02", "贵州毕节" }, { "fa03", "甘肃定西" } };
		for (String[] d : all) {
			FarmerDistrickVO vo = new FarmerDistrickVO();
			vo.id = d[0];
			vo.name = d[1];
			districts.add(vo);
		}
		// The district to show goes under DISTRICK_ID and the filter's choices under
		// DISTRICK_LIST.
		Intent i = new Intent().putExtra("DISTRICK_ID", districtId).putParcelableArrayListExtra("DISTRICK_LIST", districts);
		return Robolectric.buildActivity(FarmerProductListActivity.class, i).setup().get();
	}

	static GridView grid(FarmerProductListActivity a) {
		return a.findViewById(R.id.product_gridview);
	}

	private static FarmerProductVO item(FarmerProductListActivity a, int i) {
		return (FarmerProductVO) grid(a).getAdapter().getItem(i);
	}

	@Test
	public void listsADistrictsProductsAndLoadsTheNextPageOnScroll() {
		FarmerProductListActivity a = open("fa01");
		waitFor(() -> grid(a).getAdapter().getCount() > 0);
		// The first page holds 20 products, and the hint reads page 1 of 2.
		assertEquals(20, grid(a).getAdapter().getCount());
		assertEquals("1/2", ((TextView) a.findViewById(R.id.page_hint_tv)).getText().toString());

		// Scrolling to the last row loads page two, which adds the remaining two products for 22
		// in all.
		ListScroll.toLastRow(grid(a));
		waitFor(() -> grid(a).getAdapter().getCount() == 22);
	}

	@Test
	public void districtFilterAndKeywordSearch() {
		FarmerProductListActivity a = open("fa01");
		waitFor(() -> grid(a).getAdapter().getCount() > 0);
		a.findViewById(R.id.filter_tv).performClick();
		// The filter opens a PopupWindow, read back as the latest one Robolectric recorded.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView districts = popup.getContentView().findViewById(R.id.shaixuan_list);
		assertEquals(3, districts.getAdapter().getCount());
		// Row 1 is the second district, fa02, so the grid reloads with its two products.
		shadowOf(districts).performItemClick(1);
		waitFor(() -> grid(a).getAdapter().getCount() == 2);
		assertEquals("毕节天麻 250克", item(a, 0).productName);

		// 搜索：关键字送回列表，不限地区
		a.findViewById(R.id.search_text).performClick();
		// The search screen is built from the very intent the list started, so its result can be
		// routed back to that request.
		Intent started = shadowOf(a).getNextStartedActivity();
		FarmerProductSearchActivity search = Robolectric.buildActivity(FarmerProductSearchActivity.class, started).setup().get();
		search.findViewById(R.id.search_text).performClick();
		// An empty keyword is refused with a toast.
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		((EditText) search.findViewById(R.id.keyword_et)).setText("咖啡");
		search.findViewById(R.id.search_text).performClick();
		assertEquals("咖啡", shadowOf(search).getResultIntent().getStringExtra("keyword"));
		// Robolectric does not pass results between separately built screens, so the search
		// screen's result code and intent are handed to the list by hand.
		shadowOf(a).receiveResult(started, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		// The single hit comes from fa01 although fa02 was picked, which shows the keyword search
		// ignores the district filter.
		waitFor(() -> grid(a).getAdapter().getCount() == 1);
		assertEquals("云南小粒咖啡豆", item(a, 0).productName);
		// A fresh search screen lists the keyword just used in its history.
		FarmerProductSearchActivity again = Robolectric.buildActivity(FarmerProductSearchActivity.class, started).setup().get();
		assertEquals("[咖啡]", Views.shownTexts(again.findViewById(R.id.keyword_history_container)).toString());
	}
}
