package com.ixdarel.mall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixdarel.mall.activity.ChooseProvinceCityCountryActivity;
import com.ixdarel.mall.old.data.AreaInfo;

import org.robolectric.Robolectric;

/** The province / city / district picker a screen has just started for a result, used as the user does. */
public final class AreaPicker {

	private AreaPicker() {
	}

	/** Picks the area in the picker that screen started and hands the picker's result back to screen. */
	public static void choose(Activity screen, String province, String city, String district) {
		Intent started = shadowOf(screen).getNextStartedActivity();
		assertEquals(ChooseProvinceCityCountryActivity.class.getName(), started.getComponent().getClassName());
		ChooseProvinceCityCountryActivity picker = Robolectric.buildActivity(ChooseProvinceCityCountryActivity.class, started)
				.setup().get();
		ListView list = picker.findViewById(R.id.choose_area);
		tap(list, province);
		tap(list, city);
		tap(list, district);
		ServerTest.waitFor(picker::isFinishing);
		shadowOf(screen).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	private static void tap(ListView list, String name) {
		ServerTest.waitFor(() -> position(list, name) >= 0);
		shadowOf(list).performItemClick(position(list, name));
	}

	private static int position(ListView list, String name) {
		ListAdapter a = list.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			Object item = a.getItem(i);
			if (item instanceof AreaInfo && name.equals(((AreaInfo) item).getAreaName())) return i;
		}
		return -1;
	}
}
