/*
 * Logs a member in and seeds a wallet and one unpaid order, then taps each row of the account tab
 * through Views.tap, which hands back the screen that the tap opened. Server-filled content is
 * awaited with waitFor rather than asserted at once. Addresses, contacts and suggestions are
 * created through their own screens, and contacts and feedback are then checked in the server
 * state. The second test logs in through OlderLogin instead and checks that the tab still sends
 * the member to LoginActivity.
 */
package com.ixdarel.mall.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.AreaPicker;
import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.Views;
import com.ixdarel.mall.activity.AcMyCarsFragmentActivity;
import com.ixdarel.mall.activity.AccountManagerFragmentActivity;
import com.ixdarel.mall.activity.AddUpdateAddressActivity;
import com.ixdarel.mall.activity.AddressManageActivity;
import com.ixdarel.mall.activity.CartFragmentActivity;
import com.ixdarel.mall.activity.LinkmanAddFragmentActivity;
import com.ixdarel.mall.activity.LinkmanManagerFragmentActivity;
import com.ixdarel.mall.activity.LoginFragmentActivity;
import com.ixdarel.mall.activity.MainAct;
import com.ixdarel.mall.activity.OrdersActivity;
import com.ixdarel.mall.activity.OrdersActivityTest;
import com.ixdarel.mall.activity.SettingActivity;
import com.ixdarel.mall.activity.SuggestionFragmentActivity;
import com.ixdarel.mall.activity.UserInfoActivity;
import com.ixdarel.mall.activity.member.LoginActivity;
import com.ixdarel.mall.data.manager.UserManager;
import com.ixdarel.mall.old.activity.CollectionFragmentActivity;
import com.ixdarel.mall.old.bindEtm.BindETMManager;
import com.ixdarel.mall.old.wujixian.modle.WuxianjiETMModle;
import com.ixdarel.mall.web.OlderLogin;
import com.ixdarel.pay.activity.IxdarelPayHomeActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AccountSeed;
import stubserver.OldSeed;
import stubserver.State;
import stubserver.WalletSeed;

/**
 * The account tab (我的) after a login on the current login screen: its rows open the older screens, which take the
 * member of that login; 退出登录 (设置) logs every screen out. After a login on the older login screen the current
 * screens still ask for their own.
 */
public class UserCenterRowsTest extends ServerTest {

	/**
	 * An exact match against one of the texts shown anywhere in the activity's window, not a
	 * substring search.
	 */
	private static boolean shows(Activity a, String text) {
		return Views.shownTexts(a.getWindow().getDecorView()).contains(text);
	}

	/** An order placed earlier from the older order confirm (as OrdersActivityTest submits it), with the store terminal it needs. */
	private static String placeOrder(String memberId) {
		// A store terminal with a serial is saved before the order is submitted, as the older
		// order confirm needs it. The returned text is "订单编号：" plus the OrderNum of the member's
		// first stored order, which is how the order lists label it.
		WuxianjiETMModle etm = new WuxianjiETMModle();
		etm.setEtmSerial("ETM1701");
		BindETMManager.getInstance(RuntimeEnvironment.getApplication()).saveETM(etm);
		OrdersActivityTest.submit(Collections.singletonList(OrdersActivityTest.item("P17", "有机大米", "45.50", 1)), memberId);
		return "订单编号：" + OldSeed.orders(server().state.member(memberId)).get(0).getString("OrderNum");
	}

	@Test
	public void everyRowOfTheTabWorksAfterACurrentLoginAndLogoutLeavesAllLoggedOut() {
		// The returned member's id ties the wallet, the order, the contacts and the feedback to
		// this login.
		State.Member m = login("13917000001", "pass1701");
		// The "88" here is what the wallet home must later show as ¥88.00.
		WalletSeed.account(m, "", "", "123456", "88");
		String order = placeOrder(m.id);
		MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
		// The tab buttons are looked up by a string resource id used as their view id.
		main.findViewById(R.string.tab_main_my).performClick();
		// The rows live in the account fragment's view, which is found by its tag "myAccont" as
		// spelled.
		View tab = main.getSupportFragmentManager().findFragmentByTag("myAccont").getView();

		// The order was placed through the older order path, not the cart, so the cart shows its
		// empty layout.
		CartFragmentActivity cart = Views.tap(main, tab.findViewById(R.id.rl_mycars), CartFragmentActivity.class);
		assertTrue(cart.findViewById(R.id.cart_noproduct_lay).isShown());
		// Entries 0 and 1 must list the unpaid order. Entry 2 must show the empty message, but it
		// may also show the order because a neighbouring page is loaded. Entry 3 must show the
		// empty message and not the order.
		int[] states = {R.id.rl_allorder, R.id.imgfukuan, R.id.imgshouhuo, R.id.imgwancheng};
		for (int n = 0; n < states.length; n++) {
			// A final copy of the loop index for use inside the lambdas.
			int i = n;
			OrdersActivity o = Views.tap(main, tab.findViewById(states[i]), OrdersActivity.class);
			// 相邻的页也已载入: 待收货旁边是待付款
			if (i < 2) waitFor(() -> shows(o, order));
			else waitFor(() -> shows(o, "暂时没有此类订单哦") && (i == 2 || !shows(o, order)));
		}
		IxdarelPayHomeActivity pay = Views.tap(main, tab.findViewById(R.id.rl_yifutong), IxdarelPayHomeActivity.class);
		// The balance must match this exact text, with the currency sign and two decimals.
		waitFor(() -> "¥88.00".equals(((TextView) pay.findViewById(R.id.can_balance)).getText().toString()));
		CollectionFragmentActivity collect = Views.tap(main, tab.findViewById(R.id.rl_collect), CollectionFragmentActivity.class);
		waitFor(() -> collect.findViewById(R.id.nocollection_lay).isShown());

		UserInfoActivity info = Views.tap(main, tab.findViewById(R.id.rl_gerzl), UserInfoActivity.class);
		// Two addresses are added the same way. Each pass reopens the address list from the info
		// screen and picks an area before the other fields.
		for (String street : Arrays.asList("体育西路1号", "中山路2号")) {
			AddressManageActivity list = Views.tap(info, info.findViewById(R.id.rl_dizgl), AddressManageActivity.class);
			AddUpdateAddressActivity add = Views.tap(list, list.findViewById(R.id.add_address), AddUpdateAddressActivity.class);
			add.findViewById(R.id.area_lay).performClick();
			AreaPicker.choose(add, "广东", "广州市", "天河区");
			((EditText) add.findViewById(R.id.input_minute_address)).setText(street);
			((EditText) add.findViewById(R.id.input_reciver_person)).setText("郑十");
			((EditText) add.findViewById(R.id.input_reciver_mobile)).setText("13917000002");
			add.findViewById(R.id.save).performClick();
			// The editor finishing is the sign that the save was accepted.
			waitFor(add::isFinishing);
		}
		// A fresh list opened after both saves must hold exactly two rows.
		ListView addresses = Views.tap(info, info.findViewById(R.id.rl_dizgl), AddressManageActivity.class).findViewById(R.id.address_list);
		waitFor(() -> addresses.getAdapter() != null && addresses.getAdapter().getCount() == 2);
		for (String name : Arrays.asList("李四", "王五")) {
			LinkmanManagerFragmentActivity links = Views.tap(info, info.findViewById(R.id.rl_linkman), LinkmanManagerFragmentActivity.class);
			LinkmanAddFragmentActivity add = Views.tap(links, links.findViewById(R.id.edit_btn), LinkmanAddFragmentActivity.class);
			((EditText) add.findViewById(R.id.et_username)).setText(name);
			((EditText) add.findViewById(R.id.et_mobiel)).setText("13917000003");
			((EditText) add.findViewById(R.id.et_shenfen)).setText("110101199404044567");
			add.findViewById(R.id.btn_save).performClick();
			// Waits on the member's contacts in the server state, not on the screen, so the check
			// holds once the save reaches the server.
			waitFor(() -> OldSeed.contacts(m).stream().anyMatch(c -> name.equals(c.getString("USERNAME"))));
		}
		AccountManagerFragmentActivity account = Views.tap(main, tab.findViewById(R.id.rl_accountmanager), AccountManagerFragmentActivity.class);
		assertTrue(shows(Views.tap(account, account.findViewById(R.id.rl_mycars), AcMyCarsFragmentActivity.class), "我的车辆"));
		for (String text : Arrays.asList("页面打不开", "希望多些商品")) {
			SuggestionFragmentActivity s = Views.tap(main, tab.findViewById(R.id.rl_suggestion), SuggestionFragmentActivity.class);
			((EditText) s.findViewById(R.id.et_suggestion)).setText(text);
			s.findViewById(R.id.btn_submit).performClick();
			waitFor(s::isFinishing);
		}
		// get(1) is the second submission, so feedback is expected to be stored in submission
		// order. The size check then rules out extra entries.
		assertEquals("希望多些商品", AccountSeed.feedback(m).get(1).getString("content"));
		assertEquals(2, AccountSeed.feedback(m).size());

		SettingActivity set = Views.tap(main, tab.findViewById(R.id.edit_btn), SettingActivity.class);
		set.findViewById(R.id.ll_login_out).performClick();
		// The logout confirm is a SweetAlert dialog, so its button comes from that library's
		// resource ids.
		ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
		idle(100);
		// Two separate UserManager classes keep login state, and both must report logged out.
		assertFalse(com.ixdarel.mall.manager.UserManager.getInstance().isCheckLogin());
		assertFalse(UserManager.instance(main).isLogin());
		// 旧版页面又要自己的登录
		IxdarelPayHomeActivity again = Robolectric.buildActivity(IxdarelPayHomeActivity.class).setup().get();
		assertEquals(LoginFragmentActivity.class.getName(),
				shadowOf(again).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void afterAnOlderLoginTheCurrentScreensStillAskForTheirOwn() {
		OlderLogin.logIn(new Intent(), "13917000011", "pass1711");
		// After the older login, the data UserManager reports a login while the manager
		// UserManager holds no user.
		assertTrue(UserManager.instance(RuntimeEnvironment.getApplication()).isLogin());
		assertNull(com.ixdarel.mall.manager.UserManager.getInstance().getLoginUser());
		MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
		// The account tab's label shows the login text instead of the account name.
		assertEquals(main.getString(R.string.login_txt),
				((TextView) main.findViewById(R.string.tab_main_my).findViewById(R.id.tab_main_tv)).getText().toString());
		main.findViewById(R.string.tab_main_my).performClick();
		// Tapping the tab starts LoginActivity instead of switching to the account fragment.
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
