/*
 * Builds the index fragment in a bare host and checks that the pager starts on tab 1, whose web
 * view loads the stub server's home page. Switching to tab 3 with btn3 loads the same address
 * there. A link ending in jump=true is intercepted and opened in a web screen with jump=false.
 */
package com.ixdarel.mall.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.activity.WebFragmentActivity;
import com.ixdarel.mall.web.MyPullWebView;
import com.ixdarel.mall.web.MyWebView;
import com.ixdarel.mall.web.PageScript;

import org.junit.Test;
import org.robolectric.Robolectric;

public class IndexFragmentTest extends ServerTest {

	/**
	 * Uses FragmentPagerAdapter's tag form "android:switcher:<pager id>:<position>"; a page not
	 * yet created has no fragment, and getView then throws on null.
	 */
	private static MyWebView page(IndexFragment index, int position) {
		IndexCategoFragment f = (IndexCategoFragment) index.getChildFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
		return ((MyPullWebView) f.getView().findViewById(R.id.pull_refresh_webview)).getRefreshableView();
	}

	@Test
	public void eachHomeTabShowsTheHomePageFromTheServerAndJumpLinksOpenAWebScreen() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		IndexFragment index = IndexFragment.newInstance(false, host);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, index).commitNow();
		idle(200);
		ViewPager pager = host.findViewById(R.id.pager);
		// The pager opens on the second tab, index 1, not the first.
		assertEquals(1, pager.getCurrentItem());
		MyWebView first = page(index, 1);
		String url = shadowOf(first).getLastLoadedUrl();
		assertEquals(server().baseUrl() + "/mobile.shop.example/views/homepage/index.html", url);
		assertEquals("首页", PageScript.title(url));

		host.findViewById(R.id.btn3).performClick();
		idle(200);
		assertEquals(3, pager.getCurrentItem());
		// Tab 3 loads the very address tab 1 loaded.
		assertEquals(url, shadowOf(page(index, 3)).getLastLoadedUrl());

		String about = server().baseUrl() + "/mobile.shop.example/views/MobileWeb/about_us.html";
		// Returning true means the web view does not load the link itself; the app starts a web
		// screen instead.
		assertTrue(shadowOf(first).getWebViewClient().shouldOverrideUrlLoading(first, about + "?jump=true"));
		Intent next = shadowOf(host).getNextStartedActivity();
		assertEquals(WebFragmentActivity.class.getName(), next.getComponent().getClassName());
		// The started screen receives the same address with jump=true rewritten to jump=false.
		assertEquals(about + "?jump=false", next.getStringExtra("url"));
	}
}
