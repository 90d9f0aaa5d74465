package com.ixdarel.mall.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.activity.MainAct;
import com.ixdarel.mall.activity.unionpaytransfer.CitySelectActivity;
import com.ixdarel.mall.domain.AccountWalletBankCardVO;
import com.ixdarel.mall.domain.FamilyAreaInfo;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.old.data.AreaInfo;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.mall.wallet.ui.AccountWalletBankCardsActivity;
import com.ixdarel.mall.wallet.ui.WalletFragment;

import java.lang.reflect.Field;

import org.junit.Before;
import org.robolectric.Robolectric;

import stubserver.State;
import stubserver.WalletSeed;

/** Base of the wallet tests: a member logged in with a wallet in a given state, and the wallet page's login. */
public abstract class WalletTest extends ServerTest {

	/** A valid resident id number (with its check digit). */
	protected static final String ID_CARD = "50010119900101123X";

	/** The wallet login is kept in preferences; a new process holds none until the wallet page logs in again. */
	@Before
	public void freshWalletLogin() {
		IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance_2()).walletLogout();
	}

	/**
	 * A logged-in member whose wallet account has the given real name ("" none), pay password (null none) and
	 * balance, after the wallet page has logged into the wallet as the app does before opening a wallet screen.
	 */
	protected static State.Member member(String mobile, String realName, String payPwd, String balance) {
		State.Member m = login(mobile, "secret5");
		// No real name means no real-name check, so no id number is seeded either.
		WalletSeed.account(m, realName, realName.isEmpty() ? "" : ID_CARD, payPwd, balance);
		// The wallet login has to have happened here, or the wallet screens a test opens next
		// would have none.
		walletPage();
		return m;
	}

	/**
	 * Taps the view that opens the card list for choosing, picks the card with this number there (the list as the
	 * app runs it) and hands the list's result back to the screen.
	 */
	protected static void pickCard(Activity screen, int openId, String cardNo) {
		screen.findViewById(openId).performClick();
		Intent in = shadowOf(screen).getNextStartedActivity();
		assertEquals(AccountWalletBankCardsActivity.class.getName(), in.getComponent().getClassName());
		AccountWalletBankCardsActivity list = Robolectric.buildActivity(AccountWalletBankCardsActivity.class, in).setup().get();
		ListView l = list.findViewById(R.id.mybankcards_list);
		// Waits for at least one card row. Footer views are not cards and would fail the cast
		// below, so the loop also stops before them.
		waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() > l.getFooterViewsCount());
		for (int i = 0; i < l.getAdapter().getCount() - l.getFooterViewsCount(); i++) {
			if (cardNo.equals(((AccountWalletBankCardVO) l.getAdapter().getItem(i)).getBankAccount())) {
				// A fresh row view from the adapter, clicked as the member taps it.
				l.getAdapter().getView(i, null, l).performClick();
			}
		}
		// The list closes only when a row matched and was tapped. If cardNo is not listed, this
		// fails.
		assertTrue(list.isFinishing());
		// Robolectric does not deliver the list's result by itself, so it is handed to the screen
		// as onActivityResult would receive it.
		shadowOf(screen).receiveResult(in, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
	}

	/** What the area picker (CitySelectActivity) returns for a chosen province and city. */
	protected static Intent area(String province, String city) {
		// Only the names are set; the screens under test read no other area fields.
		AreaInfo p = new AreaInfo();
		p.setAreaName(province);
		AreaInfo c = new AreaInfo();
		c.setAreaName(city);
		FamilyAreaInfo f = new FamilyAreaInfo();
		f.setParentArea(p);
		f.setChildArea(c);
		return new Intent().putExtra(CitySelectActivity.CITY_SELECTED, f);
	}

	/**
	 * The main screen opened on the wallet page (as GuideActivity opens it), once this page's own wallet login has
	 * answered (its header shows the logged-in member's account; a login kept from an earlier page or member does not
	 * count) and its records and pay-password status have been read.
	 */
	protected static MainAct walletPage() {
		// Built from the member logged in now, so a header still showing an earlier member's
		// account never matches.
		String account = "账户:" + UserManager.getInstance().getLoginUser().getMemberVO().getMobile();
		MainAct a = Robolectric.buildActivity(MainAct.class, new Intent().putExtra("pay", true)).setup().get();
		TextView shown = a.findViewById(R.id.pay_accountphone);
		waitFor(() -> account.equals(shown.getText().toString()));
		// Without this wait, withdraw, transfer and pay safety would refuse a tap.
		payPwdStatusRead(a, WalletFragment.class);
		return a;
	}

	/**
	 * Opens the wallet page again, as the member does after a movement, and checks what it shows: the payable
	 * balance ("179.50") and, newest first, its last records as "type amount" ("提现 -120.50").
	 */
	protected static void pageShows(String balance, String... lastRecords) {
		MainAct a = walletPage();
		// The balance is shown with a "元" suffix, e.g. "179.50元".
		assertEquals(balance + "元", ((TextView) a.findViewById(R.id.can_balance)).getText().toString());
		ListView list = a.findViewById(R.id.etongpay_homelist);
		for (int i = 0; i < lastRecords.length; i++) {
			// 第 0 行是头
			View row = list.getAdapter().getView(i + 1, null, list);
			assertEquals(lastRecords[i], ((TextView) row.findViewById(R.id.tradeType)).getText() + " "
					+ ((TextView) row.findViewById(R.id.amount)).getText());
		}
	}

	/**
	 * Waits until the wallet home fragment of this type (WalletFragment, WalletFragmentNew) has its pay-password
	 * status: withdraw, transfer and pay safety refuse a tap ("参数错误,请稍后重试") until then, and with a password set
	 * the screen shows nothing when it arrives.
	 */
	protected static void payPwdStatusRead(FragmentActivity a, Class<? extends Fragment> type) {
		// This is null when no fragment of that type is on the screen.
		Fragment f = find(a.getSupportFragmentManager(), type);
		try {
			// Read by its private name on the given class itself; getDeclaredField does not search
			// superclasses, and a renamed field fails here.
			Field status = type.getDeclaredField("payPwdStatusData");
			status.setAccessible(true);
			waitFor(() -> {
				try {
					return status.get(f) != null;
				} catch (IllegalAccessException e) {
					// A checked exception becomes a test failure, since the lambda cannot throw
					// it.
					throw new AssertionError(e);
				}
			});
		} catch (NoSuchFieldException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Depth first: the first match wins. Children are searched only in fragments that are added.
	 */
	private static Fragment find(FragmentManager fm, Class<? extends Fragment> type) {
		for (Fragment f : fm.getFragments()) {
			if (type.isInstance(f)) return f;
			Fragment in = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
			if (in != null) return in;
		}
		return null;
	}
}
