/*
 * Tests WebViewAct, the Cordova screen, opened by an ACTION_VIEW intent whose data URI carries the
 * page in its "url" query parameter, with an optional "web_title" extra. A path is loaded from the
 * stub server under "/mobile.shop.example", while a full address is loaded unchanged.
 * PageScript.cordova makes the page call a native plugin action, and PageScript.cordovaAnswer
 * returns the callbackFromNative script sent back to the page. Its second and third arguments show
 * the success flag and status the tests compare.
 */
package com.ixdarel.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.data.manager.UserManager;
import com.ixdarel.mall.web.OlderLogin;
import com.ixdarel.mall.web.PageScript;
import com.ixdarel.mall.web.plugins.CommonPlugin;
import com.ixdarel.mall.web.plugins.MemberPlugin;
import com.ixdarel.mall.widget.web.EtWebView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The Cordova web screen, opened by a link that carries the page in its "url" parameter. */
public class WebViewActTest extends ServerTest {

	@Before
	public void noOlderLogin() {
		// With no older login, the member plugin sees a logged-out member, which the login tests
		// depend on.
		OlderLogin.reset();
	}

	private static WebViewAct open(String page, String title) {
		// The URI has only a query part. Uri.Builder encodes the page value, and the screen reads
		// it back as the "url" parameter.
		Intent intent = new Intent(Intent.ACTION_VIEW, new Uri.Builder().appendQueryParameter("url", page).build())
				.setClass(RuntimeEnvironment.getApplication(), WebViewAct.class);
		// The title extra is added only when given, so the tests also cover a screen opened
		// without one.
		if (title != null) intent.putExtra("web_title", title);
		return Robolectric.buildActivity(WebViewAct.class, intent).setup().get();
	}

	@Test
	public void opensTheLinkedPageFromTheServerWithThePluginsOfConfigXml() {
		WebViewAct a = open("/views/homepage/index.html", "首页");
		EtWebView w = a.findViewById(R.id.webview);
		String url = shadowOf(w).getLastLoadedUrl();
		assertEquals(server().baseUrl() + "/mobile.shop.example/views/homepage/index.html", url);
		assertEquals("首页", PageScript.title(url));
		// The plugins are looked up by their service names and must be instances of the expected
		// classes.
		assertTrue(w.pluginManager.getPlugin("CommonPlugin") instanceof CommonPlugin);
		assertTrue(w.pluginManager.getPlugin("MemberPlugin") instanceof MemberPlugin);

		shadowOf(w).getWebViewClient().onPageFinished(w, url);
		// Once the page finishes, the toolbar's middle text reads the title.
		assertEquals("首页", ((TextView) a.findViewById(R.id.middle_text)).getText().toString());
	}

	@Test
	public void aFullAddressIsLoadedAsItIsTheToolbarReloadsAndBackWithoutHistoryGoesHome() {
		String page = server().baseUrl() + "/mobile.shop.example/views/MobileWeb/about_us.html";
		Intent intent = new Intent(Intent.ACTION_VIEW, new Uri.Builder().appendQueryParameter("url", page).build())
				.setClass(RuntimeEnvironment.getApplication(), WebViewAct.class);
		WebViewAct a = Robolectric.buildActivity(WebViewAct.class, intent).setup().get();
		EtWebView w = a.findViewById(R.id.webview);
		// A full address is loaded exactly as passed, with no server prefix added.
		assertEquals(page, shadowOf(w).getLastLoadedUrl());

		// With no history, the toolbar back button is disabled. Refresh reloads the same view
		// once.
		assertFalse(a.findViewById(R.id.toolbar_back).isEnabled());
		a.findViewById(R.id.toolbar_refresh).performClick();
		assertEquals(1, shadowOf(w).getReloadInvocations());

		a.findViewById(R.id.left_btn).performClick();
		// Back without history starts MainActivity; the MyWebViewActivity screen goes to MainAct
		// instead.
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theMemberPluginAsksALoggedOutMemberToLogInAndTellsThePageWhenTheyGoBack() {
		WebViewAct a = open("/views/homepage/index.html", null);
		EtWebView w = a.findViewById(R.id.webview);
		// The page asks for the member with callback id "MemberPlugin1" and no arguments. A
		// logged-out member is sent to the login screen for a result, and the intent is marked
		// with "isWeb" set to "1".
		PageScript.cordova(w, "MemberPlugin", "getMemberInfo", "MemberPlugin1", "[]");
		ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(LoginFragmentActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(MemberPlugin.LOGIN_REQUESTCODE, login.requestCode);
		assertEquals("1", login.intent.getStringExtra("isWeb"));

		// A cancelled login answers the page's callback with a failure carrying a message, so the
		// page is not left waiting.
		shadowOf(a).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
		assertEquals("cordova.callbackFromNative(\"MemberPlugin1\",false,0,[\"未找到返回数据\"],false);", PageScript.cordovaAnswer(w));
	}

	@Test
	public void theMemberPluginAnswersTheMemberOnceTheyHaveLoggedIn() throws Exception {
		WebViewAct a = open("/views/homepage/index.html", null);
		EtWebView w = a.findViewById(R.id.webview);
		PageScript.cordova(w, "MemberPlugin", "getMemberInfo", "MemberPlugin1", "[]");
		ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
		// Logs the member in on the login intent, as the login screen would, before the OK result
		// is delivered to the activity.
		OlderLogin.logIn(login.intent, "13913000012", "pass13c");
		shadowOf(a).receiveResult(login.intent, Activity.RESULT_OK, null);
		String member = UserManager.instance(a).getUserJsonData().toString();
		// The answer carries the member JSON that UserManager holds after the login.
		assertEquals("cordova.callbackFromNative(\"MemberPlugin1\",true,1,[" + member + "],false);", PageScript.cordovaAnswer(w));

		// A second call is answered at once with the same member and without starting a new login.
		PageScript.cordova(w, "MemberPlugin", "getMemberInfo", "MemberPlugin2", "[]");
		assertEquals("cordova.callbackFromNative(\"MemberPlugin2\",true,1,[" + member + "],false);", PageScript.cordovaAnswer(w));
		assertTrue(member.contains("13913000012"));
	}

	@Test
	public void theCommonPluginShowsAndHidesTheLoadingDialog() {
		WebViewAct a = open("/views/homepage/index.html", null);
		EtWebView w = a.findViewById(R.id.webview);
		PageScript.cordova(w, "CommonPlugin", "showLoading", "CommonPlugin1", "[]");
		// The answer is read and dropped; only the dialog's state is checked here.
		PageScript.cordovaAnswer(w);
		Dialog loading = ShadowDialog.getLatestDialog();
		assertNotNull(loading);
		assertTrue(loading.isShowing());
		PageScript.cordova(w, "CommonPlugin", "hiddenLoading", "CommonPlugin2", "[]");
		PageScript.cordovaAnswer(w);
		assertFalse(loading.isShowing());

		// An action the plugin does not have is answered as a failure naming that action.
		PageScript.cordova(w, "CommonPlugin", "share", "CommonPlugin3", "[]");
		assertEquals("cordova.callbackFromNative(\"CommonPlugin3\",false,2,[\"Invalid action: share\"],false);", PageScript.cordovaAnswer(w));
	}
}
