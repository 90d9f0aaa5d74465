package com.ixdarel.mall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixdarel.mall.activity.ChooseProvinceCityCountryActivity;
import com.ixdarel.mall.activity.unionpaytransfer.CitySelectActivity;
import com.ixdarel.mall.old.data.AreaInfo;

import org.robolectric.Robolectric;

/** The province / city / district picker a screen has just started for a result, used as the user does. */
public final class AreaPicker {

	private AreaPicker() {
	}

	/** Picks the area in the picker that screen started and hands the picker's result back to screen. */
	public static void choose(Activity screen, String province, String city, String district) {
		// getNextStartedActivity removes the intent from the queue, so each start is read only
		// once.
		Intent started = shadowOf(screen).getNextStartedActivity();
		// Fails here when the screen started something other than the area picker.
		assertEquals(ChooseProvinceCityCountryActivity.class.getName(), started.getComponent().getClassName());
		ChooseProvinceCityCountryActivity picker = Robolectric.buildActivity(ChooseProvinceCityCountryActivity.class, started)
				.setup().get();
		ListView list = picker.findViewById(R.id.choose_area);
		// Order matters: each list shows only after the previous tap, and tap waits for the name
		// to appear.
		tap(list, province);
		tap(list, city);
		tap(list, district);
		// The result code and intent are read only after the picker finishes.
		ServerTest.waitFor(picker::isFinishing);
		shadowOf(screen).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** Taps opener, picks a province, then a city, in the bank-location picker (CitySelectActivity) it opens, and hands the result back. */
	public static void chooseCity(Activity screen, View opener, String province, String city) {
		opener.performClick();
		Intent pick = shadowOf(screen).getNextStartedActivity();
		CitySelectActivity picker = Robolectric.buildActivity(CitySelectActivity.class, pick).setup().get();
		ListView provinces = picker.findViewById(R.id.lvProvience);
		// 省列表加载完: 列表高度按行数撑开; 进度框至少显示1秒
		ServerTest.waitFor(() -> provinces.getAdapter().getCount() > 0 && provinces.getLayoutParams().height > 0);
		// 1100 ms leaves a margin over the progress dialog's one-second minimum.
		ServerTest.idle(1100);
		provinces.performItemClick(null, position(provinces, province), 0);
		ListView cities = picker.findViewById(R.id.lvCity);
		ServerTest.waitFor(() -> picker.findViewById(R.id.subCityView).getVisibility() == View.VISIBLE);
		cities.performItemClick(null, position(cities, city), 0);
		shadowOf(screen).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	private static void tap(ListView list, String name) {
		ServerTest.waitFor(() -> position(list, name) >= 0);
		shadowOf(list).performItemClick(position(list, name));
	}

	private static int position(ListView list, String name) {
		ListAdapter a = list.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			Object item = a.getItem(i);
			// Exact name match on AreaInfo items. The first match wins, and -1 comes back when
			// nothing matches or there is no adapter.
			if (item instanceof AreaInfo && name.equals(((AreaInfo) item).getAreaName())) return i;
		}
		return -1;
	}
}
