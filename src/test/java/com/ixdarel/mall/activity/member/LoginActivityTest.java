/*
 * Tests the login screen against the stub server and the login state held by UserManager. known
 * and submit are also used by other tests in the package: known leaves a member registered but
 * logged out, and submit fills both fields and taps login. Tests cover a login storing the member,
 * a login started from the main screen's account tab that returns there showing the member, blank
 * input refused locally, the server's error messages, and the two login screens each showing only
 * their own form.
 */
package com.ixdarel.mall.activity.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.Views;
import com.ixdarel.mall.activity.LoginFragmentActivity;
import com.ixdarel.mall.activity.MainAct;
import com.ixdarel.mall.manager.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import stubserver.State;

public class LoginActivityTest extends ServerTest {

	@Test
	public void logsInAndKeepsTheMember() {
		State.Member m = login("13800000001", "secret1");
		// The member id that UserManager keeps must equal the stub server's id.
		assertEquals(m.id, UserManager.getInstance().getLoginUser().getMemberVO().getId());
	}

	/** A member the server knows, now logged out. */
	static State.Member known(String mobile, String password) {
		// One login makes the member known to the server, and clearing the login user afterwards
		// keeps the account while logging it out.
		State.Member m = login(mobile, password);
		UserManager.getInstance().updateLoginUser(null);
		return m;
	}

	static void submit(LoginActivity a, String account, String password) {
		((EditText) a.findViewById(R.id.loginTxtAccount)).setText(account);
		((EditText) a.findViewById(R.id.loginTxtPwd)).setText(password);
		a.findViewById(R.id.btnLogin).performClick();
	}

	@Test
	public void loginFromTheAccountTabShowsTheMemberThere() {
		known("13904000001", "abc123");
		MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
		// Gives the main screen 500 ms of idle time before the tab is tapped.
		idle(500);
		// The account tab's view carries the string resource id tab_main_my as its view id.
		main.findViewById(R.string.tab_main_my).performClick();
		// Tapping the account tab while logged out starts LoginActivity, and that same intent
		// builds it so any extras from the tab reach the login screen.
		Intent i = shadowOf(main).getNextStartedActivity();
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class, i).setup().get();
		submit(a, "13904000001", "abc123");
		waitFor(a::isFinishing);

		// After login the main screen must stay on the myAccont tab, and that tab's fragment must
		// show the mobile as the user name.
		assertEquals("myAccont", ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag());
		View tab = main.getSupportFragmentManager().findFragmentByTag("myAccont").getView();
		assertEquals("13904000001", ((TextView) tab.findViewById(R.id.user_yonghuming)).getText().toString());
		assertEquals(main.getString(R.string.tab_main_my),
				((TextView) main.findViewById(R.string.tab_main_my).findViewById(R.id.tab_main_tv)).getText().toString());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aBlankAccountOrPasswordShowsTheMessageAndSendsNothing() {
		known("13904000002", "abc123");
		// Kept so that, after the idle time, the latest dialog can be compared by identity.
		Dialog before = ShadowDialog.getLatestDialog();
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		submit(a, "", "abc123");
		assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
		// A password of only spaces counts as blank. The toast count of 2 shows the second click
		// raised its own toast with the same text.
		submit(a, "13904000002", "  ");
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
		idle(300);
		// 没有发出请求: 没有新的"正在登录"
		assertSame(before, ShadowDialog.getLatestDialog());
		assertFalse(UserManager.getInstance().isCheckLogin());
	}

	@Test
	public void aWrongPasswordOrUnknownAccountShowsTheServersMessage() {
		known("13904000003", "abc123");
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		submit(a, "13904000003", "abc124");
		// Waiting on the toast count tells when each server reply has arrived.
		waitFor(() -> ShadowToast.shownToastCount() == 1);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());

		// 13904000099 was never created, so the server answers that the user does not exist.
		submit(a, "13904000099", "abc123");
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		assertFalse(UserManager.getInstance().isCheckLogin());
	}

	@Test
	public void eachLoginScreenShowsOnlyItsOwnForm() {
		LoginActivity now = Robolectric.buildActivity(LoginActivity.class).setup().get();
		LoginFragmentActivity older = Robolectric.buildActivity(LoginFragmentActivity.class, new Intent()).setup().get();
		for (Activity a : new Activity[] { now, older }) {
			// 标题和按钮各一个"登录", 注册、忘记密码、显示密码各一个
			List<String> shown = Views.shownTexts(a.getWindow().getDecorView());
			assertEquals(2, Collections.frequency(shown, "登录"));
			for (String one : new String[] { "注册", "忘记密码", "显示密码" }) assertEquals(one, 1, Collections.frequency(shown, one));
		}
		// Neither screen holds the other's field ids, so each layout carries only its own form.
		assertNull(now.findViewById(R.id.loginaccount));
		assertNull(now.findViewById(R.id.loginpassword));
		assertNull(older.findViewById(R.id.loginTxtAccount));
		assertNull(older.findViewById(R.id.loginTxtPwd));
	}
}
