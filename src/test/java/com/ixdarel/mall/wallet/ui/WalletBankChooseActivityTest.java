/*
 * Robolectric test of the wallet bank chooser. It waits for the bank list to load and scrolls it
 * end to end three times. It then clicks a row's clickable layout and checks that the activity
 * finishes with RESULT_OK and the same bank name in its choosed extra.
 */
package com.ixdarel.mall.wallet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.domain.WalletBankVO;
import com.ixdarel.mall.wallet.WalletTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WalletBankChooseActivityTest extends WalletTest {

	@Test
	public void listsTheBanksAndReturnsTheTappedOne() {
		member("13905000142", "", null, "0");
		WalletBankChooseActivity a = Robolectric.buildActivity(WalletBankChooseActivity.class).setup().get();
		ListView l = a.findViewById(R.id.lv_bank);
		waitFor(() -> l.getChildCount() > 1);
		// scrolled down and up a few times: the rows are bound again each time
		for (int i = 0; i < 3; i++) {
			// Each jump to the last item and back is followed by idle(50), which lets the list lay
			// out and rebind rows in between.
			l.setSelection(l.getCount() - 1);
			idle(50);
			l.setSelection(0);
			idle(50);
		}
		View row = null;
		// Children are walked until one holds the clickable layout; the loop relies on such a
		// child existing.
		for (int i = 0; row == null; i++) row = l.getChildAt(i).findViewById(R.id.layout_click);
		String bank = ((TextView) row.findViewById(R.id.tv_card_name)).getText().toString();
		row.performClick();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(bank, ((WalletBankVO) shadowOf(a).getResultIntent().getSerializableExtra("choosed")).bankName);
	}
}
