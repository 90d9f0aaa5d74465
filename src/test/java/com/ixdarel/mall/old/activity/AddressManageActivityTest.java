/*
 * Drives the shipping-address list from the profile screen through the editor it starts for a
 * result, and hands each editor result back with receiveResult. The rows helper renders every
 * adapter row into one line of receiver, mobile, address and default mark, so whole lists can be
 * compared. The tests cover adding, editing and deleting addresses, the order in which the editor
 * checks its fields, and the login the list asks for when nobody is logged in.
 */
package com.ixdarel.mall.old.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdarel.mall.AreaPicker;
import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.activity.member.LoginActivity;
import com.ixdarel.mall.activity.member.MemberSettingListActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class AddressManageActivityTest extends ServerTest {

	/** The address list as the profile's address row opens it. */
	private static AddressManageActivity open() {
		// The first load is over once either the list or the no-address view is visible.
		MemberSettingListActivity profile = Robolectric.buildActivity(MemberSettingListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MemberSettingListActivity.class)).setup().get();
		profile.findViewById(R.id.account_shippingaddress_relativelayout).performClick();
		Intent in = shadowOf(profile).getNextStartedActivity();
		assertEquals(AddressManageActivity.class.getName(), in.getComponent().getClassName());
		AddressManageActivity list = Robolectric.buildActivity(AddressManageActivity.class, in).setup().get();
		waitFor(() -> list.findViewById(R.id.address_list).getVisibility() == View.VISIBLE
				|| list.findViewById(R.id.no_address).getVisibility() == View.VISIBLE);
		return list;
	}

	/** The editor the list has just started for a result. */
	private static AddUpdateAddressActivity editor(Activity list) {
		// Fails at once if the last started activity is not the address editor.
		ShadowActivity.IntentForResult in = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(AddUpdateAddressActivity.class.getName(), in.intent.getComponent().getClassName());
		return Robolectric.buildActivity(AddUpdateAddressActivity.class, in.intent).setup().get();
	}

	/**
	 * An empty string leaves that field blank. The checks test relies on this to trip one rule at
	 * a time.
	 */
	private static void fill(AddUpdateAddressActivity add, String street, String name, String mobile, String zip) {
		((EditText) add.findViewById(R.id.input_minute_address)).setText(street);
		((EditText) add.findViewById(R.id.input_reciver_person)).setText(name);
		((EditText) add.findViewById(R.id.input_reciver_mobile)).setText(mobile);
		((EditText) add.findViewById(R.id.input_zip_code)).setText(zip);
	}

	/** Saves and hands the editor's result back to the list. */
	private static void save(AddressManageActivity list, AddUpdateAddressActivity add) {
		add.findViewById(R.id.save).performClick();
		waitFor(add::isFinishing);
		// The editor's own start intent is passed back, so the list receives the result as an
		// answer to the request it made.
		shadowOf(list).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
	}

	private static void add(AddressManageActivity list, String province, String city, String district, String street,
			String name, String mobile, String zip, boolean asDefault) {
		list.findViewById(R.id.add_address).performClick();
		AddUpdateAddressActivity add = editor(list);
		add.findViewById(R.id.area_lay).performClick();
		AreaPicker.choose(add, province, city, district);
		fill(add, street, name, mobile, zip);
		// Clicking the checkbox once marks the new address as the default.
		if (asDefault) add.findViewById(R.id.default_check).performClick();
		save(list, add);
	}

	/** Each row as shown: receiver, mobile, address, and whether it is the default. */
	private static List<String> rows(AddressManageActivity list) {
		ListView rows = list.findViewById(R.id.address_list);
		ListAdapter a = rows.getAdapter();
		List<String> out = new ArrayList<>();
		// Renders every adapter position, including rows that are not on screen. A missing adapter
		// gives an empty list.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			View row = a.getView(i, null, rows);
			// The address joins province, city, district and street with no spaces; for example,
			// 广东广州市天河区体育西路1号.
			out.add(text(row, R.id.receive_person) + " " + text(row, R.id.receive_mobile) + " " + text(row, R.id.receive_address)
					+ (row.findViewById(R.id.defaulted).getVisibility() == View.VISIBLE ? " 默认" : ""));
		}
		return out;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void addsEditsAndDeletesShippingAddresses() {
		login("13912000081", "abc123");
		AddressManageActivity list = open();
		assertEquals(View.VISIBLE, list.findViewById(R.id.no_address).getVisibility());

		add(list, "广东", "广州市", "天河区", "体育西路1号", "张三", "13912000181", "510000", false);
		waitFor(() -> rows(list).size() == 1);
		// An empty zip code is accepted.
		add(list, "北京", "北京市", "朝阳区", "建国路3号", "李四", "13912000182", "", true);
		waitFor(() -> rows(list).size() == 2);
		// Rows keep the order in which they were added, and only the address saved as default
		// carries 默认.
		assertEquals(List.of("张三 13912000181 广东广州市天河区体育西路1号", "李四 13912000182 北京北京市朝阳区建国路3号 默认"), rows(list));

		ListView rows = list.findViewById(R.id.address_list);
		shadowOf(rows).performItemClick(0);
		AddUpdateAddressActivity edit = editor(list);
		// The editor opened from a row shows the stored area joined into one text.
		assertEquals("广东广州市天河区", ((TextView) edit.findViewById(R.id.area)).getText().toString());
		((EditText) edit.findViewById(R.id.input_minute_address)).setText("体育西路9号");
		save(list, edit);
		assertEquals("修改地址成功", ShadowToast.getTextOfLatestToast());
		waitFor(() -> rows(list).get(0).equals("张三 13912000181 广东广州市天河区体育西路9号"));

		// Long-clicks row 1, the default address 李四, by calling the listener directly.
		rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(1), 1, 1);
		PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		confirm.getContentView().findViewById(R.id.confrim_btn).performClick();
		// String.valueOf turns a missing toast into "null" instead of failing on a null value.
		waitFor(() -> "删除地址成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		// 删了默认地址, 剩下的一条成为默认
		waitFor(() -> rows(list).equals(List.of("张三 13912000181 广东广州市天河区体育西路9号 默认")));
	}

	@Test
	public void theAddressChecksRefuseMissingFields() {
		login("13912000082", "abc123");
		AddressManageActivity list = open();
		list.findViewById(R.id.add_address).performClick();
		AddUpdateAddressActivity add = editor(list);
		fill(add, "中山路2号", "王五", "13912000182", "");
		add.findViewById(R.id.save).performClick();
		// The area is checked first, even though every other field is filled.
		assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
		add.findViewById(R.id.area_lay).performClick();
		AreaPicker.choose(add, "广东", "广州市", "越秀区");
		fill(add, "", "王五", "13912000182", "");
		add.findViewById(R.id.save).performClick();
		// The checks below run locally in a fixed order (street, receiver, mobile), and each toast
		// is there as soon as the click returns.
		assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
		fill(add, "中山路2号", "", "13912000182", "");
		add.findViewById(R.id.save).performClick();
		assertEquals("请输入收货人", ShadowToast.getTextOfLatestToast());
		fill(add, "中山路2号", "王五", "", "");
		add.findViewById(R.id.save).performClick();
		assertEquals("请输入收货人手机号", ShadowToast.getTextOfLatestToast());
		// 手机号格式由服务器查
		fill(add, "中山路2号", "王五", "1391200018", "");
		add.findViewById(R.id.save).performClick();
		// A ten-digit mobile passes the local checks, so the refusal comes back from the server
		// and has to be awaited.
		waitFor(() -> "请填写正确的手机号码".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertFalse(add.isFinishing());
	}

	@Test
	public void loggedOutTheListAsksForALoginThenLoads() {
		login("13912000083", "abc123");
		AddressManageActivity first = open();
		add(first, "广东", "广州市", "天河区", "天河路5号", "赵六", "13912000183", "", false);
		waitFor(() -> rows(first).size() == 1);

		// Clears the logged-in user, so the next list finds nobody logged in.
		com.ixdarel.mall.manager.UserManager.getInstance().updateLoginUser(null);
		AddressManageActivity list = Robolectric.buildActivity(AddressManageActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AddressManageActivity.class)).setup().get();
		ShadowActivity.IntentForResult toLogin = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin.intent).setup().get();
		((EditText) login.findViewById(R.id.loginTxtAccount)).setText("13912000083");
		((EditText) login.findViewById(R.id.loginTxtPwd)).setText("abc123");
		login.findViewById(R.id.btnLogin).performClick();
		waitFor(login::isFinishing);
		// After the login the list loads. Its one address shows as the default even though it was
		// added with asDefault false.
		waitFor(() -> rows(list).equals(List.of("赵六 13912000183 广东广州市天河区天河路5号 默认")));
	}
}
