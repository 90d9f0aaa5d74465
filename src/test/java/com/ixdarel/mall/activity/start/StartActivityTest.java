/*
 * Drives the older start path. StartActivity waits out its splash, finishes, and then starts the
 * guide, the ETM binding or MainActivity, depending on the user_guide_home flag in "MyPrefsFile"
 * and on whether an ETM is bound. The first test walks the guide to its last page and relaunches.
 * The second test binds through SplashAct, clears the flag and works MainActivity's index, cart
 * and my tabs. On the my tab, login is run for a result first.
 */
package com.ixdarel.mall.activity.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.Views;
import com.ixdarel.mall.activity.LoginFragmentActivity;
import com.ixdarel.mall.activity.MainActivity;
import com.ixdarel.mall.activity.SplashAct;
import com.ixdarel.mall.data.manager.UserManager;
import com.ixdarel.mall.web.OlderLogin;
import com.ixdarel.wujixian.activity.WuxianjiBindETMActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The older start: StartActivity, the guide, the ETM binding and MainActivity with its three tabs. */
public class StartActivityTest extends ServerTest {

	/**
	 * Runs before each test so a login kept by OlderLogin from an earlier test does not carry
	 * over. The my-tab step below expects no member to be logged in.
	 */
	@Before
	public void olderLogout() {
		OlderLogin.reset();
	}

	/** Starts the screen the intent names and lets its 1 s splash delay run out. */
	private static Intent afterSplash() {
		StartActivity a = Robolectric.buildActivity(StartActivity.class).setup().get();
		// 1000 ms covers the splash delay; with less, the activity is not yet finishing and the
		// assert fails.
		idle(1000);
		assertTrue(a.isFinishing());
		return shadowOf(a).getNextStartedActivity();
	}

	private static void touch(View v) {
		// Touches at (1, 1), just inside the view's top-left corner, so any view of at least 2×2
		// px receives the touch.
		Views.touch(v, 1, 1);
	}

	@Test
	public void firstLaunchShowsGuideThenEtmBindingAndSkipsGuideLater() {
		Intent guide = afterSplash();
		assertEquals(NewGuideActivity.class.getName(), guide.getComponent().getClassName());

		NewGuideActivity g = Robolectric.buildActivity(NewGuideActivity.class, guide).setup().get();
		ViewGroup pages = g.findViewById(R.id.ScrollLayout);
		ViewGroup dots = g.findViewById(R.id.llayout);
		assertFalse(dots.getChildAt(0).isEnabled());
		assertTrue(dots.getChildAt(1).isEnabled());
		// Touching the last page ends the guide: the guide finishes itself and starts the binding
		// screen.
		touch(pages.getChildAt(pages.getChildCount() - 1));
		assertTrue(g.isFinishing());
		Intent bind = shadowOf(g).getNextStartedActivity();
		assertEquals(WuxianjiBindETMActivity.class.getName(), bind.getComponent().getClassName());
		// Masks the flag bits, so the check holds whatever other flags the intent carries.
		assertTrue((bind.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);
		// Reads with default true, so a guide that never wrote the key fails here just as one that
		// wrote true would.
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE)
				.getBoolean("user_guide_home", true));

		// 引导看过, 还没有绑定 ETM: 直接去绑定
		assertEquals(WuxianjiBindETMActivity.class.getName(), afterSplash().getComponent().getClassName());
	}

	@Test
	public void boundEtmOpensMainWhoseTabsShowStoreCartAndLogin() {
		// 新版启动页绑定了默认的 ETM; 看过引导后, 旧版启动页直接进首页
		Robolectric.buildActivity(SplashAct.class).setup();
		// Lets SplashAct's own 1 s delay run out, so its binding is done before the older start
		// screen checks it.
		idle(1000);
		// Sets the flag directly instead of walking the guide; commit writes synchronously, so
		// afterSplash already sees false.
		RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit()
				.putBoolean("user_guide_home", false).commit();
		Intent main = afterSplash();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, main).setup();
		MainActivity a = c.get();
		// Lets work posted during MainActivity's setup run before the tabs are read.
		idle(500);
		TabHost tabs = a.findViewById(android.R.id.tabhost);
		assertEquals("index", tabs.getCurrentTabTag());
		assertEquals("无限极会员入口", text(a, R.id.wuxianji_member));

		// 购物车: 空的, "去逛逛" 回首页标签
		a.findViewById(R.string.cart).performClick();
		assertEquals("cart", tabs.getCurrentTabTag());
		// The cart fragment is registered under the same tag as its tab.
		View cart = a.getSupportFragmentManager().findFragmentByTag("cart").getView();
		assertEquals(View.VISIBLE, cart.findViewById(R.id.cart_noproduct_lay).getVisibility());
		assertEquals(View.GONE, cart.findViewById(R.id.shopingcartlist_lay).getVisibility());
		// "去逛逛" does not switch the tab itself; it starts MainActivity again.
		cart.findViewById(R.id.cart_stroll).performClick();
		Intent index = shadowOf(a).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), index.getComponent().getClassName());
		// Delivers that intent to the running MainActivity, which is what moves it back to the
		// index tab.
		c.newIntent(index);
		assertEquals("index", tabs.getCurrentTabTag());

		// 我的: 未登录先登录, 登录后回到 "我的"
		a.findViewById(R.string.my).performClick();
		// With no member logged in, tapping my leaves the index tab showing and starts
		// LoginFragmentActivity for request code 100.
		assertEquals("index", tabs.getCurrentTabTag());
		ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(LoginFragmentActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(100, login.requestCode);
		// Logs in with the login screen's intent, so UserManager reports a member before the
		// result comes back.
		OlderLogin.logIn(login.intent, "13914000001", "pass1401");
		assertTrue(UserManager.instance(a).isLogin());
		// Handing back RESULT_OK for that same intent makes MainActivity switch to the myAccont
		// tab.
		shadowOf(a).receiveResult(login.intent, Activity.RESULT_OK, null);
		assertEquals("myAccont", tabs.getCurrentTabTag());
		View my = a.getSupportFragmentManager().findFragmentByTag("myAccont").getView();
		assertEquals("个人中心", ((TextView) my.findViewById(R.id.text_title)).getText().toString());
	}

	/**
	 * Reads the current text of the TextView with that id in the activity.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
