/*
 * Opens the date picker with a maxDate forty days ahead, taps the day ten days ahead and checks
 * that it finishes with RESULT_OK and a planDate extra holding JSON that gives that day in two
 * forms.
 */
package com.ixdarel.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixdarel.mall.activity.trainticket.TravelScreens;

import java.time.LocalDate;

import org.junit.Test;

public class AirFlyDatePickActivityTest extends TravelScreens {

	@Test
	public void returnsTheTappedDayInBothForms() {
		AirFlyDatePickActivity pick = start(AirFlyDatePickActivity.class, new Intent().putExtra("maxDate", day(40)));
		tapDay(pick, day(10));
		waitFor(pick::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
		JSONObject date = JSON.parseObject(shadowOf(pick).getResultIntent().getStringExtra("planDate"));
		LocalDate d = LocalDate.now().plusDays(10);
		// planDate1 is the month and the day joined by 月 and 日, so month 3 and day 13 give 3月13日.
		// planDate2 holds the day in the same form that day(10) gives.
		assertEquals(d.getMonthValue() + "月" + d.getDayOfMonth() + "日", date.getString("planDate1"));
		assertEquals(day(10), date.getString("planDate2"));
	}
}
