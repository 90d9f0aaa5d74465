/*
 * Checks the ixdarelNew bridge that the web screen exposes to the home page, driving it the way
 * page script would. Each test opens the home URL in a WebFragmentActivity and calls bridge
 * methods through PageScript's prompt channel. It then reads what the bridge sends back: the
 * javascript callback URL it loads, the toast or dialog it shows, or the intent it starts.
 * openHome must run before any call because it sets the activity and view that every call and
 * check uses. The @Before step logs the older login's member out, so getMember and getMemberJump
 * always start logged out.
 */
package com.ixdarel.mall.web;

import static com.ixdarel.mall.web.PageScript.FUNCTION;
import static com.ixdarel.mall.web.PageScript.call;
import static com.ixdarel.mall.web.PageScript.callback;
import static com.ixdarel.mall.web.PageScript.callbackValue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.activity.BankListViewActivity;
import com.ixdarel.mall.activity.LoginFragmentActivity;
import com.ixdarel.mall.activity.THomeFragmentActivity;
import com.ixdarel.mall.activity.WebFragmentActivity;
import com.ixdarel.mall.activity.WebFragmentActivityTest;
import com.ixdarel.mall.activity.mobilerecharge.PhoneContacts;
import com.ixdarel.mall.data.api.Urls;
import com.ixdarel.mall.data.manager.UserManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The ixdarelNew bridge as the home page's script calls it in the web screen that injects it. */
public class IndexWebViewJsInterfaceTest extends ServerTest {

	/**
	 * Set by openHome for each test: shadowOf(a) gives the intents the bridge starts, and w
	 * carries the prompt calls and the callback URLs.
	 */
	private WebFragmentActivity a;
	private MyWebView w;

	@Before
	public void noOlderLogin() {
		// Without this, the member logged in by aMemberWhoLogsIn... would still be held by
		// UserManager and would answer getMember in a later test.
		OlderLogin.reset();
	}

	private void openHome() {
		a = WebFragmentActivityTest.open(Urls.INDEXWEB1);
		w = WebFragmentActivityTest.web(a);
	}

	@Test
	public void thePageGetsTheBridgeAndTheAppVersion() throws Exception {
		openHome();
		// 页面加载过四分之一后注入 ixdarelNew 对象
		shadowOf(w).getWebChromeClient().onProgressChanged(w, 40);
		// The injection is a javascript: URL loaded into the view (progress 40 is past the
		// quarter), so the last loaded URL holds the object's name and its method names.
		String injected = shadowOf(w).getLastLoadedUrl();
		assertTrue(injected.startsWith("javascript:"));
		assertTrue(injected.contains("\"ixdarelNew\"") && injected.contains("\"getAppVersionCode\"") && injected.contains("\"selectPhone\""));

		// Code 200 means the bridge found and ran the method; the version itself reaches the page
		// as the first argument of the callback URL, here "1.0".
		assertEquals(200, call(w, "ixdarelNew", "getAppVersionCode", FUNCTION).getInt("code"));
		assertEquals("1.0", callbackValue(w));
		// An unknown method name answers code 500 rather than throwing out of the prompt.
		assertEquals(500, call(w, "ixdarelNew", "noSuchMethod").getInt("code"));
	}

	@Test
	public void selectPhoneHandsThePageTheContactPickedFromTheAddressBook() throws Exception {
		// The contact is read back below through PhoneContacts.contact(7), the URI the picker's
		// result carries.
		PhoneContacts.install(7, "王小明", "139 1300 0021", "W");
		openHome();
		call(w, "ixdarelNew", "selectPhone", FUNCTION);
		// selectPhone answers nothing by itself; it starts the contact picker for a result, and
		// the callback comes only once that result is delivered.
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());

		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(PhoneContacts.contact(7)));
		JSONObject contact = (JSONObject) callbackValue(w);
		assertEquals("王小明", contact.getString("name"));
		// The spaces of the stored number "139 1300 0021" are gone in what the page gets:
		// 13913000021.
		assertEquals("13913000021", contact.getString("phone"));

		// 不选联系人返回时页面得到 "null"
		call(w, "ixdarelNew", "selectPhone", FUNCTION);
		pick = shadowOf(a).getNextStartedActivityForResult();
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertEquals("null", callbackValue(w));
	}

	@Test
	public void messagesAndAlertsShowWhatThePageSaysAndTheAlertAnswersWithTheButton() {
		openHome();
		call(w, "ixdarelNew", "showMessage", "已加入购物车");
		assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
		// The second argument 1 asks for a long toast; showMessage takes only the text.
		call(w, "ixdarelNew", "toast", "网络较慢", 1);
		assertEquals("网络较慢", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

		call(w, "ixdarelNew", "alert", "确定删除这个便利项吗？", FUNCTION);
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		// The alert shows the page's text in imSubTitle of the app's own dialog, not in a WebView
		// alert.
		assertEquals("确定删除这个便利项吗？", ((TextView) d.findViewById(R.id.imSubTitle)).getText().toString());
		// The positive button answers the page's function with true and closes the dialog.
		d.findViewById(R.id.imPositiveButton).performClick();
		assertEquals(true, callbackValue(w));
		assertFalse(d.isShowing());

		// showAlert uses the same dialog; the negative button answers false.
		call(w, "ixdarelNew", "showAlert", "确定退出吗？", FUNCTION);
		d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.imNegativeButton).performClick();
		assertEquals(false, callbackValue(w));
	}

	@Test
	public void thePageOpensTheScreensItAsksFor() {
		openHome();
		// The string argument is passed on as the "type" extra of THomeFragmentActivity.
		call(w, "ixdarelNew", "gotootherMallFirstPage", "2");
		Intent mall = shadowOf(a).getNextStartedActivity();
		assertEquals(THomeFragmentActivity.class.getName(), mall.getComponent().getClassName());
		assertEquals("2", mall.getStringExtra("type"));

		// The function argument is not called back here; only the started bank list and its
		// methodType are checked.
		call(w, "ixdarelNew", "getCreditBank", FUNCTION);
		Intent banks = shadowOf(a).getNextStartedActivity();
		assertEquals(BankListViewActivity.class.getName(), banks.getComponent().getClassName());
		assertEquals("credit", banks.getStringExtra("methodType"));
	}

	@Test
	public void getMemberAnswersOnlyALoggedInMemberGetMemberJumpAsksToLogIn() {
		openHome();
		// While logged out, getMember still answers code 200 but loads no callback, so the page's
		// function is never called.
		assertEquals(200, call(w, "ixdarelNew", "getMember", FUNCTION).optInt("code"));
		assertNull(callback(w));

		// getMemberJump opens the older login screen instead, marked with isWeb "1".
		call(w, "ixdarelNew", "getMemberJump", FUNCTION);
		Intent login = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginFragmentActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("1", login.getStringExtra("isWeb"));
	}

	@Test
	public void aMemberWhoLogsInFromThePageIsHandedToItAndGetMemberAnswersThemLater() throws Exception {
		openHome();
		call(w, "ixdarelNew", "getMemberJump", FUNCTION);
		// OlderLogin.logIn fills and submits the login screen built from the intent the bridge
		// started, and returns once it has closed.
		OlderLogin.logIn(shadowOf(a).getNextStartedActivity(), "13913000011", "pass13b");
		JSONObject member = (JSONObject) callbackValue(w);
		// The member handed to the page is the Data object UserManager stores after login,
		// compared as JSON text.
		JSONObject stored = UserManager.instance(a).getUserJsonData().getJSONObject("Data");
		assertEquals(stored.toString(), member.toString());
		assertTrue(member.toString().contains("13913000011"));

		// Once logged in, getMember answers with the same stored data.
		call(w, "ixdarelNew", "getMember", FUNCTION);
		assertEquals(stored.toString(), callbackValue(w).toString());
	}
}
