/*
 * Checks the bill list, which has one tab per bill type. Records seeded on the stub server appear
 * in the all tab and in their own type's tab, with type, signed amount and state, and tapping a
 * record opens its detail screen. tab finds a tab's fragment by its billType argument and waits
 * until its list has groups or its empty layout shows. children counts rows across all groups, and
 * child builds a row view from group 0 only.
 */
package com.ixdarel.mall.wallet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.wallet.WalletTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.State;
import stubserver.WalletSeed;

public class PayRecordListActivityTest extends WalletTest {

	/** The list of the tab for this bill type ("" all, "0" recharge...), once its first page is shown. */
	private static ExpandableListView tab(PayRecordListActivity a, String billType) {
		// A one-element array lets the lambda hand the found fragment out, since a lambda cannot
		// assign a local variable.
		Fragment[] f = new Fragment[1];
		waitFor(() -> {
			for (Fragment x : a.getSupportFragmentManager().getFragments()) {
				// A fragment whose view is still null is passed over, and a later poll picks it up
				// once its layout exists.
				if (x instanceof PayRecordListFragment && billType.equals(x.getArguments().getString("billType")) && x.getView() != null) {
					f[0] = x;
				}
			}
			return f[0] != null;
		});
		ExpandableListView l = f[0].getView().findViewById(R.id.pay_record_list_eLv);
		// Either outcome ends the wait, so an empty tab returns with zero groups instead of timing
		// out.
		waitFor(() -> l.getExpandableListAdapter().getGroupCount() > 0
				|| f[0].getView().findViewById(R.id.pay_record_list_empty_layout).getVisibility() == View.VISIBLE);
		return l;
	}

	private static int children(ExpandableListView l) {
		ExpandableListAdapter ad = l.getExpandableListAdapter();
		int n = 0;
		for (int g = 0; g < ad.getGroupCount(); g++) n += ad.getChildrenCount(g);
		return n;
	}

	private static String child(ExpandableListView l, int i, int id) {
		// Reads a row of group 0; the checks below rely on every seeded record falling in that
		// group.
		View v = l.getExpandableListAdapter().getChildView(0, i, false, null, l);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void listsEachMovementByTypeAndShowsItsDetail() {
		State.Member m = member("13905000081", "冯三", "135790", "1000");
		// Four records are seeded and listed newest first, so the last one seeded (type "4", 12.5)
		// is row 0 as -12.50 and the first one (type "0", 300) is row 3 as +300.00.
		WalletSeed.record(m, "0", "0", "300");
		WalletSeed.record(m, "1", "1", "20");
		WalletSeed.record(m, "2", "1", "80");
		WalletSeed.record(m, "4", "1", "12.5");
		PayRecordListActivity a = Robolectric.buildActivity(PayRecordListActivity.class).setup().get();
		ExpandableListView all = tab(a, "");
		assertEquals(4, children(all));
		assertEquals("购物", child(all, 0, R.id.tradeType));
		assertEquals("-12.50", child(all, 0, R.id.amount));
		assertEquals("交易成功", child(all, 0, R.id.tradeState));
		assertEquals("+300.00", child(all, 3, R.id.amount));
		ExpandableListView recharge = tab(a, "0");
		assertEquals(1, children(recharge));
		assertEquals("充值", child(recharge, 0, R.id.tradeType));
		// Type "2" has exactly one seeded record, the 80 entry.
		assertEquals(1, children(tab(a, "2")));

		// 点一条记录看详情
		all.performItemClick(all.getExpandableListAdapter().getChildView(0, 1, false, null, all),
				all.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 0);
		// Row 1 of group 0 is the type "2" record of 80, so the detail shows ¥80.00 as an outgoing
		// withdrawal.
		Intent in = shadowOf(a).getNextStartedActivity();
		assertEquals(PayRecordDetailNewActivity.class.getName(), in.getComponent().getClassName());
		PayRecordDetailNewActivity d = Robolectric.buildActivity(PayRecordDetailNewActivity.class, in).setup().get();
		// The detail fields are read only once the content layout is visible.
		waitFor(() -> d.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
		assertEquals("¥80.00", ((TextView) d.findViewById(R.id.pay_detail_amount)).getText().toString());
		assertEquals("出账金额：", ((TextView) d.findViewById(R.id.pay_type_textview)).getText().toString());
		assertEquals("提现", ((TextView) d.findViewById(R.id.detail_type_textview)).getText().toString());
		ListView items = d.findViewById(R.id.pay_record_detail_lv);
		assertTrue(items.getAdapter().getCount() >= 3);
		// The pay button stays hidden for this successful record.
		assertEquals(View.GONE, d.findViewById(R.id.pay_btn).getVisibility());
	}

	@Test
	public void anEmptyTabSaysSo() {
		member("13905000082", "冯三", "135790", "0");
		PayRecordListActivity a = Robolectric.buildActivity(PayRecordListActivity.class).setup().get();
		// No records are seeded, so tab returns on the empty layout and the tab has zero rows.
		assertEquals(0, children(tab(a, "1")));
	}
}
