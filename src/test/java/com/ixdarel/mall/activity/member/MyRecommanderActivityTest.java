/*
 * Tests for the list of members a user recommended, always reached through the share hub's row as
 * a user would reach it. Members are seeded straight into the stub server's state, each with a
 * parent id and a registration time. This builds a recommendation tree whose depth decides each
 * member's level. Rows are read through the list's header-wrapped adapter, and each row's level
 * label is inflated fresh. The tests check level counts, newest-first order, pages of fifteen, and
 * a keyword search that replaces the rows but not the counts.
 */
package com.ixdarel.mall.activity.member;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.ListScroll;
import com.ixdarel.mall.PtrLooper;
import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.domain.RecommanderInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

public class MyRecommanderActivityTest extends ServerTest {

	/** The list as the share hub's "members I recommended" row opens it. */
	private static MyRecommanderActivity open() {
		// A new hub is built on each call so the list starts from the intent the hub's click
		// produces, not from a hand-made one.
		MyShareActivity hub = Robolectric.buildActivity(MyShareActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyShareActivity.class)).setup().get();
		hub.findViewById(R.id.pTuijianHulve).performClick();
		Intent in = shadowOf(hub).getNextStartedActivity();
		assertEquals(MyRecommanderActivity.class.getName(), in.getComponent().getClassName());
		return Robolectric.buildActivity(MyRecommanderActivity.class, in).setup().get();
	}

	/** A member the server knows, registered on the given day under the parent. */
	private static State.Member member(String mobile, State.Member parent, String day) {
		State.Member m = server().state.addMember(mobile, "abc123");
		// pId links the member to the one who recommended them, and chains of these decide the
		// level shown.
		m.profile.put("pId", parent.id);
		// Registration time orders the list newest first, so each test gives its members
		// increasing days.
		m.profile.put("gmtReg", day + " 10:00:00");
		return m;
	}

	private static List<String> rows(MyRecommanderActivity a) {
		ListView list = a.findViewById(R.id.lv_my_recommand);
		// The ListView wraps its adapter because of its header and footer rows. Unwrapping keeps
		// indexes on data rows only; the cast fails if the list has no header or footer.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<String> out = new ArrayList<>();
		for (int i = 0; i < rows.getCount(); i++) {
			RecommanderInfo r = (RecommanderInfo) rows.getItem(i);
			// A null convertView makes the adapter inflate a new row, whose level label is read.
			TextView level = rows.getView(i, null, list).findViewById(R.id.tv_my_recommander_class);
			out.add(r.getUserName() + " " + level.getText());
		}
		return out;
	}

	private static String text(MyRecommanderActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void listsThreeLevelsWithTheirCountsAndSearches() {
		State.Member me = login("13912000041", "abc123");
		State.Member a = member("13912000042", me, "2016-03-01");
		member("13912000043", me, "2016-03-02");
		// The tree is: me recommends 042 and 043, 042 recommends 044, 044 recommends 045, and 045
		// recommends 046. That gives two first-level members, one second, one third, and 046 at
		// the fourth level, for a total of four.
		State.Member c = member("13912000044", a, "2016-03-03");
		State.Member d = member("13912000045", c, "2016-03-04");
		member("13912000046", d, "2016-03-05");

		MyRecommanderActivity list = open();
		PtrLooper.waitFor(() -> "4人".equals(text(list, R.id.tv_recommander_total_amount)));
		assertEquals("2人", text(list, R.id.tv_recommander_first_recommander_amount));
		assertEquals("1人", text(list, R.id.tv_recommander_second_recommander_amount));
		assertEquals("1人", text(list, R.id.tv_recommander_third_recommander_amount));
		// 新注册的在前; 第四级不算
		assertEquals(List.of("13912000045 三级", "13912000044 二级", "13912000043 一级", "13912000042 一级"), rows(list));
		assertEquals("1/1", text(list, R.id.tv_recommander_page_hint));

		((EditText) list.findViewById(R.id.et_search)).setText("0043");
		list.findViewById(R.id.tv_search).performClick();
		PtrLooper.waitFor(() -> rows(list).equals(List.of("13912000043 一级")));
		((EditText) list.findViewById(R.id.et_search)).setText("044");
		list.findViewById(R.id.tv_search).performClick();
		PtrLooper.waitFor(() -> rows(list).equals(List.of("13912000044 二级")));
		// 计数不随搜索变
		assertEquals("4人", text(list, R.id.tv_recommander_total_amount));
	}

	@Test
	public void pagesByFifteenAndAsksForAKeyword() {
		State.Member me = login("13912000047", "abc123");
		// Sixteen direct members fill one page of fifteen and leave one over, hence the 1/2 page
		// hint and the load-more footer.
		for (int i = 0; i < 16; i++) member(String.format("139120047%02d", i), me, String.format("2016-04-%02d", i + 1));
		MyRecommanderActivity list = open();
		PtrLooper.waitFor(() -> rows(list).size() == 15);
		assertEquals("16人", text(list, R.id.tv_recommander_total_amount));
		assertEquals("1/2", text(list, R.id.tv_recommander_page_hint));
		assertEquals("加载更多", text(list, R.id.tv_bottom_loding_notification));

		// With an empty keyword the screen only shows the prompt toast.
		list.findViewById(R.id.tv_search).performClick();
		assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aSearchWhileTheNextPageLoadsShowsOnlyItsMatches() {
		State.Member me = login("13912000048", "abc123");
		for (int i = 0; i < 16; i++) member(String.format("139120048%02d", i), me, String.format("2016-05-%02d", i + 1));
		MyRecommanderActivity list = open();
		PtrLooper.waitFor(() -> rows(list).size() == 15);
		// Scrolling to the last row asks for page two, and the search below is issued while that
		// page is still loading.
		ListScroll.toLastRow(list.findViewById(R.id.lv_my_recommand));
		((EditText) list.findViewById(R.id.et_search)).setText("4805");
		list.findViewById(R.id.tv_search).performClick();
		PtrLooper.waitFor(() -> rows(list).equals(List.of("13912004805 一级")));
		// A late page-two answer could still arrive after the search rows are shown, so the rows
		// are checked again after half a second.
		long settled = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > settled);
		assertEquals(List.of("13912004805 一级"), rows(list));
	}
}
