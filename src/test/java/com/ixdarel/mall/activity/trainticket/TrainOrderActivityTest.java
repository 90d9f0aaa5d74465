/*
 * Drives the train booking flow against the stub server: the Beijing–Shanghai train list, the seat
 * screen, the order screen with its travellers and contact, the confirmation and the cashier. Each
 * test logs a member in (one leaves the buyer logged out), seeds a wallet or a bound card through
 * the stub routes, then walks the screens by clicking views and following the activity each click
 * starts. The stub server's state is read back to check what was stored, paid and sent on, so the
 * tests rely on the seeded trains, with G3 in row 1 and T109 in row 3 of the list.
 */
package com.ixdarel.mall.activity.trainticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.CashierPay;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.member.LoginActivity;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.domain.IxdarelPayVo;
import com.ixdarel.mall.pay.IxdarelAccountV2PayActivity;
import com.ixdarel.mall.pay.OrderIxdarelPayPayActivity;
import com.ixdarel.mall.pay.PayOrderDoneActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.PayRoutes;
import stubserver.State;
import stubserver.TravelRoutes;
import stubserver.WalletSeed;

public class TrainOrderActivityTest extends TravelScreens {

	/** The seat screen of the train in the given row of the list. */
	public static TrainTicketSeatTypeActivity seats(String date, int row) {
		// Opens the Beijing–Shanghai list for the given day; the row is taken as a raw child
		// index, so with the seeded trains row 1 is G3 and row 3 is T109.
		TrainListActivity list = TrainListActivityTest.openList("北京", "上海", date);
		ListView rows = list.findViewById(R.id.lv_search_record);
		rows.getChildAt(row).performClick();
		// Returns the seat screen that the click on the row started.
		return follow(list, TrainTicketSeatTypeActivity.class);
	}

	/** Picks a contact for the order in the contacts screen that the button opens. */
	public static void pick(TrainOrderActivity order, int button, String name, String mobile, String idCard) {
		// The button sets the role: ll_add_passager adds a traveller, and ll_add_contactor fills
		// the contact phone without adding a traveller, as the first test shows.
		order.findViewById(button).performClick();
		contact(order, name, mobile, idCard);
	}

	@Test
	public void booksTwoSeatsForContactsAndPaysAtTheCashier() {
		State.Member m = login("13911000001", "train11");
		// The wallet holds 2000.00 with pay password 246810, which is enough for the 1146.00 order
		// below.
		PayRoutes.wallet(m, "2000.00", "246810");
		TrainTicketSeatTypeActivity seats = seats(day(2), 1);
		// The seat types are listed in this order for G3.
		assertEquals(Arrays.asList("二等座", "一等座", "商务座"), rows((ListView) seats.findViewById(R.id.lv_train_seat), R.id.tv_train_seat_type));
		tap(root(seats), "二等座");
		TrainOrderActivity order = follow(seats, TrainOrderActivity.class);
		assertEquals("G3", ((TextView) order.findViewById(R.id.tv_train_code)).getText().toString());
		// 553.00 is G3's second-class price, and the order screen shows it before any traveller is
		// picked.
		assertEquals("¥553.00", ((TextView) order.findViewById(R.id.tv_train_order_seat_type_price)).getText().toString());

		pick(order, R.id.ll_add_passager, "李明", "13911000011", "110101199001011237");
		pick(order, R.id.ll_add_passager, "王芳", "13911000012", "110105198512032348");
		// 李明 picked again stays one traveller
		pick(order, R.id.ll_add_passager, "李明", "13911000011", "110101199001011237");
		// Picking the contact fills the phone field with that contact's mobile, so the traveller
		// list stays at two.
		pick(order, R.id.ll_add_contactor, "李明", "13911000011", "110101199001011237");
		ListView passengers = order.findViewById(R.id.lv_customers);
		assertEquals(Arrays.asList("李明", "王芳"), rows(passengers, R.id.tv_train_customer_name));
		// Every traveller carries the 20 insurance fee, which goes into the total.
		assertEquals(Arrays.asList("保险20元/人", "保险20元/人"), rows(passengers, R.id.tv_train_customer_insurance_fee));
		assertEquals("13911000011", ((TextView) order.findViewById(R.id.et_train_ticket_cell_phone)).getText().toString());
		// (553 + 20) × 2
		assertEquals("¥1146.00", ((TextView) order.findViewById(R.id.tv_train_ticket_total_amount)).getText().toString());

		order.findViewById(R.id.ll_order_submit).performClick();
		TrainOrderConfirmActivity confirm = follow(order, TrainOrderConfirmActivity.class);
		String orderId = confirm.getIntent().getStringExtra("ORDER_ID");
		// Reads the order as the stub server stored it, so the checks below cover the member, the
		// amount and both passengers that were actually submitted.
		TravelRoutes.Order saved = TravelRoutes.order(orderId);
		assertEquals(m.id, saved.memberId);
		assertEquals(1146.0, saved.amount, 0.001);
		assertEquals(2, saved.detail.getJSONArray("passengers").size());
		assertEquals(orderId, ((TextView) confirm.findViewById(R.id.tv_train_order_id)).getText().toString());
		assertEquals("¥1146.00", ((TextView) confirm.findViewById(R.id.tv_train_ticket_total_amount)).getText().toString());

		// the cashier: the wallet balance, pay password and SMS code
		confirm.findViewById(R.id.btn_pay_now).performClick();
		Intent toCashier = started(confirm);
		ArrayList<IxdarelPayVo> data = toCashier.getParcelableArrayListExtra("data");
		assertEquals(orderId, data.get(0).getOrderGroupId());
		// The cashier receives the order type as the string form of the enum key.
		assertEquals(String.valueOf(Eenum.OrderType.TRAIN_ORDER_TYPE.getKey()), toCashier.getStringExtra("ORDER_TYPE"));
		// Pays with password 246810 at the cashier the confirmation started, and keeps the cashier
		// screen for the hand-back below.
		IxdarelAccountV2PayActivity desk = CashierPay.fromWallet(m, toCashier, "246810");
		assertTrue(PayRoutes.isPaid(orderId));
		// after the payment the pay step sends the order to the ticket office
		waitFor(() -> "2".equals(TravelRoutes.order(orderId).status));
		// 2000.00 less 1146.00 leaves 854.00; compareTo ignores scale, so a balance of 854.0 also
		// passes.
		assertEquals(0, new BigDecimal("854.00").compareTo(PayRoutes.balance(m.id)));

		// the cashier hands the result back and the confirmation shows the done screen
		handBack(confirm, desk);
		Intent done = started(confirm);
		assertEquals(PayOrderDoneActivity.class.getName(), done.getComponent().getClassName());
	}

	@Test
	public void aTrainOrderPaidByTickingABoundCardGoesToTheTicketOffice() {
		State.Member m = login("13911000004", "train11");
		// With an empty wallet, the payment can only go through the bound card.
		PayRoutes.wallet(m, "0.00", "246810");
		WalletSeed.card(m, "6222021234567894", "李明", true);
		TrainTicketSeatTypeActivity seats = seats(day(5), 1);
		tap(root(seats), "二等座");
		TrainOrderActivity order = follow(seats, TrainOrderActivity.class);
		pick(order, R.id.ll_add_passager, "李明", "13911000041", "110101199001011237");
		pick(order, R.id.ll_add_contactor, "李明", "13911000041", "110101199001011237");
		order.findViewById(R.id.ll_order_submit).performClick();
		TrainOrderConfirmActivity confirm = follow(order, TrainOrderConfirmActivity.class);
		String orderId = confirm.getIntent().getStringExtra("ORDER_ID");
		confirm.findViewById(R.id.btn_pay_now).performClick();

		// the card row's check box, not the row and the pay button
		IxdarelAccountV2PayActivity desk = CashierPay.cashier(started(confirm));
		ListView list = desk.findViewById(R.id.lv_pay_way);
		// Position 2 of the pay-way list is the card row; clicking only its check box moves on to
		// the pay step, which the next line picks up.
		list.getAdapter().getView(2, null, list).findViewById(R.id.cb_mobilerecharge_pay_method_select).performClick();
		OrderIxdarelPayPayActivity pay = CashierPay.payStep(started(desk));
		// Reads the SMS code that the stub server issued to the member's mobile.
		String code = CashierPay.smsCode(pay, m.mobile);
		((EditText) pay.findViewById(R.id.edit_paypassword)).setText("246810");
		((EditText) pay.findViewById(R.id.edit_verifcode)).setText(code);
		pay.findViewById(R.id.ixdarel_pay_submit_btn).performClick();
		// The pay screen finishes only once the payment is done, so the paid check waits for it.
		waitFor(pay::isFinishing);
		assertTrue(PayRoutes.isPaid(orderId));
		waitFor(() -> "2".equals(TravelRoutes.order(orderId).status));
	}

	@Test
	public void aLoggedOutBuyerLogsInFirstAndTheOrderGoesOn() {
		// No login here: the member is created only after the seat tap, so the seat screen sees a
		// logged-out buyer.
		TrainTicketSeatTypeActivity seats = seats(day(3), 3);
		tap(root(seats), "硬卧");
		Intent toLogin = started(seats);
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		// upUiType tells the login screen where the flow goes on; with TRAINTICKETSEAT, the seat
		// screen continues to the order once login completes.
		assertEquals(Eenum.UpUIType.TRAINTICKETSEAT, toLogin.getSerializableExtra("upUiType"));

		LoginActivity loginScreen = start(LoginActivity.class, toLogin);
		// The member is added to the stub state directly, so the app stays logged out until the
		// form is submitted.
		State.Member m = server().state.addMember("13911000002", "train11");
		((EditText) loginScreen.findViewById(R.id.loginTxtAccount)).setText(m.mobile);
		((EditText) loginScreen.findViewById(R.id.loginTxtPwd)).setText(m.password);
		loginScreen.findViewById(R.id.btnLogin).performClick();
		waitFor(loginScreen::isFinishing);

		// After login, the seat screen itself opens the order screen with the seat that was chosen
		// before login.
		TrainOrderActivity order = follow(seats, TrainOrderActivity.class);
		assertEquals("T109", ((TextView) order.findViewById(R.id.tv_train_code)).getText().toString());
		assertEquals("硬卧", ((TextView) order.findViewById(R.id.tv_train_order_seat_type)).getText().toString());
	}

	@Test
	public void moreTravellersThanTicketsAreRefusedHereAndAtTheServer() {
		State.Member m = login("13911000003", "train11");
		// T109 软卧: 4 tickets
		TrainTicketSeatTypeActivity seats = seats(day(4), 3);
		tap(root(seats), "软卧");
		// Three travellers out of the four tickets make the first order.
		TrainOrderActivity first = follow(seats, TrainOrderActivity.class);
		pick(first, R.id.ll_add_passager, "赵一", "13911000031", "310104199203154566");
		pick(first, R.id.ll_add_passager, "钱二", "13911000032", "440305198807207894");
		pick(first, R.id.ll_add_passager, "孙三", "13911000033", "110101198001010010");
		pick(first, R.id.ll_add_contactor, "赵一", "13911000031", "310104199203154566");
		first.findViewById(R.id.ll_order_submit).performClick();
		follow(first, TrainOrderConfirmActivity.class);
		// The stub server holds exactly one order for the member after the first submit.
		assertEquals(1, TravelRoutes.orders(m.id).size());

		// five travellers for four tickets: refused before anything is sent
		pick(first, R.id.ll_add_passager, "李四", "13911000034", "320102197506150028");
		pick(first, R.id.ll_add_passager, "周五", "13911000035", "510104199508080032");
		// The first order screen now holds five travellers against four tickets, so it refuses
		// locally.
		first.findViewById(R.id.ll_order_submit).performClick();
		assertEquals("没有足够的票", ShadowToast.getTextOfLatestToast());

		// the seat screen still says four, but one is left: the ticket office refuses two
		tap(root(seats), "软卧");
		TrainOrderActivity second = follow(seats, TrainOrderActivity.class);
		pick(second, R.id.ll_add_passager, "李四", "13911000034", "320102197506150028");
		pick(second, R.id.ll_add_passager, "周五", "13911000035", "510104199508080032");
		pick(second, R.id.ll_add_contactor, "李四", "13911000034", "320102197506150028");
		second.findViewById(R.id.ll_order_submit).performClick();
		// After the first order only one 软卧 ticket is left, so the refusal for two comes back from
		// the server as a toast.
		waitFor(() -> "软卧余票不足".equals(ShadowToast.getTextOfLatestToast()));
		// Gives a late start time to happen before checking that none did.
		idle(200);
		assertEquals(null, shadowOf(second).getNextStartedActivity());
		// The refused order is not stored: the count is still the first order alone.
		assertEquals(1, TravelRoutes.orders(m.id).size());
	}
}
