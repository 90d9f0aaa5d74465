/*
 * Follows the utility bill screen's agreement link to the web agreement screen. It checks the page
 * URL loaded from the stub server, that finishing the page hides the progress bar, and that the
 * header shows the agreement title.
 */
package com.ixdarel.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.activity.waterelectricitygas.WaterElectricGasIndexActivity;
import com.ixdarel.mall.web.MyWebView;
import com.ixdarel.mall.web.PageScript;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebProtocolActivityTest extends ServerTest {

	@Test
	public void theUtilityBillAgreementLinkOpensTheAgreementPage() {
		WaterElectricGasIndexActivity bills = Robolectric.buildActivity(WaterElectricGasIndexActivity.class, new Intent()).setup().get();
		TextView link = bills.findViewById(R.id.w_e_g_protocol_tv);
		Spanned text = (Spanned) link.getText();
		// The link is a ClickableSpan inside the text, not a clickable view, so the first span's
		// onClick is invoked with the TextView, just as a tap would.
		text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);
		Intent next = shadowOf(bills).getNextStartedActivity();
		assertEquals(WebProtocolActivity.class.getName(), next.getComponent().getClassName());

		WebProtocolActivity a = Robolectric.buildActivity(WebProtocolActivity.class, next).setup().get();
		MyWebView w = a.findViewById(R.id.webview);
		String url = shadowOf(w).getLastLoadedUrl();
		// The agreement URL points to a traffic rules page under the convenience views, served by
		// the stub server.
		assertEquals(server().baseUrl() + "/mobile.shop.example/views/convenience/traffic/trafficRules.html", url);
		assertEquals("缴费服务协议", PageScript.title(url));

		shadowOf(w).getWebViewClient().onPageFinished(w, url);
		assertEquals(View.GONE, a.findViewById(R.id.ss_htmlprogessbar).getVisibility());
		// After the page has finished, the header shows the same title as the page.
		assertEquals("缴费服务协议", ((TextView) a.findViewById(R.id.title_header_title_tv)).getText().toString());
	}
}
