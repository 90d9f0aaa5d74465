/*
 * Tests for the phone top-up screen against the stub server. The flow runs from typing a number,
 * through carrier and price lookup, to handing the created order to the cashier screen. The local
 * checks are covered too: refused numbers, carriers without a face value, paying while logged out
 * (which goes through LoginActivity and then on to the cashier), and picking a number from a faked
 * address book. Every activity a test builds is recorded in started and torn down after the test.
 * PhoneContacts.install runs before each test so the number field's contact search has a known
 * address book.
 */
package com.ixdarel.mall.activity.mobilerecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.activity.member.LoginActivity;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.domain.IxdarelPayVo;
import com.ixdarel.mall.pay.IxdarelAccountV2PayActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ConvenienceRoutes;
import stubserver.State;

public class MobileRechargeActivityTest extends ServerTest {

	/**
	 * Controllers of every screen a test builds, including LoginActivity, so closeScreens can end
	 * them all.
	 */
	private final List<ActivityController<?>> started = new ArrayList<>();
	private MobileRechargeActivity a;

	/** A phone with an empty address book (the screens search it as a number is typed). */
	@Before
	public void noContacts() {
		// With no arguments the address book is empty, so typing a number finds no contacts.
		PhoneContacts.install();
	}

	private void start() {
		// The Intent has no component; buildActivity aims it at the class passed in.
		ActivityController<MobileRechargeActivity> c = Robolectric.buildActivity(MobileRechargeActivity.class, new Intent()).setup();
		started.add(c);
		a = c.get();
	}

	/** Screens left open would still get the next test's login event. */
	@After
	public void closeScreens() {
		// Each screen goes through pause, stop and destroy in that order, which follows the
		// Android lifecycle.
		for (ActivityController<?> c : started) c.pause().stop().destroy();
	}

	private <T extends View> T view(int id) {
		return a.findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private void type(String number) {
		((EditText) view(R.id.et_cellphone_number)).setText(number);
	}

	/**
	 * Clicks pay and waits for the next started screen. It checks that the screen is the cashier
	 * and returns the parcelled order list under "data".
	 */
	private ArrayList<IxdarelPayVo> payAndGetCashierOrders() {
		view(R.id.tv_pay_now).performClick();
		Intent cashier = started(a);
		assertEquals(IxdarelAccountV2PayActivity.class.getName(), cashier.getComponent().getClassName());
		return cashier.getParcelableArrayListExtra("data");
	}

	private static Intent started(Activity from) {
		// A one-element array lets the lambda store the intent, since a lambda can only capture
		// effectively final locals. getNextStartedActivity removes the intent it returns, so it is
		// kept on the same call that tests it for null.
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	@Test
	public void topsUpNumbersOfTwoCarriersAndHandsTheOrdersToTheCashier() {
		State.Member m = login("13907000001", "pass7a");
		start();
		type("13907000088");
		// The field regroups the 11 digits as 3-4-4 with spaces.
		assertEquals("139 0700 0088", text(R.id.et_cellphone_number));
		waitFor(() -> view(R.id.tv_pay_now).isEnabled());
		assertEquals("广东移动", text(R.id.tv_company_name));
		// The price is below the face value: the default 50 card costs 49.75 for this number.
		assertEquals("¥49.75", text(R.id.tv_money_to_pay));
		ArrayList<IxdarelPayVo> data = payAndGetCashierOrders();
		assertFalse("paying leaves the keyboard down", shadowOf(a.getSystemService(InputMethodManager.class)).isSoftInputVisible());
		assertEquals(1, data.size());
		assertEquals("广东移动话费50元", data.get(0).getOrderDesc());
		assertEquals(49.75, data.get(0).getOrderAmount(), 0.001);
		ConvenienceRoutes.Order o = ConvenienceRoutes.order(data.get(0).getOrderGroupId());
		assertEquals(m.id, o.memberId);
		// The stored amount is compared as a plain decimal string, so 49.75 must not show up in
		// exponent form or with trailing digits.
		assertEquals("49.75", o.amount.toPlainString());
		assertEquals("13907000088", o.detail.getString("mobile"));

		// 联通号码, 100 元
		type("18607000066");
		// A number of another carrier triggers a new lookup, and the price of the same 50 card
		// becomes 49.50.
		waitFor(() -> "¥49.50".equals(text(R.id.tv_money_to_pay)));
		view(R.id.btn_card_100).performClick();
		// Waits for both the new price and the enabled pay button, since the lookup for the 100
		// card answers later.
		waitFor(() -> "¥99.00".equals(text(R.id.tv_money_to_pay)) && view(R.id.tv_pay_now).isEnabled());
		assertEquals("广东联通", text(R.id.tv_company_name));
		ArrayList<IxdarelPayVo> data2 = payAndGetCashierOrders();
		assertEquals("广东联通话费100元", data2.get(0).getOrderDesc());
		assertEquals("99.00", ConvenienceRoutes.order(data2.get(0).getOrderGroupId()).amount.toPlainString());
	}

	@Test
	public void blankOrMalformedNumbersAreRefusedBeforeAnythingIsSent() {
		// No login happens here; every refusal below comes from the screen's own checks.
		start();
		view(R.id.btn_card_50).performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		// Seven digits are too short for a mobile number.
		type("1390700");
		view(R.id.btn_card_100).performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		// Eleven digits that start with 2 are refused as malformed.
		type("23907000011");
		view(R.id.btn_card_50).performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		// After half a second of idling, the carrier field is still empty and pay is still off, so
		// no lookup ran for the refused numbers.
		idle(500);
		assertEquals("", text(R.id.tv_company_name));
		assertFalse(view(R.id.tv_pay_now).isEnabled());
	}

	@Test
	public void theCarrierRefusesUnknownNumbersAndFaceValuesTheAreaDoesNotOffer() {
		start();
		type("13807000011");
		waitFor(() -> "未知的号码".equals(text(R.id.tv_company_name)));
		// An unknown number gets both the carrier-field label and the not-supported toast, and pay
		// stays disabled.
		assertEquals("该地区不支持该手机充值", ShadowToast.getTextOfLatestToast());
		assertFalse(view(R.id.tv_pay_now).isEnabled());

		// 西藏移动只有 50、100 元
		type("13607000011");
		waitFor(() -> view(R.id.tv_pay_now).isEnabled());
		assertEquals("西藏移动", text(R.id.tv_company_name));
		// Clears the toast from the unknown number so the wait below needs a new one.
		ShadowToast.reset();
		view(R.id.btn_card_300).performClick();
		waitFor(() -> "该地区不支持该手机充值".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(view(R.id.tv_pay_now).isEnabled());
		// The refused 300 card stays selected, while pay stays disabled.
		assertTrue(view(R.id.btn_card_300).isSelected());
	}

	@Test
	public void payingLoggedOutOpensLoginAndTheOrderGoesOnAfterIt() {
		// The member exists on the server but is not logged in, so paying has to go through login
		// first.
		State.Member m = member("13907000010", "pass7j");
		start();
		type("18907000010");
		waitFor(() -> view(R.id.tv_pay_now).isEnabled());
		assertEquals("上海电信", text(R.id.tv_company_name));
		view(R.id.tv_pay_now).performClick();
		Intent login = started(a);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The login intent is tagged MobileChargeOrder.
		assertEquals(Eenum.UpUIType.MobileChargeOrder, login.getSerializableExtra("upUiType"));

		ActivityController<LoginActivity> lc = Robolectric.buildActivity(LoginActivity.class, login).setup();
		// Recorded so the login screen is torn down too.
		started.add(lc);
		LoginActivity l = lc.get();
		((EditText) l.findViewById(R.id.loginTxtAccount)).setText("13907000010");
		((EditText) l.findViewById(R.id.loginTxtPwd)).setText("pass7j");
		l.findViewById(R.id.btnLogin).performClick();
		// The cashier is started from the recharge screen, not from login, so the order goes on in
		// the original screen once login succeeds.
		Intent cashier = started(a);
		assertEquals(IxdarelAccountV2PayActivity.class.getName(), cashier.getComponent().getClassName());
		ArrayList<IxdarelPayVo> data = cashier.getParcelableArrayListExtra("data");
		assertEquals("上海电信话费50元", data.get(0).getOrderDesc());
		assertEquals(m.id, ConvenienceRoutes.order(data.get(0).getOrderGroupId()).memberId);
	}

	@Test
	public void aContactIsFoundByTypedDigitsOrPickedFromTheAddressBook() {
		// Rows are id, name, number and sort key. Contact 2 appears twice, with a second number
		// written with dashes.
		PhoneContacts.install(
				1, "张伟", "13907000091", "Z",
				2, "李娜", "13907000092", "L",
				2, "李娜", "186-0700-0092", "L");
		start();
		// 输入 4 位以上时按号码查联系人
		type("13907");
		ListView matches = view(R.id.lv_contacts);
		// 13907 matches the two numbers starting with it; the dashed 186 number does not match.
		waitFor(() -> matches.getVisibility() == View.VISIBLE && matches.getAdapter().getCount() == 2);
		// populateItems lays out the rows so getChildAt returns views to click.
		shadowOf(matches).populateItems();
		matches.performItemClick(matches.getChildAt(0), 0, 0);
		assertEquals("张伟", text(R.id.tv_recharge_phone_confirm_nickname));
		assertEquals("139 0700 0091", text(R.id.et_cellphone_number));
		assertEquals(View.GONE, matches.getVisibility());
		waitFor(() -> view(R.id.tv_pay_now).isEnabled());

		// 通讯录里选一个有两个号码的联系人, 再选其中一个号码
		view(R.id.iv_contactor).performClick();
		Intent pick = started(a);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Returns contact 2's URI as the pick result. The screen then opens a dialog listing that
		// contact's numbers.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(PhoneContacts.contact(2)));
		Dialog numbers = ShadowDialog.getLatestDialog();
		ListView list = findList(numbers.getWindow().getDecorView());
		shadowOf(list).populateItems();
		// The second number has its dashes dropped and is regrouped 3-4-4, which gives a number of
		// another carrier.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("李娜", text(R.id.tv_recharge_phone_confirm_nickname));
		assertEquals("186 0700 0092", text(R.id.et_cellphone_number));
		waitFor(() -> "广东联通".equals(text(R.id.tv_company_name)));
	}

	/**
	 * Depth-first search for the first ListView in the dialog's view tree, or null if there is
	 * none.
	 */
	private static ListView findList(View v) {
		if (v instanceof ListView) return (ListView) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = findList(((ViewGroup) v).getChildAt(i));
				if (l != null) return l;
			}
		}
		return null;
	}

	/** A registered member who has not logged in on this phone. */
	private static State.Member member(String mobile, String password) {
		return server().state.addMember(mobile, password);
	}
}
