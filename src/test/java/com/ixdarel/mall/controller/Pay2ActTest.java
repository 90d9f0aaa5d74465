/*
 * Drives the home screen's convenience grid as a signed-out user. A tap on the second tile starts
 * the login screen, tagged with the MyPay target. A successful login then opens the wallet from
 * the home screen, and a later tap while signed in goes straight to the wallet. Each expected
 * navigation is read as one intent from the home screen's started-activity queue.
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
import com.ixdarel.mall.wallet.ui.WalletActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class Pay2ActTest extends ServerTest {

	@Test
	public void myPayOnTheHomeGridLogsInAndOpensTheWallet() {
		login("13906000021", "secret6");
		// Clears the user the manager holds, so the grid tap below finds nobody signed in even
		// though login was called just above.
		UserManager.getInstance().updateLoginUser(null);
		MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
		idle(500);
		GridView grid = main.findViewById(R.id.gv_nation_wide_convenience_index);
		// Position 1 and the view at child index 1 both name the second tile, the one under test.
		grid.performItemClick(grid.getChildAt(1), 1, 1);

		Intent toLogin = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		// The login intent must carry MyPay under "upUiType", which is what lets the wallet be
		// chosen after login.
		assertEquals(Eenum.UpUIType.MyPay, toLogin.getSerializableExtra("upUiType"));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		((EditText) login.findViewById(R.id.loginTxtAccount)).setText("13906000021");
		((EditText) login.findViewById(R.id.loginTxtPwd)).setText("secret6");
		login.findViewById(R.id.btnLogin).performClick();
		waitFor(login::isFinishing);
		// The wallet start is read from main's queue, not the login screen's, so the hand-off back
		// to the home grid is what gets checked.
		assertEquals(WalletActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// 已登录时直接打开
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertEquals(WalletActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
