/*
 * Drives the store tab of the older main screen through its member bar, its module list, its
 * category filter, its product links and its ETM search. Each test builds MainActivity and finds
 * the tab's fragment by the tag index. Data reaches the views asynchronously, so list checks wait
 * on adapters and counts. The member test checks the dialog's input checks, the saved member and
 * card, and logging out. The other tests cover the expandable module list, the category popup that
 * opens a search, product rows that open detail screens, and an ETM found by search being saved
 * and broadcast.
 */
package com.ixdarel.wujixian.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.activity.MainActivity;
import com.ixdarel.mall.database.IxdarelDatabase;
import com.ixdarel.mall.old.bindEtm.BindETMManager;
import com.ixdarel.mall.old.wujixian.activity.ProductDetailsFragmentActivity;
import com.ixdarel.mall.old.wujixian.activity.SearchProActivity;
import com.ixdarel.mall.old.wujixian.modle.WuxianjiShaixuanModle;
import com.ixdarel.wujixian.activity.WuxianjiBindETMActivity;
import com.ixdarel.wujixian.activity.WuxianjiSearchETMActivity;
import com.ixdarel.mall.old.wuxianjimember.WuxianjiMember;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The older main screen's store tab (无限极): its member bar keeps the member on the device; the store's modules,
 * categories and ETM look-ups come from the stand-in's Wuxianji API (OldRoutes), the product detail from StoreRoutes.
 */
public class WujixianFragmentTest extends ServerTest {

	@Before
	public void noStoreMember() {
		// Clears any saved store member, so the bar starts logged out in every test.
		WuxianjiMember.getInstance(MyApplication.getInstance()).clearMember();
	}

	private static View storeTab(MainActivity a) {
		return a.getSupportFragmentManager().findFragmentByTag("index").getView();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void storeMemberLogsInOnTheBarAndLogsOut() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		View tab = storeTab(a);
		// With no saved member, the bar shows its entry label.
		assertEquals("无限极会员入口", text(tab, R.id.wuxianji_member));
		tab.findViewById(R.id.wuxianji_login).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		EditText name = d.findViewById(R.id.dialog_username);
		EditText card = d.findViewById(R.id.dialog_password);

		name.setText("13914000081");
		// A valid phone number with an empty card field gets the card-number prompt.
		d.findViewById(R.id.dialog_confirm).performClick();
		assertEquals("请输入会员卡号", ShadowToast.getTextOfLatestToast());
		// Ten digits fail the phone-format check, and the dialog stays open.
		name.setText("1391400008");
		card.setText("WX1481");
		d.findViewById(R.id.dialog_confirm).performClick();
		assertEquals("手机号码格式错误", ShadowToast.getTextOfLatestToast());
		assertTrue(d.isShowing());

		name.setText("13914000081");
		d.findViewById(R.id.dialog_confirm).performClick();
		// With both fields valid, the dialog closes; the bar then shows the phone number and the
		// button offers logout.
		assertFalse(d.isShowing());
		assertEquals("13914000081", text(tab, R.id.wuxianji_member));
		assertEquals("注销", text(tab, R.id.wuxianji_login));
		// The member card number is what WuxianjiMember keeps as the saved password.
		assertEquals("WX1481", WuxianjiMember.getInstance(MyApplication.getInstance()).getSavedPassword());

		// The same button logs out: its label goes back to login and no member stays saved.
		tab.findViewById(R.id.wuxianji_login).performClick();
		assertEquals("登录", text(tab, R.id.wuxianji_login));
		assertNull(WuxianjiMember.getInstance(MyApplication.getInstance()).getSavedMember());
	}

	@Test
	public void storeTabShowsTheModulesAndOpensACategory() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		View tab = storeTab(a);
		ExpandableListView list = tab.findViewById(R.id.wuxianji_fragment_exlist);
		// Waits for the two module groups loaded from the server.
		waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
		ExpandableListAdapter ad = list.getExpandableListAdapter();
		assertEquals("热销推荐", ((TextView) ad.getGroupView(0, true, null, list).findViewById(R.id.wuxianji_fragment_groupname)).getText().toString());
		// Each child row holds two products side by side, one on the left and one on the right.
		View row = ad.getChildView(0, 0, true, null, list);
		assertEquals("增健口服液", text(row, R.id.name_left));
		// The price text uses non-breaking spaces, which are swapped for plain spaces before
		// comparing.
		assertEquals("¥:298.00    会员¥:268.00", text(row, R.id.price_left).replace('\u00a0', ' '));
		assertEquals("道中道牙膏", text(row, R.id.name_right));
		assertEquals("个人护理", ((TextView) ad.getGroupView(1, true, null, list).findViewById(R.id.wuxianji_fragment_groupname)).getText().toString());
		// The right-hand product of the first group also leads the second group.
		assertEquals("道中道牙膏", text(ad.getChildView(1, 0, true, null, list), R.id.name_left));

		// 筛选: 店铺的分类, 选一个打开该分类的搜索
		tab.findViewById(R.id.shaixuan).performClick();
		// The first click may come before the categories have loaded, so the wait keeps clicking
		// until a popup window exists.
		waitFor(() -> {
			tab.findViewById(R.id.shaixuan).performClick();
			return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
		});
		ListView categories = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.shaixuan_list);
		assertEquals(2, categories.getCount());
		// Position 1 picks the second category, whose model reaches the search screen as a
		// serializable extra.
		categories.performItemClick(null, 1, 1);
		Intent search = shadowOf(a).getNextStartedActivity();
		assertEquals(SearchProActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("个人护理", ((WuxianjiShaixuanModle) search.getSerializableExtra("WuxianjiShaixuanModle")).getName());
	}

	@Test
	public void productsOfTheStoreTabOpenTheirDetail() {
		// 应用的数据库单例比一个测试的 app 活得长: 先关掉
		IxdarelDatabase.getInstance(RuntimeEnvironment.getApplication()).Close();
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		ExpandableListView list = storeTab(a).findViewById(R.id.wuxianji_fragment_exlist);
		waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
		View row = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
		// Expected name and shown price for the left and right products of the first row, in the
		// same order as the two clickable halves in side.
		String[][] shown = {{"增健口服液", "¥268.00"}, {"道中道牙膏", "¥35.00"}};
		int[] side = {R.id.hole_lay_left, R.id.hole_lay_right};
		for (int i = 0; i < 2; i++) {
			row.findViewById(side[i]).performClick();
			Intent detail = shadowOf(a).getNextStartedActivity();
			assertEquals(ProductDetailsFragmentActivity.class.getName(), detail.getComponent().getClassName());
			ProductDetailsFragmentActivity d = Robolectric.buildActivity(ProductDetailsFragmentActivity.class, detail).setup().get();
			// The detail fills in asynchronously; non-empty text in tv_youfei is taken as the sign
			// that it has loaded.
			waitFor(() -> text(d.getWindow().getDecorView(), R.id.tv_youfei).length() > 0);
			assertEquals(shown[i][0], text(d.getWindow().getDecorView(), R.id.tv_proname));
			assertEquals(shown[i][1], text(d.getWindow().getDecorView(), R.id.tv_xsprice));
		}
	}

	@Test
	public void etmIsFoundByItsNumberAndBound() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		storeTab(a).findViewById(R.id.facilitator).performClick();
		Intent bind = shadowOf(a).getNextStartedActivity();
		assertEquals(WuxianjiBindETMActivity.class.getName(), bind.getComponent().getClassName());
		WuxianjiBindETMActivity b = Robolectric.buildActivity(WuxianjiBindETMActivity.class, bind).setup().get();
		b.findViewById(R.id.search_etmlay).performClick();
		Intent search = shadowOf(b).getNextStartedActivity();
		assertEquals(WuxianjiSearchETMActivity.class.getName(), search.getComponent().getClassName());

		WuxianjiSearchETMActivity s = Robolectric.buildActivity(WuxianjiSearchETMActivity.class, search).setup().get();
		// 没有关键字: 服务器拒绝
		s.findViewById(R.id.search_go).performClick();
		// An empty keyword is refused by the server, and the message appears in the list footer,
		// not in a toast.
		waitFor(() -> "请输入ETM编号或名称".equals(text(s.getWindow().getDecorView(), R.id.loading_foot)));

		((EditText) s.findViewById(R.id.search_edit)).setText("etm4401");
		s.findViewById(R.id.search_go).performClick();
		// The footer's end-of-list text marks the search as complete, with three results.
		waitFor(() -> "没有更多了".equals(text(s.getWindow().getDecorView(), R.id.loading_foot)));
		ListView found = s.findViewById(R.id.search_list);
		assertEquals(3, found.getCount());
		View second = found.getAdapter().getView(1, null, found);
		assertEquals("珠江新城服务点", text(second, R.id.etm_serv_name));
		assertEquals("ETM440102", text(second, R.id.etm_code));
		// Tapping a result saves its serial at once, goes back to MainActivity, and sends the
		// ETM-changed action as the latest broadcast.
		found.performItemClick(second, 1, 1);
		assertEquals("ETM440102", BindETMManager.getInstance(MyApplication.getInstance()).getSavedETM().getEtmSerial());
		assertEquals(MainActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("ixdarel_bind_etm_changed_broadcast", sent.get(sent.size() - 1).getAction());
	}
}
