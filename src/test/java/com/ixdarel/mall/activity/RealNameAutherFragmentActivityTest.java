/*
 * Checks the older real-name verification screen against the server: a successful check is stored
 * and survives a fresh login, and bad input is refused before anything is sent. open() reaches the
 * screen by tapping the ID row on the profile page and rebuilding the screen from the intent that
 * tap started. The @Before reset clears the older login, so each test's login is the only one in
 * effect.
 */
package com.ixdarel.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.data.LoginData;
import com.ixdarel.mall.data.manager.UserManager;
import com.ixdarel.mall.web.OlderLogin;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.OldSeed;
import stubserver.State;

/** The older real-name check (实名认证 under 个人信息) over the .NET API (Member/AuthName). */
public class RealNameAutherFragmentActivityTest extends ServerTest {

	@Before
	public void olderLogout() {
		OlderLogin.reset();
	}

	private static RealNameAutherFragmentActivity open() {
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		// The screen is built from the intent the row click started, so it gets whatever extras
		// the profile page passes.
		info.findViewById(R.id.rl_shenfen).performClick();
		Intent in = shadowOf(info).getNextStartedActivity();
		assertEquals(RealNameAutherFragmentActivity.class.getName(), in.getComponent().getClassName());
		return Robolectric.buildActivity(RealNameAutherFragmentActivity.class, in).setup().get();
	}

	@Test
	public void memberVerifiesNameAndTheNextLoginKeepsIt() {
		OlderLogin.logIn(new Intent(), "13914000071", "pass1471");
		State.Member m = server().state.memberByName("13914000071");
		RealNameAutherFragmentActivity a = open();
		((EditText) a.findViewById(R.id.realName)).setText("周八");
		((EditText) a.findViewById(R.id.idCard)).setText("11010119950505567X");
		a.findViewById(R.id.btn_update).performClick();
		waitFor(() -> "实名认证成功!".equals(ShadowToast.getTextOfLatestToast()));
		// After a successful check, the submit button is hidden and the name is stored on the
		// server.
		assertEquals(View.GONE, a.findViewById(R.id.btn_update).getVisibility());
		assertEquals("周八", OldSeed.person(m).getString("TRUE_NAME"));

		// 重新登录后, 登录信息里带着认证过的姓名, 页面只显示
		OlderLogin.reset();
		OlderLogin.logIn(new Intent(), "13914000071", "pass1471");
		// The fresh login's data carries the verified ID card on its first Person entry; the
		// reopened screen then shows the name with tv_rz visible.
		LoginData.Person p = UserManager.instance(a).getUserData().getData().getPersion()[0];
		assertEquals("11010119950505567X", p.getID_CARD());
		RealNameAutherFragmentActivity again = open();
		assertEquals("周八", ((EditText) again.findViewById(R.id.realName)).getText().toString());
		assertEquals(View.VISIBLE, again.findViewById(R.id.tv_rz).getVisibility());
	}

	@Test
	public void emptyNameNonChineseNameAndBadIdCardAreRefused() {
		OlderLogin.logIn(new Intent(), "13914000072", "pass1472");
		State.Member m = server().state.memberByName("13914000072");
		RealNameAutherFragmentActivity a = open();
		((EditText) a.findViewById(R.id.idCard)).setText("110101199606066789");
		// The checks run in order: an empty name, a name that is not Chinese ("Wu Jiu"), then a
		// 10-digit ID card. Each is refused with its own toast.
		a.findViewById(R.id.btn_update).performClick();
		assertEquals("请输入姓名！", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.realName)).setText("Wu Jiu");
		a.findViewById(R.id.btn_update).performClick();
		assertEquals("格式不正确！", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.realName)).setText("吴九");
		((EditText) a.findViewById(R.id.idCard)).setText("1101011996");
		a.findViewById(R.id.btn_update).performClick();
		assertEquals("身份证号格式不正确！", ShadowToast.getTextOfLatestToast());
		// The idle gives any request that was sent time to arrive, so the empty person record
		// shows that nothing reached the server.
		idle(300);
		assertNull(OldSeed.person(m));
	}
}
