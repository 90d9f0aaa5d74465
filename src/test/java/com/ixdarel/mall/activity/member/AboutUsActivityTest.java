/*
 * Checks when the about screen's tv_more row opens the about page in the web view. On the default
 * network it first shows a dialog, and on wifi it opens at once. Each test builds the screen
 * through open, clicks the row and reads the next started intent. assertOpensTheAboutPage matches
 * that intent against the web view class and the about_us.html address under
 * EtConfig.FOMER_DNET_URL.
 */
package com.ixdarel.mall.activity.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.activity.MyWebViewActivity;
import com.ixdarel.mall.common.EtConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

public class AboutUsActivityTest extends ServerTest {

	/**
	 * setup runs the activity through create, start and resume, so its views can be clicked at
	 * once.
	 */
	private static AboutUsActivity open() {
		return Robolectric.buildActivity(AboutUsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AboutUsActivity.class)).setup().get();
	}

	private static void assertOpensTheAboutPage(Intent web) {
		assertEquals(MyWebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(EtConfig.FOMER_DNET_URL + "/views/MobileWeb/about_us.html", web.getStringExtra("url"));
	}

	@Test
	public void onMobileDataItAsksBeforeOpeningTheAboutPage() {
		// The active network is left as Robolectric sets it, which this test treats as mobile
		// data, so the click must raise the confirm dialog.
		AboutUsActivity a = open();
		a.findViewById(R.id.tv_more).performClick();
		// 关闭: 不打开
		ShadowDialog.getLatestDialog().findViewById(R.id.imNegativeButton).performClick();
		// The negative button must start nothing. The second click then confirms, so one screen
		// covers both answers.
		assertNull(shadowOf(a).getNextStartedActivity());
		a.findViewById(R.id.tv_more).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.imPositiveButton).performClick();
		assertOpensTheAboutPage(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void onWifiItOpensTheAboutPageAtOnce() {
		// A connected wifi network is put in place before the screen is built, so the click skips
		// the dialog.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		AboutUsActivity a = open();
		a.findViewById(R.id.tv_more).performClick();
		assertOpensTheAboutPage(shadowOf(a).getNextStartedActivity());
	}
}
