package com.ixdarel.mall.activity.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.activity.MyWebViewActivity;
import com.ixdarel.mall.web.MyWebView;
import com.ixdarel.mall.web.PageScript;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

public class AboutUsActivityTest extends ServerTest {

	@Test
	public void onMobileDataItAsksFirstThenOpensTheAboutPage() {
		AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		a.findViewById(R.id.tv_more).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("当前不是WiFi网络，继续浏览将消耗流量", ((TextView) ask.findViewById(R.id.imSubTitle)).getText().toString());
		ask.findViewById(R.id.imPositiveButton).performClick();

		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(MyWebViewActivity.class.getName(), next.getComponent().getClassName());
		MyWebViewActivity page = Robolectric.buildActivity(MyWebViewActivity.class, next).setup().get();
		String url = shadowOf((MyWebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
		assertEquals(server().baseUrl() + "/mobile.shop.example/views/MobileWeb/about_us.html", url);
		assertEquals("关于我们", PageScript.title(url));
	}

	@Test
	public void onWifiItOpensThePageStraightAway() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		a.findViewById(R.id.tv_more).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(MyWebViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(server().baseUrl() + "/mobile.shop.example/views/MobileWeb/about_us.html", next.getStringExtra("url"));
	}
}
