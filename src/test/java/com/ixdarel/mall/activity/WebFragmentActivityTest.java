/*
 * Tests the web screen that the older order flow opens. The URL extra, built on
 * Config.FOMER_DNET_URL, is loaded from the stub server, the page gets a testVerstion script
 * interface, and finishing the page hides the loading bar. Link handling is driven through the
 * installed WebViewClient directly: a link carrying jump=true starts a new web screen with
 * jump=false, and any other link stays in the current view.
 */
package com.ixdarel.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;

import com.ixdarel.mall.Config;
import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.utils.testVerstion;
import com.ixdarel.mall.web.MyPullWebView;
import com.ixdarel.mall.web.MyWebView;
import com.ixdarel.mall.web.PageScript;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class WebFragmentActivityTest extends ServerTest {

	/** The web screen as the older order confirmation opens it after an order to pay at an ETM. */
	public static WebFragmentActivity open(String url) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebFragmentActivity.class).putExtra("url", url);
		return Robolectric.buildActivity(WebFragmentActivity.class, intent).setup().get();
	}

	public static MyWebView web(WebFragmentActivity a) {
		// The web view sits inside the pull-to-refresh wrapper, and getRefreshableView returns the
		// inner MyWebView.
		return ((MyPullWebView) a.findViewById(R.id.pull_refresh_webview)).getRefreshableView();
	}

	@Test
	public void opensThePayPageFromTheServerAndHidesTheLoadingBarWhenItHasLoaded() {
		WebFragmentActivity a = open(Config.FOMER_DNET_URL + "/views/shop/ETMPay.html");
		MyWebView w = web(a);
		String url = shadowOf(w).getLastLoadedUrl();
		// The configured base is replaced by the stub server's base URL, with the
		// mobile.shop.example path kept, so the page is served locally.
		assertEquals(server().baseUrl() + "/mobile.shop.example/views/shop/ETMPay.html", url);
		assertEquals("ETM支付", PageScript.title(url));
		assertTrue(shadowOf(w).getJavascriptInterface("testVerstion") instanceof testVerstion);

		// Robolectric does not really load pages, so onPageFinished is called by hand, after which
		// the loading bar must be gone.
		shadowOf(w).getWebViewClient().onPageFinished(w, url);
		assertEquals(View.GONE, a.findViewById(R.id.ll_pull_progress).getVisibility());
	}

	@Test
	public void aLinkMarkedJumpOpensInANewWebScreenOthersLoadInPlace() {
		WebFragmentActivity a = open(Config.FOMER_DNET_URL + "/views/shop/ETMPay.html");
		MyWebView w = web(a);
		WebViewClient client = shadowOf(w).getWebViewClient();
		String orders = Config.FOMER_DNET_URL + "/views/member/myOrder.html";

		// Returning true means the client handled the link itself by starting a new web screen,
		// whose URL has jump flipped from true to false.
		assertTrue(client.shouldOverrideUrlLoading(w, orders + "?jump=true"));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(WebFragmentActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(orders + "?jump=false", next.getStringExtra("url"));
		assertEquals("我的订单", PageScript.title(orders));

		// A link without the jump marker returns false, which lets the WebView load it in place,
		// and no screen is started.
		assertFalse(client.shouldOverrideUrlLoading(w, orders));
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}
}
