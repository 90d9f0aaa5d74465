package com.ixdarel.mall.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.activity.MainAct;
import com.ixdarel.mall.activity.unionpaytransfer.CitySelectActivity;
import com.ixdarel.mall.domain.AccountWalletBankCardVO;
import com.ixdarel.mall.domain.FamilyAreaInfo;
import com.ixdarel.mall.old.data.AreaInfo;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.mall.wallet.ui.AccountWalletBankCardsActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import stubserver.State;
import stubserver.WalletSeed;

/** Base of the wallet tests: a member logged in with a wallet in a given state, and the wallet page's login. */
@Config(shadows = InstantScroller.class)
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
		WalletSeed.account(m, realName, realName.isEmpty() ? "" : ID_CARD, payPwd, balance);
		walletPage();
		return m;
	}

	/** Lets replies that leave nothing to see on the screen arrive: about a second of real time. */
	protected static void settle() {
		long end = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > end);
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
		waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() > l.getFooterViewsCount());
		for (int i = 0; i < l.getAdapter().getCount() - l.getFooterViewsCount(); i++) {
			if (cardNo.equals(((AccountWalletBankCardVO) l.getAdapter().getItem(i)).getBankAccount())) {
				l.getAdapter().getView(i, null, l).performClick();
			}
		}
		assertTrue(list.isFinishing());
		shadowOf(screen).receiveResult(in, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
	}

	/** What the area picker (CitySelectActivity) returns for a chosen province and city. */
	protected static Intent area(String province, String city) {
		AreaInfo p = new AreaInfo();
		p.setAreaName(province);
		AreaInfo c = new AreaInfo();
		c.setAreaName(city);
		FamilyAreaInfo f = new FamilyAreaInfo();
		f.setParentArea(p);
		f.setChildArea(c);
		return new Intent().putExtra(CitySelectActivity.CITY_SELECTED, f);
	}

	/** The main screen opened on the wallet page (as GuideActivity opens it), once its wallet login is done. */
	protected static MainAct walletPage() {
		MainAct a = Robolectric.buildActivity(MainAct.class, new Intent().putExtra("pay", true)).setup().get();
		waitFor(() -> IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance_2()).isLogined());
		return a;
	}
}
