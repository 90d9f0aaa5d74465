package com.ixdarel.mall.activity.airticketbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixdarel.mall.activity.trainticket.TravelScreens;

import org.junit.Test;

public class AirFlyDatePickActivityTest extends TravelScreens {

	@Test
	public void returnsTheTappedDayFromTheFirstOfferedOn() {
		Intent intent = new Intent().putExtra("planDate", day(3)).putExtra("maxDate", day(60)).putExtra("showDate", day(2));
		AirFlyDatePickActivity pick = start(AirFlyDatePickActivity.class, intent);
		if (day(1).substring(0, 7).equals(day(2).substring(0, 7))) {
			// a day before the first offered one can't be chosen
			tapDay(pick, day(1));
			assertFalse(pick.isFinishing());
		}
		tapDay(pick, day(45));
		waitFor(pick::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
		assertEquals(day(45), shadowOf(pick).getResultIntent().getStringExtra("planDate"));
	}
}
