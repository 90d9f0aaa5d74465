/*
 * Checks the home grid's entry for my orders: when logged out it opens login and, once login
 * completes, the order list; when logged in it opens the order list directly.
 */
package com.ixdarel.mall.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.activity.MainAct;
import com.ixdarel.mall.activity.member.LoginActivity;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.order.ui.OrderListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class Order2ActTest extends ServerTest {

	@Test
	public void myOrdersOnTheHomeGridLogsInAndOpensTheOrderList() {
		login("13910000041", "secret10");
		// Clears the app's logged-in user while the server member remains, so the grid sees a
		// logged-out buyer.
		UserManager.getInstance().updateLoginUser(null);
		MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
		// Lets the home screen finish its startup before the grid is clicked.
		idle(500);
		GridView grid = main.findViewById(R.id.gv_nation_wide_convenience_index);
		grid.performItemClick(grid.getChildAt(0), 0, 0);

		Intent toLogin = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		// MyOrder tells the login screen that the order list is wanted once login completes.
		assertEquals(Eenum.UpUIType.MyOrder, toLogin.getSerializableExtra("upUiType"));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		((EditText) login.findViewById(R.id.loginTxtAccount)).setText("13910000041");
		((EditText) login.findViewById(R.id.loginTxtPwd)).setText("secret10");
		login.findViewById(R.id.btnLogin).performClick();
		waitFor(login::isFinishing);
		// 登录完成事件打开订单列表
		assertEquals(OrderListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// Drains every other start queued on the home screen, so the final check sees only the
		// start from the next click.
		while (shadowOf(main).getNextStartedActivity() != null) {
			// 首页的另一页也收到登录完成事件
		}

		// 已登录时直接打开
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals(OrderListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
