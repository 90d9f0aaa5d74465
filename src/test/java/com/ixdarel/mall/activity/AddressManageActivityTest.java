/*
 * Robolectric tests that drive the address book end to end through the server support in
 * ServerTest. The list is opened from the user info page, and each add or edit starts
 * AddUpdateAddressActivity for a result. The test then hands that result back to the list itself.
 * Each test logs in with its own account and first confirms that the list is empty. waitFor and
 * idle are used to poll until UI changes driven by server replies appear.
 */
package com.ixdarel.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdarel.mall.AreaPicker;
import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.Views;
import com.ixdarel.mall.data.AdressInfo;
import com.ixdarel.mall.web.OlderLogin;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The older address book (地址管理 under 个人信息) over the .NET address API: add, change, delete. */
public class AddressManageActivityTest extends ServerTest {

	@Before
	public void olderLogout() {
		// Clears the older login before each test so the previous test's account does not carry
		// over.
		OlderLogin.reset();
	}

	private static AddressManageActivity open() {
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		// Opening through the user info row also checks that the row really launches the address
		// list.
		info.findViewById(R.id.rl_dizgl).performClick();
		Intent in = shadowOf(info).getNextStartedActivity();
		assertEquals(AddressManageActivity.class.getName(), in.getComponent().getClassName());
		return Robolectric.buildActivity(AddressManageActivity.class, in).setup().get();
	}

	/** The editor the list has just started for a result. */
	private static AddUpdateAddressActivity editor(Activity list) {
		// Takes the next intent started for a result, so this must follow the click that opened
		// the editor.
		ShadowActivity.IntentForResult in = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(AddUpdateAddressActivity.class.getName(), in.intent.getComponent().getClassName());
		return Robolectric.buildActivity(AddUpdateAddressActivity.class, in.intent).setup().get();
	}

	private static void fill(AddUpdateAddressActivity add, String street, String name, String mobile) {
		((EditText) add.findViewById(R.id.input_minute_address)).setText(street);
		((EditText) add.findViewById(R.id.input_reciver_person)).setText(name);
		((EditText) add.findViewById(R.id.input_reciver_mobile)).setText(mobile);
	}

	/** Saves and hands the editor's result back to the list. */
	private static void save(AddressManageActivity list, AddUpdateAddressActivity add) {
		add.findViewById(R.id.save).performClick();
		// Saving may finish asynchronously, so the test waits for the editor to finish before
		// reading its result code.
		waitFor(add::isFinishing);
		// The editor's result is not passed to the list automatically here, so it is handed over
		// explicitly; the caller then waits for the list to update.
		shadowOf(list).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
	}

	@Test
	public void memberAddsChangesAndDeletesAnAddress() {
		OlderLogin.logIn(new Intent(), "13914000091", "pass1491");
		AddressManageActivity list = open();
		ListView rows = list.findViewById(R.id.address_list);
		// The empty state is confirmed first so the counts checked later start from zero.
		waitFor(() -> list.findViewById(R.id.no_address).getVisibility() == View.VISIBLE);

		list.findViewById(R.id.add_address).performClick();
		AddUpdateAddressActivity add = editor(list);
		add.findViewById(R.id.area_lay).performClick();
		// An area has to be chosen before saving, as the last test shows.
		AreaPicker.choose(add, "广东", "广州市", "天河区");
		fill(add, "体育西路1号", "郑十", "13914000092");
		save(list, add);
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
		// idle gives the list time to lay out its rows before their texts are read.
		idle(100);
		assertTrue(Views.shownTexts(rows).contains("郑十"));

		// A plain row click opens the editor prefilled with that row.
		shadowOf(rows).performItemClick(0);
		AddUpdateAddressActivity edit = editor(list);
		assertEquals("郑十", ((TextView) edit.findViewById(R.id.input_reciver_person)).getText().toString());
		((EditText) edit.findViewById(R.id.input_reciver_person)).setText("郑十一");
		save(list, edit);
		waitFor(() -> Views.shownTexts(rows).contains("郑十一"));

		// A long click on a row asks for deletion through a popup, which is confirmed with its
		// button.
		rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
		PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		confirm.getContentView().findViewById(R.id.confrim_btn).performClick();
		// Both the toast and the empty state are awaited because the deletion completes
		// asynchronously.
		waitFor(() -> list.getString(R.string.delete_address_success).equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> list.findViewById(R.id.no_address).getVisibility() == View.VISIBLE);
	}

	@Test
	public void deletingTheChosenAddressReturnsOneThatIsLeft() {
		OlderLogin.logIn(new Intent(), "13914000095", "pass1495");
		AddressManageActivity list = open();
		ListView rows = list.findViewById(R.id.address_list);
		waitFor(() -> list.findViewById(R.id.no_address).getVisibility() == View.VISIBLE);
		for (String name : new String[] {"孙三", "李四"}) {
			list.findViewById(R.id.add_address).performClick();
			AddUpdateAddressActivity add = editor(list);
			add.findViewById(R.id.area_lay).performClick();
			AreaPicker.choose(add, "广东", "广州市", "天河区");
			fill(add, "体育西路3号", name, "13914000096");
			save(list, add);
			waitFor(() -> Views.shownTexts(rows).contains(name));
		}

		// 选择模式: 默认选中第一条, 删掉它再返回
		AddressManageActivity pick = Robolectric.buildActivity(AddressManageActivity.class,
				new Intent().putExtra("selectAddres", true)).setup().get();
		ListView choices = pick.findViewById(R.id.address_list);
		// A second list in selection mode, opened directly with the selectAddres extra, loads the
		// same two addresses.
		waitFor(() -> choices.getAdapter() != null && choices.getAdapter().getCount() == 2);
		idle(100);
		choices.getOnItemLongClickListener().onItemLongClick(choices, choices.getChildAt(0), 0, 0);
		PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		confirm.getContentView().findViewById(R.id.confrim_btn).performClick();
		waitFor(() -> choices.getAdapter().getCount() == 1);
		idle(100);
		// Backing out in selection mode has to return RESULT_OK with an address even though the
		// first row was deleted.
		pick.findViewById(R.id.tv_back).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
		AdressInfo back = (AdressInfo) shadowOf(pick).getResultIntent().getSerializableExtra("address");
		// The returned name must be among the rows still shown, so the deleted address cannot come
		// back.
		assertTrue(Views.shownTexts(choices).contains(back.getTruename()));
	}

	@Test
	public void missingAreaAndAWrongMobileAreRefused() {
		OlderLogin.logIn(new Intent(), "13914000093", "pass1493");
		AddressManageActivity list = open();
		list.findViewById(R.id.add_address).performClick();
		AddUpdateAddressActivity add = editor(list);
		fill(add, "中山路2号", "钱二", "13914000094");
		// No area has been chosen yet, so the save is refused with a toast.
		add.findViewById(R.id.save).performClick();
		assertEquals(add.getString(R.string.please_choose_area), ShadowToast.getTextOfLatestToast());

		add.findViewById(R.id.area_lay).performClick();
		AreaPicker.choose(add, "广东", "东莞市", "南城区");
		((EditText) add.findViewById(R.id.input_reciver_mobile)).setText("1391400009");
		add.findViewById(R.id.save).performClick();
		waitFor(() -> "请填写正确的手机号码".equals(ShadowToast.getTextOfLatestToast()));
		// A refused save leaves the editor open.
		assertFalse(add.isFinishing());
	}
}
