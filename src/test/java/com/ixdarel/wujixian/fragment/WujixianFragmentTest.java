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
import android.widget.TextView;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.activity.MainActivity;
import com.ixdarel.wujixian.activity.WuxianjiBindETMActivity;
import com.ixdarel.wujixian.activity.WuxianjiSearchETMActivity;
import com.ixdarel.wuxianjimember.WuxianjiMember;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The older main screen's store tab (无限极). Its member bar keeps the member on the device; its store and ETM
 * look-ups go to the hard-coded ApiRestWuxianji host (http://mall.example), which the stand-in server does not stand
 * in for, so they end as without a network.
 */
public class WujixianFragmentTest extends ServerTest {

	@Before
	public void noStoreMember() {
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
		assertEquals("无限极会员入口", text(tab, R.id.wuxianji_member));
		tab.findViewById(R.id.wuxianji_login).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		EditText name = d.findViewById(R.id.dialog_username);
		EditText card = d.findViewById(R.id.dialog_password);

		name.setText("13914000081");
		d.findViewById(R.id.dialog_confirm).performClick();
		assertEquals("请输入会员卡号", ShadowToast.getTextOfLatestToast());
		name.setText("1391400008");
		card.setText("WX1481");
		d.findViewById(R.id.dialog_confirm).performClick();
		assertEquals("手机号码格式错误", ShadowToast.getTextOfLatestToast());
		assertTrue(d.isShowing());

		name.setText("13914000081");
		d.findViewById(R.id.dialog_confirm).performClick();
		assertFalse(d.isShowing());
		assertEquals("13914000081", text(tab, R.id.wuxianji_member));
		assertEquals("注销", text(tab, R.id.wuxianji_login));
		assertEquals("WX1481", WuxianjiMember.getInstance(MyApplication.getInstance()).getSavedPassword());

		tab.findViewById(R.id.wuxianji_login).performClick();
		assertEquals("登录", text(tab, R.id.wuxianji_login));
		assertNull(WuxianjiMember.getInstance(MyApplication.getInstance()).getSavedMember());
	}

	@Test
	public void etmSearchFromTheStoreTabEndsWithoutTheUnservedHost() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		storeTab(a).findViewById(R.id.facilitator).performClick();
		Intent bind = shadowOf(a).getNextStartedActivity();
		assertEquals(WuxianjiBindETMActivity.class.getName(), bind.getComponent().getClassName());
		WuxianjiBindETMActivity b = Robolectric.buildActivity(WuxianjiBindETMActivity.class, bind).setup().get();
		b.findViewById(R.id.search_etmlay).performClick();
		Intent search = shadowOf(b).getNextStartedActivity();
		assertEquals(WuxianjiSearchETMActivity.class.getName(), search.getComponent().getClassName());

		WuxianjiSearchETMActivity s = Robolectric.buildActivity(WuxianjiSearchETMActivity.class, search).setup().get();
		((EditText) s.findViewById(R.id.search_edit)).setText("ETM");
		s.findViewById(R.id.search_go).performClick();
		TextView foot = s.findViewById(R.id.loading_foot);
		waitFor(() -> !"加载中".equals(foot.getText().toString()) && foot.getText().length() > 0);
		assertTrue(foot.getText().toString(), foot.getText().toString().contains("mall.example"));
		assertNull(shadowOf(s).getNextStartedActivity());
	}
}
