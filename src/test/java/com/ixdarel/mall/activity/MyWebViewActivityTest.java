/*
 * Drives MyWebViewActivity under Robolectric against the ServerTest stub server, opening it with
 * only a "url" extra. Each test first reads the address the shadow WebView was given. It then
 * calls the WebViewClient callbacks (onPageStarted, onPageFinished, shouldOverrideUrlLoading)
 * directly, in the order a real load would fire them. Finally it checks the toolbar and the back
 * button. The back button depends on the page: from the ETM pay page it starts MainAct, while from
 * any other page it finishes the screen.
 */
package com.ixdarel.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.common.EtConfig;
import com.ixdarel.mall.web.MyWebView;
import com.ixdarel.mall.web.PageScript;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MyWebViewActivityTest extends ServerTest {

	/** The screen as the pay steps open it when the member chooses to pay at an ETM (Operation.forward with "url"). */
	private static MyWebViewActivity open(String url) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyWebViewActivity.class).putExtra("url", url);
		// setup() takes the screen through create, start and resume, so the page load has already
		// been requested when this returns.
		return Robolectric.buildActivity(MyWebViewActivity.class, intent).setup().get();
	}

	@Test
	public void opensTheEtmPayPageFromTheServerAndBackFromItGoesHome() {
		MyWebViewActivity a = open(EtConfig.FOMER_DNET_URL + "/views/shop/ETMPay.html");
		MyWebView w = a.findViewById(R.id.webview);
		String url = shadowOf(w).getLastLoadedUrl();
		// The address loaded is not the one passed in: the EtConfig.FOMER_DNET_URL prefix is
		// replaced by the stub server's base followed by "/mobile.shop.example", and the page path
		// is kept.
		assertEquals(server().baseUrl() + "/mobile.shop.example/views/shop/ETMPay.html", url);
		assertEquals("ETM支付", PageScript.title(url));
		// On this page the refresh icon shows; the myOrder page with isRightV=1 in the next test
		// expects it GONE.
		assertEquals(View.VISIBLE, a.findViewById(R.id.right_image_refresh).getVisibility());

		// The finished callback is what hides the progress bar, so the visibility check must come
		// after it.
		shadowOf(w).getWebViewClient().onPageFinished(w, url);
		assertEquals(View.GONE, a.findViewById(R.id.ss_htmlprogessbar).getVisibility());
		a.findViewById(R.id.left_btn).performClick();
		// Back from the pay page does not just close the screen; it starts MainAct.
		assertEquals(MainAct.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backFromAnotherPageClosesTheScreen() {
		MyWebViewActivity a = open(EtConfig.FOMER_DNET_URL + "/views/member/myOrder.html?isRightV=1");
		MyWebView w = a.findViewById(R.id.webview);
		shadowOf(w).getWebViewClient().onPageFinished(w, shadowOf(w).getLastLoadedUrl());
		assertEquals(View.GONE, a.findViewById(R.id.right_image_refresh).getVisibility());
		a.findViewById(R.id.left_btn).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void aPageThatRedirectsWhileLoadingIsFollowed() {
		MyWebViewActivity a = open(EtConfig.FOMER_DNET_URL + "/views/member/myOrder.html?isRightV=1");
		MyWebView w = a.findViewById(R.id.webview);
		// The load is marked as started first, so the following override happens while the first
		// page is still loading.
		shadowOf(w).getWebViewClient().onPageStarted(w, shadowOf(w).getLastLoadedUrl(), null);
		String next = server().baseUrl() + "/mobile.shop.example/views/shop/ETMPay.html";
		// A true return means the client handled the new address itself instead of letting the
		// WebView follow it, and the next check shows it loaded that address into the same view.
		assertTrue(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, next));
		assertEquals(next, shadowOf(w).getLastLoadedUrl());
	}
}
