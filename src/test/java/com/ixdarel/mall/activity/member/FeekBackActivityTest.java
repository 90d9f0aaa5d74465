/*
 * Tests the feedback screen against the test server: sent feedback is stored for the logged-in
 * member, a refused send can be retried, and blank text is never sent. open() builds the screen
 * directly, and submit() types the text and taps save. Each test logs in a different member, so
 * every feedback list starts empty.
 */
package com.ixdarel.mall.activity.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountSeed;
import stubserver.State;

public class FeekBackActivityTest extends ServerTest {

	private static FeekBackActivity open() {
		return Robolectric.buildActivity(FeekBackActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FeekBackActivity.class)).setup().get();
	}

	private static void submit(FeekBackActivity a, String text) {
		((EditText) a.findViewById(R.id.feekTxtContent)).setText(text);
		// The send goes out from the save tap; the server reply arrives asynchronously.
		a.findViewById(R.id.feek_btn_save).performClick();
	}

	@Test
	public void sendsTheFeedbackAndClosesAfterTheThanks() {
		State.Member m = login("13912000021", "abc123");
		FeekBackActivity a = open();
		submit(a, "希望增加夜间模式");
		// 成功提示一秒后自动关闭, 页面随之结束
		waitFor(a::isFinishing);
		FeekBackActivity b = open();
		submit(b, "订单列表加载慢");
		waitFor(b::isFinishing);

		// Both sends are stored in the order they were made, each with its content; the second has
		// type "0".
		assertEquals(2, AccountSeed.feedback(m).size());
		assertEquals("希望增加夜间模式", AccountSeed.feedback(m).get(0).getString("content"));
		assertEquals("订单列表加载慢", AccountSeed.feedback(m).get(1).getString("content"));
		assertEquals("0", AccountSeed.feedback(m).get(1).getString("type"));
	}

	@Test
	public void aRefusedFeedbackCanBeSentAgain() {
		State.Member m = login("13912000023", "abc123");
		FeekBackActivity a = open();
		// 密码在别处改了: 服务器不认这次的签名
		m.password = "abc124";
		submit(a, "希望增加夜间模式");
		// The server refuses the signed request. The screen then shows the server's message,
		// enables save again and closes its dialog, so the member can resend.
		waitFor(() -> ShadowToast.showedToast("sign校验失败"));
		waitFor(() -> a.findViewById(R.id.feek_btn_save).isEnabled());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(AccountSeed.feedback(m).isEmpty());
	}

	@Test
	public void blankFeedbackIsNotSent() {
		State.Member m = login("13912000022", "abc123");
		FeekBackActivity a = open();
		// Text of only spaces counts as blank. The save stays enabled, and after the idle the page
		// is still open with nothing stored.
		submit(a, "   ");
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		assertTrue(a.findViewById(R.id.feek_btn_save).isEnabled());
		idle(300);
		assertFalse(a.isFinishing());
		assertTrue(AccountSeed.feedback(m).isEmpty());
	}
}
