/*
 * Tests binding a recommender code on the screen that the share hub opens. member logs a mobile in
 * and sets its recommendCode in the server profile, so the member made last is the one logged in
 * when open runs. bind types a code, taps bind and accepts the confirm dialog if one shows. One
 * test binds a member's code and a device number, and the other covers refused codes. Both tests
 * check the pId link stored in the profile.
 */
package com.ixdarel.mall.activity.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.widget.EtDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountSeed;
import stubserver.State;

public class MyRecommondActivityTest extends ServerTest {

	/** The recommend code screen as the share hub's "my recommender" row opens it, once its lookup is back. */
	private static MyRecommondActivity open() {
		MyShareActivity hub = Robolectric.buildActivity(MyShareActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyShareActivity.class)).setup().get();
		// Tapping the row must start MyRecommondActivity, and the screen is then built from that
		// intent.
		hub.findViewById(R.id.pMyFenshiHulve).performClick();
		Intent in = shadowOf(hub).getNextStartedActivity();
		assertEquals(MyRecommondActivity.class.getName(), in.getComponent().getClassName());
		MyRecommondActivity a = Robolectric.buildActivity(MyRecommondActivity.class, in).setup().get();
		// The screen shows either the edit box or, once a code is bound, the text view, so waiting
		// for either means its lookup has returned.
		waitFor(() -> a.findViewById(R.id.myrecommond_et).isShown() || a.findViewById(R.id.myrecommond_tv).isShown());
		return a;
	}

	/** Types the code, taps bind and confirms in the dialog. */
	private static void bind(MyRecommondActivity a, String code) {
		((EditText) a.findViewById(R.id.myrecommond_et)).setText(code);
		a.findViewById(R.id.myrecommond_btn_bind).performClick();
		// The dialog is confirmed only if it is an EtDialog that is still showing, so a code
		// refused before any dialog, such as a blank one, clicks nothing.
		if (ShadowDialog.getLatestDialog() instanceof EtDialog && ShadowDialog.getLatestDialog().isShowing()) {
			ShadowDialog.getLatestDialog().findViewById(R.id.imPositiveButton).performClick();
		}
	}

	private static State.Member member(String mobile, String code) {
		State.Member m = login(mobile, "abc123");
		// Putting recommendCode straight into the server profile gives the member that code
		// without a request.
		m.profile.put("recommendCode", code);
		return m;
	}

	@Test
	public void bindsARecommendCodeOrAnEtmCodeOnce() {
		State.Member parent = member("13912000031", "R131031");
		State.Member child = member("13912000032", "R131032");
		// child was set up last and so is the one logged in, which binds child under parent.
		MyRecommondActivity a = open();
		bind(a, "R131031");
		waitFor(a::isFinishing);
		// Binding stores the parent's id as the child's pId.
		assertEquals(parent.id, child.profile.getString("pId"));
		MyRecommondActivity again = open();
		assertEquals("R131031", ((TextView) again.findViewById(R.id.myrecommond_tv)).getText().toString());
		// Once a code is bound the button reads "返回", and tapping it only finishes the screen.
		assertEquals("返回", ((TextView) again.findViewById(R.id.myrecommond_btn_bind)).getText().toString());
		again.findViewById(R.id.myrecommond_btn_bind).performClick();
		assertEquals(true, again.isFinishing());

		// ETM 设备编号也是推荐码: 绑到设备的主人
		AccountSeed.addEtm(parent, "ETM00031001");
		State.Member driver = member("13912000033", "R131033");
		MyRecommondActivity b = open();
		bind(b, "etm00031001");
		waitFor(b::isFinishing);
		assertEquals(parent.id, driver.profile.getString("pId"));
		assertEquals("ETM00031001", ((TextView) open().findViewById(R.id.myrecommond_tv)).getText().toString());
	}

	@Test
	public void refusesABlankUnknownOwnOrDescendantsCode() {
		State.Member top = member("13912000034", "R131034");
		State.Member below = member("13912000035", "R131035");
		// below is made top's descendant directly in the server state, and top logs in again so
		// that top is the one binding.
		below.profile.put("pId", top.id);
		login("13912000034", "abc123");
		MyRecommondActivity a = open();
		// A single space counts as blank and is refused before any request.
		bind(a, " ");
		assertEquals("请输入推荐码", ShadowToast.getTextOfLatestToast());
		bind(a, "99999999");
		waitFor(() -> "推荐码不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		bind(a, "R131034");
		waitFor(() -> "不能绑定自己的推荐码".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		bind(a, "R131035");
		waitFor(() -> "不能绑定您推荐的会员".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertFalse(a.isFinishing());
		// After every refusal top still has no pId.
		assertNull(top.profile.getString("pId"));
	}
}
