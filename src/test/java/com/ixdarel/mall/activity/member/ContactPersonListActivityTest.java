/*
 * Exercises the member contact list and its add/edit screen against the test server, reading both
 * the rendered rows and AccountSeed's stored contacts. open() enters through the profile's
 * contacts row and waits until the row count matches the server's count for the logged-in member.
 * add() and edit() rebuild ContactPersonManagerActivity from the intent the list started, and
 * fill() types into it and taps save. withContacts() logs in and adds two contacts, the second
 * with a lower-case ID, so the tests share a fixed starting list.
 */
package com.ixdarel.mall.activity.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.manager.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountSeed;
import stubserver.State;

public class ContactPersonListActivityTest extends ServerTest {

	private static final String ID_1 = "440304199001011233";
	/**
	 * ID_2 ends in an upper-case X; the tests also enter it in lower case to check how duplicates
	 * are detected.
	 */
	private static final String ID_2 = "50010119900101123X";
	private static final String ID_3 = "320102198506152343";

	/** The contact list as the profile's contacts row opens it, once loaded. */
	private static ContactPersonListActivity open() {
		MemberSettingListActivity profile = Robolectric.buildActivity(MemberSettingListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MemberSettingListActivity.class)).setup().get();
		profile.findViewById(R.id.account_contacts_relativelayout).performClick();
		ContactPersonListActivity list = Robolectric.buildActivity(ContactPersonListActivity.class,
				shadowOf(profile).getNextStartedActivity()).setup().get();
		// 加载完: 列表显示服务器上该会员的联系人
		State.Member m = server().state.member(UserManager.getInstance().getLoginUser().getMemberVO().getId());
		waitFor(() -> rows(list).size() == AccountSeed.contacts(m).size());
		return list;
	}

	private static List<String> rows(ContactPersonListActivity a) {
		// Rows come from the adapter with no recycled view, so rows that are not laid out are
		// counted too. A hidden list yields no rows, which is the empty-list state.
		ListView list = a.findViewById(R.id.listcontactview);
		ListAdapter rows = list.getAdapter();
		List<String> out = new ArrayList<>();
		if (list.getVisibility() != View.VISIBLE) return out;
		for (int i = 0; i < rows.getCount(); i++) {
			View row = rows.getView(i, null, list);
			// Each row becomes "name mobile idcard" as displayed, for example "张三 13800000001
			// 440304 **** **** 1233".
			out.add(text(row, R.id.contact_name) + " " + text(row, R.id.contact_number) + " " + text(row, R.id.id_card));
		}
		return out;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Fills the contact screen and taps its button. */
	private static void fill(ContactPersonManagerActivity m, String name, String mobile, String idCard) {
		type(m, R.id.account_username, name);
		type(m, R.id.account_mobiel, mobile);
		type(m, R.id.account_idcard, idCard);
		m.findViewById(R.id.add_account_btn).performClick();
	}

	private static ContactPersonManagerActivity add(ContactPersonListActivity list) {
		list.findViewById(R.id.add_contacts_btn).performClick();
		return Robolectric.buildActivity(ContactPersonManagerActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
	}

	private static ContactPersonManagerActivity edit(ContactPersonListActivity list, int position) {
		ListView rows = list.findViewById(R.id.listcontactview);
		shadowOf(rows).performItemClick(position);
		return Robolectric.buildActivity(ContactPersonManagerActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
	}

	private static void toast(String text) {
		// String.valueOf turns a missing toast into "null", so the poll keeps waiting instead of
		// throwing.
		waitFor(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
	}

	private static State.Member withContacts(String mobile) {
		// Each test logs in with its own mobile, so the contact lists of different tests never
		// mix.
		State.Member m = login(mobile, "abc123");
		ContactPersonListActivity list = open();
		ContactPersonManagerActivity a = add(list);
		fill(a, "张三", "13800000001", ID_1);
		// Each add must close its screen, and its row must appear, before the next add starts,
		// which keeps the rows in insertion order.
		waitFor(a::isFinishing);
		waitFor(() -> rows(list).size() == 1);
		ContactPersonManagerActivity b = add(list);
		fill(b, "李四", "13800000002", ID_2.toLowerCase());
		waitFor(b::isFinishing);
		waitFor(() -> rows(list).size() == 2);
		return m;
	}

	@Test
	public void addsEditsAndDeletesContacts() {
		State.Member m = login("13912000071", "abc123");
		ContactPersonListActivity list = open();
		assertTrue(list.findViewById(R.id.nolinkman).isShown());
		ContactPersonManagerActivity a = add(list);
		fill(a, "张三", "13800000001", ID_1);
		waitFor(a::isFinishing);
		assertEquals("添加联系人成功", ShadowToast.getTextOfLatestToast());
		waitFor(() -> rows(list).size() == 1);
		ContactPersonManagerActivity b = add(list);
		fill(b, "李四", "13800000002", ID_2);
		waitFor(b::isFinishing);
		waitFor(() -> rows(list).size() == 2);
		// Displayed ID cards keep the first six and the last four characters, with the middle
		// masked as "**** ****".
		assertEquals(List.of("张三 13800000001 440304 **** **** 1233", "李四 13800000002 500101 **** **** 123X"), rows(list));

		// 改手机号
		ContactPersonManagerActivity e = edit(list, 1);
		assertEquals("李四", ((EditText) e.findViewById(R.id.account_username)).getText().toString());
		// Only the mobile changes; the row and the server's second contact must show the new
		// number.
		fill(e, "李四", "13800000022", ID_2);
		waitFor(e::isFinishing);
		assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
		waitFor(() -> rows(list).contains("李四 13800000022 500101 **** **** 123X"));
		assertEquals("13800000022", AccountSeed.contacts(m).get(1).getString("mobile"));
		// 改姓名
		ContactPersonManagerActivity e2 = edit(list, 1);
		fill(e2, "李思思", "13800000022", ID_2);
		waitFor(e2::isFinishing);
		waitFor(() -> rows(list).contains("李思思 13800000022 500101 **** **** 123X"));
		assertEquals("李思思", AccountSeed.contacts(m).get(1).getString("username"));

		// 长按删除张三
		ListView rows = list.findViewById(R.id.listcontactview);
		// The long-click listener is called directly with no view, for position 0; the dialog's
		// confirm button then deletes the first contact.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		toast("删除联系人成功");
		assertEquals(List.of("李思思 13800000022 500101 **** **** 123X"), rows(list));
		assertEquals(1, AccountSeed.contacts(m).size());
	}

	@Test
	public void savesAnEditOfTheEmailAlone() {
		State.Member m = withContacts("13912000074");
		ContactPersonManagerActivity e = edit(open(), 0);
		type(e, R.id.account_email, "zhangsan@example.com");
		e.findViewById(R.id.add_account_btn).performClick();
		waitFor(e::isFinishing);
		assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
		assertEquals("zhangsan@example.com", AccountSeed.contacts(m).get(0).getString("email"));
	}

	@Test
	public void deletesSeveralAtOnce() {
		State.Member m = withContacts("13912000072");
		ContactPersonListActivity list = open();
		ContactPersonManagerActivity c = add(list);
		fill(c, "王五", "13800000003", ID_3);
		waitFor(c::isFinishing);
		waitFor(() -> rows(list).size() == 3);

		TextView edit = list.getTitleHeaderBar().getmRightBtnView();
		// The header's right button enters batch mode: its label becomes 批量删除 and adding is
		// disabled.
		edit.performClick();
		assertEquals("批量删除", edit.getText().toString());
		assertFalse(list.findViewById(R.id.add_contacts_btn).isEnabled());
		ListView rows = list.findViewById(R.id.listcontactview);
		((CheckBox) rows.getAdapter().getView(0, null, rows).findViewById(R.id.delete_noyes)).setChecked(true);
		((CheckBox) rows.getAdapter().getView(2, null, rows).findViewById(R.id.delete_noyes)).setChecked(true);
		// A second tap asks to confirm deleting the checked rows 0 and 2, which leaves only the
		// middle contact.
		edit.performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确认删除这些联系人吗", ((TextView) confirm.findViewById(R.id.TextTip)).getText().toString());
		confirm.findViewById(R.id.confirm).performClick();
		toast("删除联系人成功");
		assertEquals(List.of("李四 13800000002 500101 **** **** 123X"), rows(list));
		List<String> left = new ArrayList<>();
		for (JSONObject o : AccountSeed.contacts(m)) left.add(o.getString("username"));
		assertEquals(List.of("李四"), left);
		// After the deletion, the header button's label is back to 编辑.
		assertEquals("编辑", edit.getText().toString());
	}

	@Test
	public void theContactChecksRefuseBadInput() {
		State.Member m = withContacts("13912000073");
		ContactPersonListActivity list = open();
		ContactPersonManagerActivity a = add(list);
		// A single space counts as an empty name.
		fill(a, " ", "13800000003", ID_3);
		assertEquals("请输入联系人姓名", ShadowToast.getTextOfLatestToast());
		fill(a, "王五", "1380000000", ID_3);
		assertEquals("请输入联系人11位的手机号", ShadowToast.getTextOfLatestToast());
		// This ID differs from ID_3 only in its final digit, and it is refused for its check
		// digit.
		fill(a, "王五", "13800000003", "320102198506152344");
		assertEquals("身份证号码校验位错误，不是合法的身份证号码", ShadowToast.getTextOfLatestToast());
		fill(a, "王五", "13800000003", "32010219850615");
		assertEquals("身份证号码长度应为15位或18位", ShadowToast.getTextOfLatestToast());
		// A duplicate of a listed ID card is caught on the phone, with no request sent.
		fill(a, "王五", "13800000003", ID_1);
		assertEquals("此身份证号已存在，请重新输入", ShadowToast.getTextOfLatestToast());
		// 名单里存的是大写 X, 输入小写时只有服务器认得出是同一张
		fill(a, "王五", "13800000003", ID_2.toLowerCase());
		// The server refuses the lower-case duplicate, and the add screen stays open for another
		// try.
		toast("添加联系人失败");
		assertTrue(ShadowToast.showedToast("此身份证号已存在"));
		assertFalse(a.isFinishing());

		ContactPersonManagerActivity e = edit(list, 0);
		// Saving an edit with no change is refused locally.
		e.findViewById(R.id.add_account_btn).performClick();
		assertEquals("你没有更改任何信息", ShadowToast.getTextOfLatestToast());
		// Giving the first contact the second contact's ID card is also refused as a duplicate.
		fill(e, "张三", "13800000001", ID_2);
		assertEquals("此身份证号已存在，请重新输入", ShadowToast.getTextOfLatestToast());
		// After the idle, the server still holds two contacts, and the first one keeps its
		// original ID card.
		idle(300);
		assertEquals(2, AccountSeed.contacts(m).size());
		assertEquals(ID_1, AccountSeed.contacts(m).get(0).getString("idCard"));
	}
}
