/*
 * Drives the older contact-management screens against the test server, checking both what the
 * screens show and which contacts the server holds afterwards. Each test logs in through member(),
 * which also returns the server-side member record that OldSeed seeds and reads. open() reaches
 * the list the way a user does, by tapping the contacts row on the profile page. swipeDelete is
 * the shared way to delete a row, through the popup menu that a left swipe raises. The @Before
 * reset runs before every test, so no older login carries over from an earlier test.
 */
package com.ixdarel.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.Views;
import com.ixdarel.mall.web.OlderLogin;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.OldSeed;
import stubserver.State;

/** The older contacts (联系人管理 under 个人信息) over the .NET API: the list, a contact's page, deleting by swiping. */
public class LinkmanManagerFragmentActivityTest extends ServerTest {

	@Before
	public void olderLogout() {
		// Clears the older login so that the login in each test's member() call starts from no
		// session.
		OlderLogin.reset();
	}

	private static State.Member member(String mobile, String password) {
		// The record is looked up by the same mobile only after the login, so the seeds and checks
		// that follow all address the member who is logged in.
		OlderLogin.logIn(new Intent(), mobile, password);
		return server().state.memberByName(mobile);
	}

	/** Opened from the member's 个人信息 page, the way the app opens it. */
	private static LinkmanManagerFragmentActivity open() {
		// Robolectric does not follow the row click to a new screen, so the started intent is
		// captured, its target is asserted, and the list screen is built from that same intent
		// with its extras.
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		info.findViewById(R.id.rl_linkman).performClick();
		Intent in = shadowOf(info).getNextStartedActivity();
		assertEquals(LinkmanManagerFragmentActivity.class.getName(), in.getComponent().getClassName());
		return Robolectric.buildActivity(LinkmanManagerFragmentActivity.class, in).setup().get();
	}

	/** Swipes the row left and taps the 删除 button that appears at its right. */
	static void swipeDelete(ListView list, int position) {
		// The swipe must leave the app's latest popup window showing; the first child of that
		// popup's content view is taken as the delete button.
		Views.swipeLeft(list, position);
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		((ViewGroup) menu.getContentView()).getChildAt(0).performClick();
	}

	@Test
	public void memberSeesOpensAndDeletesContacts() {
		State.Member m = member("13914000061", "pass1461");
		OldSeed.addContact(server(), m, "李四", "13914000062", "110101199001011234");
		OldSeed.addContact(server(), m, "王五", "13914000063", "110101199202022345");

		LinkmanManagerFragmentActivity a = open();
		ListView list = a.findViewById(R.id.linkmanlist);
		// The list fills from an asynchronous server reply, so the adapter count is polled;
		// idle(100) then lets the rows lay out, so that getChildAt and shownTexts see real row
		// views.
		waitFor(() -> list.getAdapter().getCount() == 2);
		idle(100);
		assertTrue(Views.shownTexts(list).containsAll(java.util.Arrays.asList("李四", "13914000062", "王五", "13914000063")));

		// Clicks position 1, the second seeded contact; the details page must then show that
		// contact's name, mobile and ID card, which proves the row maps to the right contact.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent see = shadowOf(a).getNextStartedActivity();
		assertEquals(LinkmanSeeFragmentActivity.class.getName(), see.getComponent().getClassName());
		LinkmanSeeFragmentActivity s = Robolectric.buildActivity(LinkmanSeeFragmentActivity.class, see).setup().get();
		assertTrue(Views.shownTexts(s.getWindow().getDecorView()).containsAll(
				java.util.Arrays.asList("王五", "13914000063", "110101199202022345")));

		// Deleting row 0 removes the first contact, so one row remains and only the second contact
		// is left on the server.
		swipeDelete(list, 0);
		waitFor(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, OldSeed.contacts(m).size());
		assertEquals("王五", OldSeed.contacts(m).get(0).getString("USERNAME"));
	}

	@Test
	public void contactGoneFromServerIsNotDeletedAndNewContactIsCheckedThenSaved() {
		State.Member m = member("13914000064", "pass1464");
		OldSeed.addContact(server(), m, "赵六", "13914000065", "110101199303033456");
		LinkmanManagerFragmentActivity a = open();
		ListView list = a.findViewById(R.id.linkmanlist);
		waitFor(() -> list.getAdapter().getCount() == 1);
		idle(100);
		// 另一台设备上已删掉
		OldSeed.contacts(m).clear();
		// The list still shows the contact, but the server no longer has it, so the delete must
		// report failure rather than success.
		swipeDelete(list, 0);
		waitFor(() -> "删除失败!".equals(ShadowToast.getTextOfLatestToast()));

		a.findViewById(R.id.edit_btn).performClick();
		Intent add = shadowOf(a).getNextStartedActivity();
		assertEquals(LinkmanAddFragmentActivity.class.getName(), add.getComponent().getClassName());
		LinkmanAddFragmentActivity f = Robolectric.buildActivity(LinkmanAddFragmentActivity.class, add).setup().get();
		// The save checks run in order: an empty name, then a 10-digit mobile, then a 17-character
		// ID card. Each one stops the save, and no screen is started throughout.
		f.findViewById(R.id.btn_save).performClick();
		assertEquals("请输入联系人姓名！", ShadowToast.getTextOfLatestToast());
		((EditText) f.findViewById(R.id.et_username)).setText("孙七");
		((EditText) f.findViewById(R.id.et_mobiel)).setText("1391400006");
		f.findViewById(R.id.btn_save).performClick();
		assertEquals("手机号格式不正确！", ShadowToast.getTextOfLatestToast());
		((EditText) f.findViewById(R.id.et_mobiel)).setText("13914000066");
		((EditText) f.findViewById(R.id.et_shenfen)).setText("11010119940404456");
		f.findViewById(R.id.btn_save).performClick();
		assertEquals("身份证号格式不正确！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(f).getNextStartedActivity());
		// 格式都对才保存到服务器; 末位为 X 的身份证号也对
		((EditText) f.findViewById(R.id.et_shenfen)).setText("11010119940404456X");
		// 服务器回 State false (会员已不在) 时提示失败, 页面留着
		State.Member gone = server().state.members.remove(m.id);
		f.findViewById(R.id.btn_save).performClick();
		waitFor(() -> "添加失败!".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!f.isFinishing() && OldSeed.contacts(m).isEmpty());
		server().state.members.put(m.id, gone);
		f.findViewById(R.id.btn_save).performClick();
		waitFor(() -> "添加成功！".equals(ShadowToast.getTextOfLatestToast()));
		// Only a successful save closes the page, and the stored ID card keeps its trailing X.
		assertTrue(f.isFinishing());
		assertEquals("孙七", OldSeed.contacts(m).get(0).getString("USERNAME"));
		assertEquals("11010119940404456X", OldSeed.contacts(m).get(0).getString("ID_CARD"));
	}
}
