/*
 * Tests for the fuel card top-up screen against the stub server. The card number field groups
 * digits by four and looks up the holder once the number is complete. The order button checks the
 * card, the holder mobile and the looked-up holder before it creates an order. It then starts the
 * simple pay confirm screen with the order list and a message that names the holder and the card's
 * last four digits. Screens built by start() are kept in started and torn down after each test.
 */
package com.ixdarel.mall.activity.oilcard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.domain.IxdarelPayVo;
import com.ixdarel.mall.pay.SimplePayOrderConfirmActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.ConvenienceRoutes;
import stubserver.State;

public class OilCardReChargeActivityTest extends ServerTest {

	private final List<ActivityController<?>> started = new ArrayList<>();
	private OilCardReChargeActivity a;

	private void start() {
		ActivityController<OilCardReChargeActivity> c = Robolectric.buildActivity(OilCardReChargeActivity.class, new Intent()).setup();
		started.add(c);
		a = c.get();
	}

	/** Screens left open would still get the next test's login event. */
	@After
	public void close() {
		// Pauses, stops and destroys every screen built by start(), in that order, including the
		// second screen of the two-card test.
		for (ActivityController<?> c : started) c.pause().stop().destroy();
	}

	private TextView view(int id) {
		return a.findViewById(id);
	}

	/** Types the card number; the field groups it by four and looks the holder up once it is complete. */
	private void card(String no) {
		((EditText) view(R.id.oilCardNo_et)).setText(no);
	}

	/**
	 * Clicks order and waits for the next started screen. The one-element array carries the intent
	 * out of the lambda, and it is read on the same call that removes it.
	 */
	private Intent order() {
		view(R.id.tv_order_now).performClick();
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	@Test
	public void rechargesTwoCardsWithTwoFaceValuesAndHandsTheOrdersToTheCashier() {
		State.Member m = login("13907000005", "pass7e");
		start();
		card("1000113100012345678");
		// The 19 digits are grouped by four, with the last group of three.
		assertEquals("1000 1131 0001 2345 678", view(R.id.oilCardNo_et).getText().toString());
		// The holder lookup answers later, so the test waits for any holder text before reading
		// it.
		waitFor(() -> view(R.id.cardholder_tv).getText().length() > 0);
		assertEquals("王建国", view(R.id.cardholder_tv).getText().toString());
		// view() returns TextView, so the mobile field is filled through setText without an
		// EditText cast.
		view(R.id.cardholdermobile_tv).setText("13907000055");
		view(R.id.btn_card_500).performClick();
		Intent confirm = order();
		assertEquals(SimplePayOrderConfirmActivity.class.getName(), confirm.getComponent().getClassName());
		ArrayList<IxdarelPayVo> data = confirm.getParcelableArrayListExtra("data");
		assertEquals("油卡充值", data.get(0).getOrderDesc());
		assertEquals(500.0, data.get(0).getOrderAmount(), 0.001);
		// The message uses the holder and the card's last four digits: 5678 of
		// 1000113100012345678.
		assertEquals("为王建国尾号5678的加油卡充值500元", confirm.getStringExtra("message"));
		ConvenienceRoutes.Order o = ConvenienceRoutes.order(data.get(0).getOrderGroupId());
		assertEquals(m.id, o.memberId);
		assertEquals("1000113100012345678", o.detail.getString("cardNumber"));
		assertEquals("13907000055", o.detail.getString("cardHolderPhone"));

		// A second screen in the same test, built after the first has started the confirm screen.
		start();
		card("1000114400087654321");
		waitFor(() -> "李秀英".equals(view(R.id.cardholder_tv).getText().toString()));
		view(R.id.cardholdermobile_tv).setText("13907000056");
		view(R.id.btn_card_100).performClick();
		Intent confirm2 = order();
		assertEquals("为李秀英尾号4321的加油卡充值100元", confirm2.getStringExtra("message"));
		ArrayList<IxdarelPayVo> data2 = confirm2.getParcelableArrayListExtra("data");
		assertEquals(100.0, data2.get(0).getOrderAmount(), 0.001);
		assertEquals("李秀英", ConvenienceRoutes.order(data2.get(0).getOrderGroupId()).detail.getString("cardHolderName"));
	}

	@Test
	public void incompleteCardEmptyOrMalformedMobileAndUnknownHolderAreRefused() {
		login("13907000006", "pass7f");
		start();
		// Eleven digits are not a complete card, so ordering is refused before any lookup result
		// counts.
		card("10001131000");
		view(R.id.cardholdermobile_tv).setText("13907000066");
		view(R.id.tv_order_now).performClick();
		assertEquals("请输入正确的加油卡号", ShadowToast.getTextOfLatestToast());

		card("1000113100012345678");
		waitFor(() -> view(R.id.cardholder_tv).getText().length() > 0);
		view(R.id.cardholdermobile_tv).setText("");
		view(R.id.tv_order_now).performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		// Ten digits starting with 2 are refused as a malformed mobile.
		view(R.id.cardholdermobile_tv).setText("2390700006");
		view(R.id.tv_order_now).performClick();
		assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());

		// 卡号格式对, 但查不到持卡人
		card("1000119900000000001");
		waitFor(() -> view(R.id.cardholder_tv).getText().length() > 0);
		// A failed lookup writes the failure text into the holder field itself, so the length wait
		// above also passes on failure.
		assertEquals("持卡人信息未通过验证", view(R.id.cardholder_tv).getText().toString());
		view(R.id.cardholdermobile_tv).setText("13907000066");
		view(R.id.tv_order_now).performClick();
		assertEquals("持卡人信息未通过验证", ShadowToast.getTextOfLatestToast());
		// No confirm screen was started by any refused order.
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void aDigitChangedAfterTheLookupNeedsANewLookup() {
		login("13907000087", "pass7z");
		start();
		card("1000113100012345678");
		waitFor(() -> "王建国".equals(view(R.id.cardholder_tv).getText().toString()));
		// one digit typed over: same length, so no new lookup
		((EditText) view(R.id.oilCardNo_et)).getText().replace(22, 23, "9");
		view(R.id.cardholdermobile_tv).setText("13907000077");
		view(R.id.btn_card_100).performClick();
		view(R.id.tv_order_now).performClick();
		// The holder found for the earlier number no longer counts, so ordering is refused and
		// nothing starts.
		assertEquals("持卡人信息未通过验证", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}
}
