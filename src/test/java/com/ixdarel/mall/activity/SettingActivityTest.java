/*
 * Covers the settings screen's logout, cache size and clearing, version, and about entries. Logout
 * is reached the way a user reaches it, from the account tab of the main screen. Confirming in the
 * dialog ends the login, starts the main screen on its index tab and relabels the account tab,
 * while cancelling leaves the login intact. The cache test writes a file into the cache directory
 * and rebuilds the screen, so there is something to size and clear.
 */
package com.ixdarel.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.manager.UserManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingActivityTest extends ServerTest {

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void logsOutFromTheAccountTabsSettingsAfterConfirming() {
		login("13904000031", "abc123");
		MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
		// Idles half a second so the main screen's tabs and fragments settle before the tab is
		// clicked.
		idle(500);
		// The tab view is looked up under a string resource id, which the main screen uses as that
		// tab's view id.
		main.findViewById(R.string.tab_main_my).performClick();
		// The account fragment is found by its tag myAccont, spelled as it is registered; its edit
		// button starts the settings screen.
		main.getSupportFragmentManager().findFragmentByTag("myAccont").getView().findViewById(R.id.edit_btn).performClick();
		Intent i = shadowOf(main).getNextStartedActivity();
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class, i).setup().get();
		assertTrue(s.findViewById(R.id.ll_login_out).isShown());

		s.findViewById(R.id.ll_login_out).performClick();
		// The confirmation is a SweetAlert dialog, so its buttons are found through that library's
		// view ids.
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
		assertTrue(UserManager.getInstance().isCheckLogin());

		s.findViewById(R.id.ll_login_out).performClick();
		ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
		// A short idle lets the logout's posted work run before its effects are checked.
		idle(100);
		assertFalse(UserManager.getInstance().isCheckLogin());
		assertEquals(MainAct.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
		// The main screen built at the start reacts to the logout: it switches to the index tab,
		// and its account tab goes back to the login label.
		assertEquals("index", ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag());
		assertEquals(main.getString(R.string.login_txt),
				((TextView) main.findViewById(R.string.tab_main_my).findViewById(R.id.tab_main_tv)).getText().toString());
	}

	@Test
	public void showsVersionAndCacheClearsTheCacheAndOpensAbout() throws Exception {
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// A 4096-byte file gives the cache a known nonzero size, and the screen is rebuilt
		// afterwards so it measures the cache with the file present.
		try (FileOutputStream out = new FileOutputStream(new File(s.getCacheDir(), "cached.dat"))) {
			out.write(new byte[4096]);
		}
		s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// No one is logged in here, so the logout row is hidden.
		assertFalse(s.findViewById(R.id.ll_login_out).isShown());
		assertEquals("版本1.0", text(s, R.id.tv_version));
		// The size is a whole number followed by KB or bytes, which holds whatever other files the
		// cache may contain.
		assertTrue(text(s, R.id.settings_cache_num).matches("\\d+ (KB|bytes)"));

		s.findViewById(R.id.ll_clear_cache).performClick();
		// After clearing, the size shows in another format, 0.00B, and the written file is gone.
		assertEquals("0.00B", text(s, R.id.settings_cache_num));
		assertEquals("缓存已清空!", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(s.getCacheDir(), "cached.dat").exists());

		s.findViewById(R.id.ll_about_us).performClick();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
		assertEquals("商城 版本 1.0", text(about, R.id.settingsTxtVersion));
		// The year comes from the clock at run time, so the expected text follows the current
		// year.
		assertEquals("© " + Calendar.getInstance().get(Calendar.YEAR) + " 版权所有", text(about, R.id.settingsTxtReserve));
	}
}
