/*
 * Opens MyWebViewAct with a relative url and a title. It checks the address loaded from the stub
 * server, the title shown, the refresh button and the page's android bridge, which answers version
 * 1.0. It also checks back: on the pay page it starts MainActivity, and a page with isRightV=1
 * simply finishes.
 */
package com.ixdarel.mall.activity;

import static com.ixdarel.mall.web.PageScript.FUNCTION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.web.MyWebView;
import com.ixdarel.mall.web.PageScript;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MyWebViewActTest extends ServerTest {

	private static MyWebViewAct open(String page, String title) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyWebViewAct.class).putExtra("url", page)
				.putExtra("title", title);
		return Robolectric.buildActivity(MyWebViewAct.class, intent).setup().get();
	}

	@Test
	public void opensThePageOfItsUrlFromTheServerAndItsAndroidBridgeAnswersTheAppVersion() {
		MyWebViewAct a = open("/views/shop/ETMPay.html", "ETM支付");
		MyWebView w = a.findViewById(R.id.webview);
		String url = shadowOf(w).getLastLoadedUrl();
		// The relative url is joined to the server's base address plus the /mobile.shop.example
		// prefix.
		assertEquals(server().baseUrl() + "/mobile.shop.example/views/shop/ETMPay.html", url);
		// PageScript.title must give the same ETM支付 for this url as the title extra gives.
		assertEquals("ETM支付", PageScript.title(url));
		assertEquals("ETM支付", ((TextView) a.findViewById(R.id.middle_text)).getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.right_image_refresh).getVisibility());

		// The bridge is called by its script name android, and its answer is read back through
		// PageScript.callbackValue.
		PageScript.call(w, "android", "getAppVersionCode", FUNCTION);
		assertEquals("1.0", PageScript.callbackValue(w));
	}

	@Test
	public void backLeavesThePayPageForTheMainViewAndClosesOtherPages() {
		MyWebViewAct pay = open("/views/shop/ETMPay.html", null);
		MyWebView w = pay.findViewById(R.id.webview);
		// Nothing loads a real page, so the page-finished callback is run by hand on the last
		// loaded url. Clearing the started activities leaves only what back starts.
		shadowOf(w).getWebViewClient().onPageFinished(w, shadowOf(w).getLastLoadedUrl());
		shadowOf(pay).clearNextStartedActivities();
		pay.findViewById(R.id.left_btn).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());

		// isRightV=1 的页面不显示刷新和首页按钮
		MyWebViewAct about = open("/views/MobileWeb/about_us.html?isRightV=1", null);
		assertEquals(View.GONE, about.findViewById(R.id.right_image_refresh).getVisibility());
		about.findViewById(R.id.left_btn).performClick();
		assertTrue(about.isFinishing());
	}
}
