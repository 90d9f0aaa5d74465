/*
 * Walks the province, city and district chooser by tapping rows by area name. It clears the city
 * once and picks it again, then checks the result extras: the three ids joined by commas, the
 * names run together, and each level's name alone.
 */
package com.ixdarel.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.old.data.AreaInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChooseProvinceCityCountryActivityTest extends ServerTest {

	/**
	 * Each level loads asynchronously, so tap waits until the name is listed and only then clicks
	 * its position.
	 */
	private static void tap(ListView list, String name) {
		waitFor(() -> position(list, name) >= 0);
		shadowOf(list).performItemClick(position(list, name));
	}

	private static int position(ListView list, String name) {
		// Only AreaInfo items can match. The result is -1 while there is no adapter yet or the
		// name is absent, which keeps waitFor polling.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			if (o instanceof AreaInfo && name.equals(((AreaInfo) o).getAreaName())) return i;
		}
		return -1;
	}

	@Test
	public void picksProvinceCityAndDistrictAndReturnsTheirIdsAndNames() {
		ChooseProvinceCityCountryActivity a = Robolectric.buildActivity(ChooseProvinceCityCountryActivity.class).setup().get();
		ListView list = a.findViewById(R.id.choose_area);
		waitFor(() -> position(list, "广东") >= 0);
		// The adapter holds one row beyond the seven provinces the test expects, hence the count
		// minus one.
		assertEquals(7, list.getAdapter().getCount() - 1);

		tap(list, "广东");
		tap(list, "东莞市");
		// 清除市一级后重新选
		a.findViewById(R.id.city_delete).performClick();
		tap(list, "东莞市");
		tap(list, "南城区");

		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		Intent result = shadowOf(a).getResultIntent();
		assertEquals("440000,441900,441901", result.getStringExtra("areaid"));
		assertEquals("广东东莞市南城区", result.getStringExtra("areaname"));
		assertEquals("广东", result.getStringExtra("province"));
		assertEquals("东莞市", result.getStringExtra("city"));
		assertEquals("南城区", result.getStringExtra("district"));
	}
}
