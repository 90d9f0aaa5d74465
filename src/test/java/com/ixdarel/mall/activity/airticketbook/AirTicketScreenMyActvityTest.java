/*
 * Checks the flight filter screen's columns. The first column lists five rows starting with 不限,
 * the third and fourth columns replace the list's rows with their own, and tapping a row marks
 * only that row. Starting the screen, reading rows and tapping by text come from TravelScreens.
 */
package com.ixdarel.mall.activity.airticketbook;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.trainticket.TravelScreens;

import java.util.Arrays;

import org.junit.Test;

public class AirTicketScreenMyActvityTest extends TravelScreens {

	@Test
	public void switchesBetweenTheFilterColumnsAndMarksTheChoice() {
		AirTicketScreenMyActvity screen = start(AirTicketScreenMyActvity.class, new Intent());
		ListView list = screen.findViewById(R.id.air_ticket_screen);
		assertEquals("不限", rows(list, R.id.item_value).get(0));
		assertEquals(5, list.getAdapter().getCount());

		screen.findViewById(R.id.button_tv_3).performClick();
		assertEquals(Arrays.asList("经济舱", "公务舱/头等"), rows(list, R.id.item_value));
		// The row is found by its text under the screen's root, and the idle lets the list redraw
		// before the marks are read.
		tap(root(screen), "公务舱/头等");
		idle(100);
		assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.selecting_screen).getVisibility());
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.selecting_screen).getVisibility());

		screen.findViewById(R.id.button_tv_4).performClick();
		assertEquals(Arrays.asList("大", "中", "小"), rows(list, R.id.item_value));

		// The test waits for back to finish the screen instead of asserting it at once.
		screen.onBackPressed();
		waitFor(screen::isFinishing);
	}
}
