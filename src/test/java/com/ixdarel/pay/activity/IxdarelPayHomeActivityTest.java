/*
 * Checks the older wallet home in three states: a logged-in member with a wallet account, a
 * logged-in member without one, and a visitor who is not logged in. openFromUserCenter builds
 * MainActivity, clicks the wallet entry in the account fragment, and builds the home from the
 * intent that click started. The cash and record-detail tests reuse it, along with text. The first
 * test seeds a balance and two records, then checks the header, the list order and that the
 * functions open. The second checks the missing-account toast and that the functions stay locked,
 * and the third checks that cancelling login closes the home.
 */
package com.ixdarel.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.activity.LoginFragmentActivity;
import com.ixdarel.mall.activity.MainActivity;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.mall.web.OlderLogin;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.WalletSeed;

/**
 * The older wallet home (易付通), opened from the older user center: it logs into the wallet API (the kept
 * old/pay/config/IxdarelPayConfig on EtConfig's wallet host, served by the stand-in's wallet) with the member's id and
 * password, and shows the member's wallet and latest records.
 */
public class IxdarelPayHomeActivityTest extends ServerTest {

	@Before
	public void olderLogout() {
		OlderLogin.reset();
		IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance()).walletLogout();
	}

	static ActivityController<IxdarelPayHomeActivity> openFromUserCenter() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Finds the account fragment by the tag myAccont; the click only records the intent it
		// would start.
		main.getSupportFragmentManager().findFragmentByTag("myAccont").getView().findViewById(R.id.rl_yifutong).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(IxdarelPayHomeActivity.class.getName(), open.getComponent().getClassName());
		// Returns the controller rather than the activity, so callers can later pause and resume
		// the home.
		return Robolectric.buildActivity(IxdarelPayHomeActivity.class, open).setup();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void memberSeesTheWalletAndItsLatestRecords() {
		OlderLogin.logIn(new Intent(), "13914000331", "pass1431");
		State.Member m = server().state.memberByName("13914000331");
		WalletSeed.account(m, "", "", "123456", "150.5");
		WalletSeed.record(m, "0", "0", "200");
		WalletSeed.record(m, "2", "1", "49.5");

		IxdarelPayHomeActivity a = openFromUserCenter().get();
		assertEquals("易付通", text(a, R.id.text_title));
		waitFor(() -> ((ListView) a.findViewById(R.id.etongpay_homelist)).getCount() == 2);
		assertEquals("13914000331", text(a, R.id.pay_accountname));
		// The phone number is masked to its first three and last four digits.
		assertEquals("139****0331", text(a, R.id.pay_accountphone));
		// The seeded 150.5 is shown with two decimals.
		assertEquals("¥150.50", text(a, R.id.can_balance));
		ListView list = a.findViewById(R.id.etongpay_homelist);
		// Row 0 is the 49.5 record, which was seeded second, so the list runs newest first.
		View newest = list.getAdapter().getView(0, null, list);
		assertEquals("¥49.50", ((TextView) newest.findViewById(R.id.amount)).getText().toString());
		assertEquals("¥200.00", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.amount)).getText().toString());

		// 钱包已登录: 各功能打开
		a.findViewById(R.id.tixian).performClick();
		// Once the wallet login has succeeded, the cash function starts IxdarelPayCashActivity.
		assertEquals(IxdarelPayCashActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// 全部记录: 两条记录
		a.findViewById(R.id.all_record).performClick();
		IxdarelPayAllRecordActivity all = Robolectric.buildActivity(IxdarelPayAllRecordActivity.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		// The expandable list is looked up inside the wait. The check passes once the first group
		// holds both records.
		waitFor(() -> {
			ExpandableListView records = all.findViewById(R.id.records_expandlist);
			return records != null && records.getExpandableListAdapter().getGroupCount() > 0
					&& records.getExpandableListAdapter().getChildrenCount(0) == 2;
		});
	}

	@Test
	public void memberWithoutAWalletAccountIsToldSoAndStaysOutOfItsFunctions() {
		OlderLogin.logIn(new Intent(), "13914000332", "pass1432");
		IxdarelPayHomeActivity a = openFromUserCenter().get();
		// Without a wallet account the login fails with a toast, but the home stays open.
		waitFor(() -> "钱包账户不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		a.findViewById(R.id.chongzhi).performClick();
		// A function clicked now only shows the still-logging-in toast and starts no screen.
		assertEquals("钱包登录中，请稍候", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void loggedOutVisitorIsSentToLoginAndLeavesWhenItIsCancelled() {
		IxdarelPayHomeActivity a = Robolectric.buildActivity(IxdarelPayHomeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), IxdarelPayHomeActivity.class)).setup().get();
		// With no login, the home starts the login screen for a result during setup.
		ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(LoginFragmentActivity.class.getName(), login.intent.getComponent().getClassName());
		// Cancelling the login returns RESULT_CANCELED with no data, and the home finishes.
		shadowOf(a).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
		assertTrue(a.isFinishing());
	}
}
