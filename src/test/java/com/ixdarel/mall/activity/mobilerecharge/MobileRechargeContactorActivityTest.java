/*
 * Checks the recharge contact picker against contacts installed through PhoneContacts before each
 * screen is built. Each test keeps its controller so close can pause, stop and destroy the
 * activity afterwards, and row lays out the list to find a visible row by name.
 */
package com.ixdarel.mall.activity.mobilerecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class MobileRechargeContactorActivityTest extends ServerTest {

	private ActivityController<MobileRechargeContactorActivity> controller;

	@After
	public void close() {
		// The null check covers a test that failed before building the screen.
		if (controller != null) controller.pause().stop().destroy();
	}

	/** The row of the list showing this name. */
	private static View row(ListView list, String name) {
		// Adapter items are not child views until the shadow populates them; without this,
		// getChildAt finds nothing.
		shadowOf(list).populateItems();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView n = list.getChildAt(i).findViewById(R.id.tv_mobile_recharge_contactor_name);
			if (n != null && name.equals(n.getText().toString())) return list.getChildAt(i);
		}
		throw new AssertionError("no row " + name);
	}

	@Test
	public void listsContactsByInitialFiltersThemAndReturnsThePickedNumber() {
		PhoneContacts.install(
				1, "张伟", "13907000091", "Z",
				2, "李娜", "13907000092", "L",
				3, "王芳", "18607000093", "W");
		controller = Robolectric.buildActivity(MobileRechargeContactorActivity.class, new Intent()).setup();
		MobileRechargeContactorActivity a = controller.get();
		ListView list = a.findViewById(R.id.phlv_contactor);
		// the loading dialog stays at least a second and covers the screen until it closes
		waitFor(() -> list.getAdapter() != null && list.getVisibility() == View.VISIBLE
				&& !ShadowDialog.getLatestDialog().isShowing());
		// 首字母分组: L 李娜, W 王芳, Z 张伟
		assertEquals(6, list.getAdapter().getCount());
		// Six items are three initial headers, each followed by its contact: L, 李娜, W, 王芳, Z, 张伟.
		// So position 4 is the Z header.
		assertEquals("L", list.getAdapter().getItem(0));
		assertEquals("李娜", list.getAdapter().getItem(1));
		assertEquals("Z", list.getAdapter().getItem(4));

		((EditText) a.findViewById(R.id.et_contactor_search)).setText("张");
		// Filtering by 张 leaves one group: its header Z and 张伟.
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("张伟", list.getAdapter().getItem(1));

		row(list, "张伟").findViewById(R.id.layout_click).performClick();
		assertTrue(a.isFinishing());
		// Picking a row finishes the screen with result code 4000 and the chosen name and number
		// as extras.
		assertEquals(4000, shadowOf(a).getResultCode());
		Intent result = shadowOf(a).getResultIntent();
		assertEquals("张伟", result.getStringExtra(MobileRechargeActivity.NAME));
		assertEquals("13907000091", result.getStringExtra(MobileRechargeActivity.MOBILE_PHONE));
	}

	@Test
	public void listsTheContactsOfOneInitialInTheirSortOrder() {
		PhoneContacts.install(
				1, "赵敏", "13907000094", "Z",
				2, "张伟", "13907000091", "Z");
		controller = Robolectric.buildActivity(MobileRechargeContactorActivity.class, new Intent()).setup();
		ListView list = controller.get().findViewById(R.id.phlv_contactor);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		// The rows are installed with 赵敏 first, so the expected order comes from the sort the
		// screen's query requests, which PhoneContacts applies. The 3 items are the Z header and
		// both contacts.
		assertEquals("张伟", list.getAdapter().getItem(1));
		assertEquals("赵敏", list.getAdapter().getItem(2));
	}
}
