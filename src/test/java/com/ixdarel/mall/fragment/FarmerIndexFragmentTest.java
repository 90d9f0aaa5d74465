/*
 * Through the main screen, checks the farmer district list. It holds seven districts plus a footer
 * row, with a page hint of 1/1. A pull-to-refresh clears the list down to the footer and reloads
 * it. Tapping a district starts its product list with the district's id and the whole district
 * list.
 */
package com.ixdarel.mall.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.PtrLooper;
import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.activity.MainAct;
import com.ixdarel.mall.activity.farmer.FarmerProductListActivity;
import com.ixdarel.mall.domain.FarmerDistrickVO;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FarmerIndexFragmentTest extends ServerTest {

	@Test
	public void listsTheDistrictsRefreshesAndOpensADistrictsProducts() {
		MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
		ListView districts = main.findViewById(R.id.lv_farmer_districk);
		// Waits for more than one row, because the footer row alone already makes a count of 1.
		waitFor(() -> districts.getAdapter().getCount() > 1);
		// 7 个地区和底部加载行
		assertEquals(8, districts.getAdapter().getCount());
		assertEquals("云南普洱", ((FarmerDistrickVO) districts.getAdapter().getItem(0)).name);
		// 一个回复只算一页
		assertEquals("1/1", ((TextView) main.findViewById(R.id.tv_recommander_page_hint)).getText().toString());

		// 下拉刷新：清空后重新载入第一页
		PtrClassicFrameLayout refresh = main.findViewById(R.id.refresh_container);
		refresh.autoRefresh();
		// A count of 1 means only the footer remains after the clear.
		PtrLooper.waitFor(() -> districts.getAdapter().getCount() == 1);
		// Waits for the full reload and for the refresh indicator to stop before tapping.
		PtrLooper.waitFor(() -> districts.getAdapter().getCount() == 8 && !refresh.isRefreshing());

		// Position 1 is the second district, whose id is fa02.
		shadowOf(districts).performItemClick(1);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(FarmerProductListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("fa02", next.getStringExtra("DISTRICK_ID"));
		// Only the seven districts are passed on; the footer row is not.
		assertEquals(7, next.getParcelableArrayListExtra("DISTRICK_LIST").size());
	}
}
