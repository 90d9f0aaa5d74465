/*
 * Checks MainAct's bottom tabs and its update check. The cart tab switches the TabHost. The
 * account tab, with nobody logged in, keeps the current tab and starts LoginActivity. A server
 * version of 1 brings no update dialog, and 2 brings one.
 */
package com.ixdarel.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TabHost;

import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.activity.member.LoginActivity;
import com.ixdarel.mall.widget.UpdateDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MainActTest extends ServerTest {

	private MainAct start() {
		MainAct a = Robolectric.buildActivity(MainAct.class).setup().get();
		// idle(500) lets start-up work settle before callers look at tabs or dialogs.
		idle(500);
		return a;
	}

	@Test
	public void cartTabSwitchesAndAccountTabAsksForLogin() {
		MainAct a = start();
		TabHost tabs = a.findViewById(android.R.id.tabhost);
		assertEquals("index", tabs.getCurrentTabTag());
		// The tab views are found by string resource ids, which serve as their view ids here.
		a.findViewById(R.string.tab_main_cart).performClick();
		assertEquals("cart", tabs.getCurrentTabTag());
		a.findViewById(R.string.tab_main_my).performClick();
		// The account tab does not switch while logged out, so the current tab stays cart.
		assertEquals("cart", tabs.getCurrentTabTag());
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void newerVersionIsOfferedSameVersionIsNot() {
		server().state.update.put("version", "1");
		start();
		idle(1000);
		Dialog shown = ShadowDialog.getLatestDialog();
		assertFalse(shown instanceof UpdateDialog && shown.isShowing());

		server().state.update.put("version", "2");
		start();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The version goes back to 1 so that later tests starting MainAct are not offered an
		// update.
		server().state.update.put("version", "1");
	}
}
