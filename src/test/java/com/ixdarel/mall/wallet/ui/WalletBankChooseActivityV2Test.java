/*
 * Checks the bank picker once the stub server's bank list loads. Group 0 is the hot-banks header
 * with five banks, the groups after it are headed by pinyin initials beginning with "J", and
 * tapping a bank finishes the screen with that bank in the "choosed" extra. group reads a group's
 * header text from a freshly built group view.
 */
package com.ixdarel.mall.wallet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.domain.WalletBankVO;
import com.ixdarel.mall.wallet.WalletTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WalletBankChooseActivityV2Test extends WalletTest {

	private static String group(ExpandableListView l, int g) {
		return ((TextView) l.getExpandableListAdapter().getGroupView(g, true, null, l).findViewById(R.id.tv_contactor_first_letter))
				.getText().toString();
	}

	@Test
	public void listsHotBanksFirstThenByInitialAndReturnsTheChosenOne() {
		member("13905000141", "", null, "0");
		WalletBankChooseActivityV2 a = Robolectric.buildActivity(WalletBankChooseActivityV2.class).setup().get();
		ExpandableListView l = a.findViewById(R.id.lv_bank);
		waitFor(() -> l.getExpandableListAdapter() != null && l.getExpandableListAdapter().getGroupCount() > 0);
		ExpandableListAdapter ad = l.getExpandableListAdapter();
		assertEquals("热门银行", group(l, 0));
		assertEquals(5, ad.getChildrenCount(0));
		// 热门银行之后按拼音首字母分组
		assertEquals("J", group(l, 1));
		// Child 0 of group 1 is the first bank under "J"; clicking its view sets the result and
		// finishes the picker.
		ad.getChildView(1, 0, false, null, l).performClick();
		assertTrue(a.isFinishing());
		assertEquals("交通银行", ((WalletBankVO) shadowOf(a).getResultIntent().getSerializableExtra("choosed")).bankName);
	}
}
