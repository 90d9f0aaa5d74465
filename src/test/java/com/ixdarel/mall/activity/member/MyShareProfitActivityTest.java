/*
 * Checks the share-profit summary and detail screens against a stub server seeded with a small
 * downline. downline creates the members, devices and orders, then logs in as the owner. summary
 * opens the summary from the share hub and waits for its figures. detail opens the detail screen
 * from a loaded summary and waits for its rows. amounts and devices read rows straight from the
 * list adapters, and sorted gives amounts a fixed order where the screen's row order is not
 * checked.
 */
package com.ixdarel.mall.activity.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.PtrLooper;
import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.domain.ProfitAccountVO;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.AccountSeed;
import stubserver.OrderRoutes;
import stubserver.PayRoutes;
import stubserver.State;

public class MyShareProfitActivityTest extends ServerTest {

	/**
	 * Every member logs in with the same password. A non-null parent is recorded under the profile
	 * key pId, which links the downline levels.
	 */
	private static State.Member member(String mobile, State.Member parent) {
		State.Member m = login(mobile, "abc123");
		if (parent != null) m.profile.put("pId", parent.id);
		return m;
	}

	/** An order of the member the pay step knows; paid or not. */
	private static String order(State.Member m, double amount, boolean paid) {
		// The order is created unpaid; setting paidBy to wallet afterwards is what makes it count
		// as a paid order.
		String no = PayRoutes.newOrder(m.id, amount, "测试订单");
		if (paid) PayRoutes.find(no).paidBy = "wallet";
		return no;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The amounts the list shows, row by row. */
	private static List<String> amounts(Activity a, int listId) {
		// The adapter is a HeaderViewListAdapter, so rows are read from the wrapped adapter, whose
		// position 0 is the first data row. Each getView call with a null view inflates a fresh
		// row.
		ListView list = a.findViewById(listId);
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<String> out = new ArrayList<>();
		for (int i = 0; i < rows.getCount(); i++) {
			out.add(((TextView) rows.getView(i, null, list).findViewById(R.id.tv_my_recommander_class)).getText().toString());
		}
		return out;
	}

	/**
	 * Me with: A (first level) who paid an order of 200 (done) and one of 100 still to deliver, B under A (second
	 * level) with an unpaid order of 300, D bound through my ETM device with a paid order of 500.
	 */
	private static State.Member downline(String n) {
		// Each test passes its own n, so mobiles and device codes do not clash between tests. With
		// n = 62 the devices are ETM0006201 and ETM0006202, the two codes the device-picker steps
		// expect.
		State.Member me = member("139120000" + n + "0", null);
		AccountSeed.addEtm(me, "ETM000" + n + "01");
		AccountSeed.addEtm(me, "ETM000" + n + "02");
		State.Member a = member("139120000" + n + "1", me);
		State.Member b = member("139120000" + n + "2", a);
		State.Member d = member("139120000" + n + "3", me);
		// D is tied to the first device, which is the device the ETM filter in the detail test
		// later picks.
		d.profile.put("etmId", "ETM000" + n + "01");
		order(a, 200, true);
		// Unlike the orders made by order(), this one is registered both with the pay step and
		// with the order routes before being marked paid.
		String mall = PayRoutes.newOrder(a.id, 100, "商城订单");
		OrderRoutes.add(a.id, mall, 31, "商城订单", 100, 100, "商品");
		PayRoutes.find(mall).paidBy = "wallet";
		order(b, 300, false);
		order(d, 500, true);
		// Every member above was logged in while being created, so the owner logs in again last
		// and the screens opened afterwards run as the owner.
		return login(me.mobile, "abc123");
	}

	private static MyShareProfitActivity summary() {
		MyShareActivity hub = Robolectric.buildActivity(MyShareActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyShareActivity.class)).setup().get();
		hub.findViewById(R.id.pZhuanchuhulve).performClick();
		Intent in = shadowOf(hub).getNextStartedActivity();
		assertEquals(MyShareProfitActivity.class.getName(), in.getComponent().getClassName());
		MyShareProfitActivity a = Robolectric.buildActivity(MyShareProfitActivity.class, in).setup().get();
		// The total and the list load separately; waiting on the total alone could read the list
		// before its rows arrive.
		PtrLooper.waitFor(() -> !"".equals(text(a, R.id.tv_total_amount)) && amounts(a, R.id.lv_my_profit).size() > 0);
		return a;
	}

	/**
	 * Needs a summary that has finished loading, because the detail intent carries the account the
	 * summary fetched (read back as ACCOUNT_INFO below). The wait is for the three rows downline
	 * yields: 15.0, 6.0 and 3.0.
	 */
	private static ShareProfitDetailActivity detail(MyShareProfitActivity summary) {
		summary.findViewById(R.id.btn_profit_instruction_detail).performClick();
		Intent in = shadowOf(summary).getNextStartedActivity();
		assertEquals(ShareProfitDetailActivity.class.getName(), in.getComponent().getClassName());
		ShareProfitDetailActivity d = Robolectric.buildActivity(ShareProfitDetailActivity.class, in).setup().get();
		PtrLooper.waitFor(() -> amounts(d, R.id.lv_my_profit_detail).size() == 3);
		return d;
	}

	@Test
	public void sumsTheProfitOfMyRecommendedMembersOrders() {
		downline("61");
		MyShareProfitActivity a = summary();
		// The figures match the detail rows: 24.0 = 15.0 + 6.0 + 3.0, section 1 holds 9.0 = 6.0 +
		// 3.0 from A's orders, and section 3 holds 15.0 from D's order.
		assertEquals("24.0", text(a, R.id.tv_total_amount));
		assertEquals("9.0", text(a, R.id.tv_total_section_1));
		assertEquals("15.0", text(a, R.id.tv_total_section_3));
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_total_section_zero_2).getVisibility());
		assertTrue(text(a, R.id.tv_pre_profit_notification).contains("6.0"));
		// 列表是预估分润: B 未付款订单的 2%
		assertEquals(List.of("6.0"), amounts(a, R.id.lv_my_profit));

		ShareProfitDetailActivity d = detail(a);
		ProfitAccountVO account = (ProfitAccountVO) d.getIntent().getSerializableExtra("ACCOUNT_INFO");
		// 21.0 is 15.0 + 6.0, the two settled rows; 3.0 is still waiting, and 6.0 is the advance
		// estimate from B's unpaid order.
		assertEquals(21.0, account.getAlreadyAmount(), 0.001);
		assertEquals("24.0", text(d, R.id.tv_total_section_1));
		assertEquals("3.0", text(d, R.id.tv_total_section_2));
		assertEquals("21.0", text(d, R.id.tv_total_section_3));
		assertEquals("6.0", text(d, R.id.tv_total_section_4));
	}

	@Test
	public void theDetailFiltersByStateTimeAndEtmDevice() {
		downline("62");
		ShareProfitDetailActivity d = detail(summary());
		// The first load shows every row. Row order is not asserted, so the amounts are sorted
		// largest first before comparing.
		assertEquals(List.of("15.0", "6.0", "3.0"), sorted(amounts(d, R.id.lv_my_profit_detail)));

		// Each tab reloads the list: given keeps the two settled rows, waiting keeps the 3.0 still
		// to deliver, and advance keeps the 6.0 estimate.
		d.findViewById(R.id.given_profiit_ll).performClick();
		PtrLooper.waitFor(() -> amounts(d, R.id.lv_my_profit_detail).size() == 2);
		assertEquals(List.of("15.0", "6.0"), sorted(amounts(d, R.id.lv_my_profit_detail)));
		d.findViewById(R.id.waiting_profiit_ll).performClick();
		PtrLooper.waitFor(() -> amounts(d, R.id.lv_my_profit_detail).equals(List.of("3.0")));
		d.findViewById(R.id.advance_profiit_ll).performClick();
		PtrLooper.waitFor(() -> amounts(d, R.id.lv_my_profit_detail).equals(List.of("6.0")));
		// 上一个标签还在加载时换标签: 新标签照样加载, 旧的回复不进列表
		d.findViewById(R.id.given_profiit_ll).performClick();
		d.findViewById(R.id.waiting_profiit_ll).performClick();
		PtrLooper.waitFor(() -> amounts(d, R.id.lv_my_profit_detail).equals(List.of("3.0")));

		// 历史累计, 今天
		d.findViewById(R.id.history_amount_profiit_ll).performClick();
		PtrLooper.waitFor(() -> amounts(d, R.id.lv_my_profit_detail).size() == 3);
		// Choosing today in the time dialog changes the label and reloads the list. Every order
		// was made during the test, so all three rows remain.
		d.findViewById(R.id.ll_share_profit_time).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.ll_today).performClick();
		assertEquals("今天", text(d, R.id.share_profit_time_view));
		PtrLooper.waitFor(() -> amounts(d, R.id.lv_my_profit_detail).size() == 3);

		// 选 ETM 设备: 只剩经该设备绑定的会员的分润
		d.findViewById(R.id.ll_share_profit_etm).performClick();
		// The device picker is started for a result. Its intent is kept so the result can be
		// delivered back to the detail screen under the same request.
		Intent toEtm = shadowOf(d).getNextStartedActivityForResult().intent;
		SelectETMModleActivity etm = Robolectric.buildActivity(SelectETMModleActivity.class, toEtm).setup().get();
		AdapterView<?> devices = etm.findViewById(R.id.list_of_etm);
		PtrLooper.waitFor(() -> devices(devices).equals(List.of("ETM0006201", "ETM0006202")));
		((EditText) etm.findViewById(R.id.search_acount_et)).setText("6202");
		etm.findViewById(R.id.search_payeeacount_btn).performClick();
		PtrLooper.waitFor(() -> devices(devices).equals(List.of("ETM0006202")));
		((EditText) etm.findViewById(R.id.search_acount_et)).setText("6201");
		etm.findViewById(R.id.search_payeeacount_btn).performClick();
		PtrLooper.waitFor(() -> devices(devices).equals(List.of("ETM0006201")));
		// Taps the only remaining row, ETM0006201, the device D was bound through.
		devices.performItemClick(null, 0, 0);
		PtrLooper.waitFor(etm::isFinishing);
		assertEquals(SHOW_RESULT, shadowOf(etm).getResultCode());
		// Separately built activities are not linked, so the picker's result is handed to the
		// detail screen by hand. The list then narrows to D's 15.0.
		shadowOf(d).receiveResult(toEtm, shadowOf(etm).getResultCode(), shadowOf(etm).getResultIntent());
		assertEquals("ETM0006201", text(d, R.id.share_profit_etm_acount));
		PtrLooper.waitFor(() -> amounts(d, R.id.lv_my_profit_detail).equals(List.of("15.0")));
	}

	/** The device codes the picker lists. */
	private static List<String> devices(AdapterView<?> grid) {
		Adapter rows = grid.getAdapter();
		List<String> out = new ArrayList<>();
		for (int i = 0; i < rows.getCount(); i++) {
			// A row whose view is null, or that has no payee_acount text view, is skipped, so only
			// device codes are collected.
			TextView code = rows.getView(i, null, grid) == null ? null : rows.getView(i, null, grid).findViewById(R.id.payee_acount);
			if (code != null) out.add(code.getText().toString());
		}
		return out;
	}

	/**
	 * The picker answers with this value as its result code, not only as the request code.
	 */
	private static final int SHOW_RESULT = ShareProfitDetailActivity.REQUEST_CODE_ETM_ACOUNT;

	private static List<String> sorted(List<String> in) {
		List<String> out = new ArrayList<>(in);
		// Copies the input and orders it by numeric value, largest first. This puts 15.0, 6.0 and
		// 3.0 in the order the assertions expect.
		out.sort((x, y) -> Double.compare(Double.parseDouble(y), Double.parseDouble(x)));
		return out;
	}
}
