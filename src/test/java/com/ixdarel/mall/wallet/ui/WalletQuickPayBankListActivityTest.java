/*
 * Opens the quick-pay bank list for a member and checks, once the adapter has been set
 * asynchronously, that it holds eight banks and the expected first entry.
 */
package com.ixdarel.mall.wallet.ui;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.domain.WalletBankVO;
import com.ixdarel.mall.wallet.WalletTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WalletQuickPayBankListActivityTest extends WalletTest {

	@Test
	public void listsTheBanksThatSupportQuickPay() {
		member("13905000121", "", null, "0");
		WalletQuickPayBankListActivity a = Robolectric.buildActivity(WalletQuickPayBankListActivity.class).setup().get();
		ListView l = a.findViewById(R.id.lv_bank_list);
		// The adapter is absent until the list loads, so the count and item checks wait for it.
		waitFor(() -> l.getAdapter() != null);
		assertEquals(8, l.getAdapter().getCount());
		assertEquals("中国工商银行", ((WalletBankVO) l.getAdapter().getItem(0)).bankName);
	}
}
