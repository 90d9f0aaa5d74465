/*
 * Seeds a wallet with one recharge record and one withdrawal record, opens the wallet home through
 * openFromUserCenter, and opens each record's detail screen from a different list. The newest
 * record is tapped on the home list, and the older one on the all-records screen's expandable
 * list. Each detail must show its type, amount and state at once, while its order number arrives
 * later from the wallet. Order numbers are read from server state before any screen opens, so the
 * test can match them.
 */
package com.ixdarel.pay.activity;

import static com.ixdarel.pay.activity.IxdarelPayHomeActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.mall.web.OlderLogin;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.State;
import stubserver.WalletSeed;

/**
 * 我的 → 易付通: a record tapped on the home list or on 全部记录 opens its detail (账单详情) with its amount, type
 * and state, and the wallet's answer for the record (order/getOrderDetail) fills in its order number.
 */
public class IxdarelPayRecordDetailActivityTest extends ServerTest {

	@Before
	public void olderLogout() {
		OlderLogin.reset();
		IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance()).walletLogout();
	}

	@Test
	public void aRecordTappedOnTheHomeListOrOnAllRecordsShowsItsDetail() {
		OlderLogin.logIn(new Intent(), "13914029041", "pass2904");
		State.Member m = server().state.memberByName("13914029041");
		WalletSeed.account(m, "", "", "123456", "150.5");
		WalletSeed.record(m, "0", "0", "200");
		WalletSeed.record(m, "2", "1", "49.5");
		// records(m) lists newest first: index 1 is the recharge record seeded first, and index 0
		// is the withdrawal.
		String rechargeNo = WalletSeed.records(m).get(1).getString("orderNo");
		String withdrawNo = WalletSeed.records(m).get(0).getString("orderNo");

		IxdarelPayHomeActivity home = IxdarelPayHomeActivityTest.openFromUserCenter().get();
		ListView list = home.findViewById(R.id.etongpay_homelist);
		waitFor(() -> list.getCount() == 2);

		// 首页列表的最新一条: 提现
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		IxdarelPayRecordDetailActivity detail = Robolectric.buildActivity(IxdarelPayRecordDetailActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		assertEquals("账单详情", text(detail, R.id.text_title));
		assertEquals("提现-支出", text(detail, R.id.record_type));
		assertEquals("¥49.50", text(detail, R.id.record_amount));
		assertEquals("交易成功", text(detail, R.id.record_state));
		// The order number is filled in by a separate wallet call, so the test waits for it, while
		// the other fields are checked right away.
		waitFor(() -> withdrawNo.equals(text(detail, R.id.record_orderno)));

		// 全部记录的第二条: 充值
		home.findViewById(R.id.all_record).performClick();
		IxdarelPayAllRecordActivity all = Robolectric.buildActivity(IxdarelPayAllRecordActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		ExpandableListView records = all.findViewById(R.id.records_expandlist);
		waitFor(() -> records.getExpandableListAdapter().getGroupCount() > 0
				&& records.getExpandableListAdapter().getChildrenCount(0) == 2);
		// Converts group 0, child 1 into the flat list position that performItemClick takes for an
		// expandable list.
		int row = records.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1));
		View child = records.getExpandableListAdapter().getChildView(0, 1, true, null, records);
		records.performItemClick(child, row, 0);
		IxdarelPayRecordDetailActivity detail2 = Robolectric.buildActivity(IxdarelPayRecordDetailActivity.class,
				shadowOf(all).getNextStartedActivity()).setup().get();
		assertEquals("充值-收入", text(detail2, R.id.record_type));
		assertEquals("¥200.00", text(detail2, R.id.record_amount));
		assertEquals("交易成功", text(detail2, R.id.record_state));
		waitFor(() -> rechargeNo.equals(text(detail2, R.id.record_orderno)));
	}
}
