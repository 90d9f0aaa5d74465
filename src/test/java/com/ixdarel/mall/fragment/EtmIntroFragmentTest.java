/*
 * Hosts the fragment in a bare FragmentActivity, passing the page address under "url". It checks
 * that the web view loads that address on the stub server. The progress bar shows until the
 * page-finished callback hides it.
 */
package com.ixdarel.mall.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.common.EtConfig;
import com.ixdarel.mall.web.MyWebView;
import com.ixdarel.mall.web.PageScript;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EtmIntroFragmentTest extends ServerTest {

	@Test
	public void showsThePageOfItsUrlAndHidesTheProgressBarWhenLoaded() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		EtmIntroFragment f = new EtmIntroFragment();
		Bundle args = new Bundle();
		// Built from the config base, yet the expected URL below is the stub server's base plus
		// /mobile.shop.example, so in tests the config base points at the stub server.
		args.putString("url", EtConfig.FOMER_DNET_URL + "/views/shop/ETMPay.html");
		f.setArguments(args);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();

		MyWebView w = f.getView().findViewById(R.id.webview);
		String url = shadowOf(w).getLastLoadedUrl();
		assertEquals(server().baseUrl() + "/mobile.shop.example/views/shop/ETMPay.html", url);
		assertEquals("ETM支付", PageScript.title(url));
		assertEquals(View.VISIBLE, f.getView().findViewById(R.id.ss_htmlprogessbar).getVisibility());
		// Robolectric's web view renders no pages, so the client's page-finished callback is
		// invoked by hand.
		shadowOf(w).getWebViewClient().onPageFinished(w, url);
		assertEquals(View.GONE, f.getView().findViewById(R.id.ss_htmlprogessbar).getVisibility());
	}
}
