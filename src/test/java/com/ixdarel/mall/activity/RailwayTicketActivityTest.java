/*
 * Drives the train ticket screen's two choice dialogs and its back button, checking that each
 * chosen label lands in the field that opened its dialog.
 */
package com.ixdarel.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class RailwayTicketActivityTest extends ServerTest {

	@Test
	public void choosesTheTrainTypeAndTheSeatInTheirDialogs() {
		RailwayTicketActivity a = Robolectric.buildActivity(RailwayTicketActivity.class, new Intent()).setup().get();
		TextView type = a.findViewById(R.id.Vehicle_screening);
		TextView seat = a.findViewById(R.id.Seat_selection);

		type.performClick();
		// Item 1 of the train type dialog must read 高铁/动车 and item 3 of the seat dialog 硬卧, so
		// reordering either item list breaks these assertions.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("高铁/动车", type.getText().toString());
		seat.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		assertEquals("硬卧", seat.getText().toString());

		// The return button is only required to finish the screen.
		a.findViewById(R.id.return_Button).performClick();
		assertTrue(a.isFinishing());
	}
}
