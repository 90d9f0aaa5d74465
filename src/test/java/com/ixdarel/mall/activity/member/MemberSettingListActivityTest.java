/*
 * Robolectric tests for the member settings screen, run against the stub server that ServerTest
 * provides. Each test logs in (or does not) before open() builds the screen. It then drives the
 * sex list dialog or the birthday date picker and checks two things: the row text on screen and
 * the profile the server stored through AccountSeed. Opening a fresh activity afterwards checks
 * what a later visit reads back. The wallet test seeds a real-name wallet account and triggers the
 * wallet login before reopening, so the id row reflects the stored wallet data.
 */
package com.ixdarel.mall.activity.member;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.Views;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.manager.EpayManager;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountSeed;
import stubserver.State;
import stubserver.WalletSeed;

public class MemberSettingListActivityTest extends ServerTest {

	/**
	 * setup() takes the activity through create, start and resume. Every call builds a new
	 * instance, so a later open() reads kept state rather than fields of the earlier screen.
	 */
	private static MemberSettingListActivity open() {
		return Robolectric.buildActivity(MemberSettingListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MemberSettingListActivity.class)).setup().get();
	}

	/**
	 * Throws ClassCastException if the id is not a TextView, and returns an empty string for an
	 * empty field.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Picks the sex in the list the sex row opens. */
	private static void chooseSex(MemberSettingListActivity a, String sex) {
		a.findViewById(R.id.account_sex_relativelayout).performClick();
		// The latest dialog is the one the click above just opened. Items are matched by their
		// label, so the adapter's order does not matter; if no label equals the sex, nothing is
		// clicked.
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listselect);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (sex.equals(list.getAdapter().getItem(i))) shadowOf(list).performItemClick(i);
		}
	}

	/** Sets the date in the picker the birthday row opens and confirms it. */
	private static void chooseBirthday(MemberSettingListActivity a, int year, int month, int day) {
		a.findViewById(R.id.account_brithday_relativelayout).performClick();
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// DatePicker months are zero-based, so May (5) is passed as 4.
		find(d.getWindow().getDecorView(), DatePicker.class).updateDate(year, month - 1, day);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/**
	 * Depth-first search in child order that returns the first view of the type, or null. The
	 * caller dereferences the result directly, so a missing picker fails with a
	 * NullPointerException.
	 */
	private static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) return type.cast(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), type);
				if (t != null) return t;
			}
		}
		return null;
	}

	@Test
	public void setsSexAndBirthdayAndKeepsThemForTheNextVisit() {
		State.Member m = login("13912000001", "abc123");
		MemberSettingListActivity a = open();
		assertEquals("13912000001", text(a, R.id.account_name_tv));
		// With no wallet real-name data stored yet, the id row shows the not-verified label.
		assertEquals("未认证", text(a, R.id.account_idcard_tv));

		chooseSex(a, "女");
		// The update is asynchronous, so the success toast is awaited before reading the stored
		// profile.
		waitFor(() -> "修改成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertEquals("女", text(a, R.id.account_sex_tv));
		// The server stores sex as a code rather than the label. Here the female label becomes
		// "1", and later the undisclosed label becomes "2".
		assertEquals("1", AccountSeed.person(m).getString("sex"));

		chooseBirthday(a, 1990, 5, 12);
		waitFor(() -> "1990-05-12".equals(text(a, R.id.account_birthday_tv)));
		// The screen shows yyyy-MM-dd while the server keeps yyyyMMdd: 1990, 5, 12 is shown as
		// 1990-05-12 and stored as 19900512.
		assertEquals("19900512", AccountSeed.person(m).getString("birthday"));
		// 性别随生日一起再发一次, 不变
		assertEquals("1", AccountSeed.person(m).getString("sex"));

		// the birthday sends the sex that the screen holds once the answer is in
		ShadowToast.reset();
		chooseSex(a, "保密");
		waitFor(() -> "修改成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertEquals("2", AccountSeed.person(m).getString("sex"));
		// The wait covers the stored birthday, both row texts and the sex row together. The
		// birthday request resends the sex, so the sex row must still show the value chosen just
		// before.
		chooseBirthday(a, 1985, 12, 1);
		waitFor(() -> "19851201".equals(AccountSeed.person(m).getString("birthday"))
				&& "1985-12-01".equals(text(a, R.id.account_birthday_tv)) && "保密".equals(text(a, R.id.account_sex_tv)));

		// A new screen instance reads the values back from what was kept, not from the first
		// screen's views.
		MemberSettingListActivity again = open();
		assertEquals("保密", text(again, R.id.account_sex_tv));
		assertEquals("1985-12-01", text(again, R.id.account_birthday_tv));

		// 重新登录后, 资料来自登录的回复
		login("13912000001", "abc123");
		MemberSettingListActivity afterLogin = open();
		assertEquals("保密", text(afterLogin, R.id.account_sex_tv));
		assertEquals("1985-12-01", text(afterLogin, R.id.account_birthday_tv));
	}

	@Test
	public void loggedOutTheContactsRowOpensTheLoginScreen() {
		MemberSettingListActivity a = open();
		a.findViewById(R.id.account_contacts_relativelayout).performClick();
		Intent toLogin = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		// The login intent carries ContactManger as its upUiType extra.
		assertEquals(Eenum.UpUIType.ContactManger, toLogin.getSerializableExtra("upUiType"));
	}

	@Test
	public void theServerRefusesABirthdayInTheFuture() {
		State.Member m = login("13912000002", "abc123");
		MemberSettingListActivity a = open();
		chooseBirthday(a, 2099, 1, 1);
		waitFor(() -> "出生日期有误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		// A refused date leaves the row empty, and the stored birthday stays null.
		assertEquals("", text(a, R.id.account_birthday_tv));
		assertEquals(null, AccountSeed.person(m).getString("birthday"));
	}

	@Test
	public void theIdRowShowsTheWalletsRealNameCheck() {
		State.Member m = login("13912000003", "abc123");
		MemberSettingListActivity a = open();
		a.findViewById(R.id.account_safe_relativelayout).performClick();
		Intent toId = shadowOf(a).getNextStartedActivity();
		assertEquals(MemberCertificationResultActivity.class.getName(), toId.getComponent().getClassName());
		MemberCertificationResultActivity none = Robolectric.buildActivity(MemberCertificationResultActivity.class, toId).setup().get();
		// Before any wallet data is stored, the result screen shows the not-passed message among
		// its visible texts.
		assertEquals(true, Views.shownTexts(none.getWindow().getDecorView()).contains("您还没有通过实名认证"));

		// 钱包实名后, 登录钱包时存下的信息里有身份证
		WalletSeed.account(m, "张三", "440304199001011233", "135790", "0");
		// No callback is passed. The wait below polls the stored pay login data until it holds the
		// id number, and only then is the screen reopened.
		EpayManager.getInstance().checkWalletLogin(a, null);
		waitFor(() -> String.valueOf(IxdarelPayLoginDatamanager.getInstance(RuntimeEnvironment.getApplication()).getLoginData()).contains("440304"));
		MemberSettingListActivity again = open();
		assertEquals("已认证", text(again, R.id.account_idcard_tv));
		again.findViewById(R.id.account_safe_relativelayout).performClick();
		MemberCertificationResultActivity passed = Robolectric.buildActivity(MemberCertificationResultActivity.class,
				shadowOf(again).getNextStartedActivity()).setup().get();
		assertEquals("张三", text(passed, R.id.account_idcard_name));
		// The 18-digit id number is masked as its first seven digits, six asterisks and its last
		// four, which gives 17 characters.
		assertEquals("4403041******1233", text(passed, R.id.account_idcard_no));
	}
}
