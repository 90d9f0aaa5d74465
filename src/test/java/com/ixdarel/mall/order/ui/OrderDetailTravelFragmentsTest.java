/*
 * Checks that the order detail screen shows train and hotel orders correctly. Two tests book
 * through the real booking screens against the stub server. The order list will not open these
 * order types, so newestOrder starts the detail screen directly, with the same extras the list
 * would pass. A third test adds bare orders on the server and opens them through
 * OrderDetailScreen. Login must come first in each test, because every later screen reads that
 * member's orders.
 */
package com.ixdarel.mall.order.ui;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.OrderDetailScreen;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.hotelbook.HotelRoomOrderComfirmActivity;
import com.ixdarel.mall.activity.hotelbook.HotelRoomOrderComfirmActivityTest;
import com.ixdarel.mall.activity.trainticket.TrainOrderActivity;
import com.ixdarel.mall.activity.trainticket.TrainOrderActivityTest;
import com.ixdarel.mall.activity.trainticket.TrainOrderConfirmActivity;
import com.ixdarel.mall.activity.trainticket.TrainTicketSeatTypeActivity;
import com.ixdarel.mall.activity.trainticket.TravelScreens;
import com.ixdarel.mall.order.ui.OrderListActivity.OrderStatusCategory;
import com.ixdarel.mall.response.order.JavaApiQueryOrdersResponse;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.OrderRoutes;
import stubserver.PayRoutes;
import stubserver.State;

public class OrderDetailTravelFragmentsTest extends TravelScreens {

	/**
	 * The cast throws ClassCastException if the id belongs to a view that is not a TextView.
	 */
	private static String text(OrderDetailActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The detail of the member's newest order. The order list doesn't open train and hotel orders (their types are
	 * not among its online types: it says so in a dialog), so the detail is started with the intent the list builds
	 * for an order it opens, from the list's own order.
	 */
	private static OrderDetailActivity newestOrder() {
		// The first row of the first group in the All tab is taken to be the member's newest
		// order.
		OrderListActivity list = OrderListActivityTest.openOrders();
		ExpandableListView elv = OrderListActivityTest.tab(list, OrderStatusCategory.All);
		elv.getExpandableListAdapter().getChildView(0, 0, false, null, elv).performClick();
		// The click leaves a dialog behind. It is dismissed so that it does not remain the latest
		// dialog for later checks.
		Dialog refusal = ShadowDialog.getLatestDialog();
		text(refusal.getWindow().getDecorView(), list.getString(R.string.dialog_order_notonline));
		refusal.dismiss();

		Bundle data = new Bundle();
		// The group object itself is put under the "Order" key, so the detail screen gets the same
		// order the list holds.
		data.putSerializable("Order", (JavaApiQueryOrdersResponse.Order) elv.getExpandableListAdapter().getGroup(0));
		OrderDetailActivity detail = start(OrderDetailActivity.class, new Intent(list, OrderDetailActivity.class).putExtras(data));
		// The detail screen loads asynchronously. A non-empty order number marks the point where
		// its fields are filled.
		waitFor(() -> ((TextView) detail.findViewById(R.id.order_no_tv)).getText().length() > 0);
		return detail;
	}

	@Test
	public void showsABookedTrainOrdersTicketsAndPassengers() {
		login("13911000301", "train11");
		// Opens seat selection for the train on day(6), chooses the first-class row, and follows
		// on to the order form.
		TrainTicketSeatTypeActivity seats = TrainOrderActivityTest.seats(day(6), 1);
		tap(root(seats), "一等座");
		TrainOrderActivity order = follow(seats, TrainOrderActivity.class);
		// The same person is added as both passenger and contact, so the detail's contact name and
		// its single passenger row both come from this call.
		TrainOrderActivityTest.pick(order, R.id.ll_add_passager, "冯远", "13911000311", "110101199001011237");
		TrainOrderActivityTest.pick(order, R.id.ll_add_contactor, "冯远", "13911000311", "110101199001011237");
		order.findViewById(R.id.ll_order_submit).performClick();
		// The confirm screen's ORDER_ID extra is the order number that the detail screen must
		// show.
		String no = follow(order, TrainOrderConfirmActivity.class).getIntent().getStringExtra("ORDER_ID");

		OrderDetailActivity detail = newestOrder();
		assertEquals(no, text(detail, R.id.order_no_tv));
		assertEquals("待付款", text(detail, R.id.order_status_tv));
		assertEquals("G3", text(detail, R.id.tv_train_code));
		assertEquals("北京南", text(detail, R.id.start_station));
		assertEquals("14:00出发", text(detail, R.id.start_time));
		assertEquals("上海", text(detail, R.id.arrive_station));
		assertEquals("共1张车票", text(detail, R.id.ticket_num));
		// 933 + 20 insurance
		assertEquals("¥953.00", text(detail, R.id.pay_total_num));
		assertEquals("冯远", text(detail, R.id.link_man_name));
		// One passenger row matches the single ticket counted above.
		assertEquals(1, ((ListView) detail.findViewById(R.id.lv_customers)).getAdapter().getCount());
	}

	@Test
	public void showsAHotelBookingPaidAtTheHotel() {
		login("13911000302", "hotel11");
		// Books the named room type for the stay from day(9) to day(11), with guest, arrival
		// choice and contact filled in before submitting.
		HotelRoomOrderComfirmActivity booking = HotelRoomOrderComfirmActivityTest.book(
				HotelRoomOrderComfirmActivityTest.hotel(day(9), day(11), 2, 9), "豪华大床房");
		HotelRoomOrderComfirmActivityTest.guest(booking, 0, "蒋青", "13911000321", "110105198512032348");
		HotelRoomOrderComfirmActivityTest.arrival(booking, 2);
		((EditText) booking.findViewById(R.id.contact_name)).setText("蒋青");
		((EditText) booking.findViewById(R.id.contact_phone_number)).setText("13911000321");
		booking.findViewById(R.id.sumbit_order).performClick();
		// The booking screen finishing is the sign that the submission went through.
		waitFor(booking::isFinishing);

		OrderDetailActivity detail = newestOrder();
		// Unlike the unpaid train order, the hotel order shows the booked status straight away.
		assertEquals("预订成功", text(detail, R.id.order_status_tv));
		assertEquals("喜来登酒店(长城店)", text(detail, R.id.hotel_brand_name));
		assertEquals("五星级", text(detail, R.id.hotel_class));
		assertEquals("入住房型：豪华大床房", text(detail, R.id.hotel_room_type));
		assertEquals("房间数:1", text(detail, R.id.order_room_number));
		// The first 14 characters hold the 3-character label, the date and a space, so this only
		// passes when day(9) is ten characters long. Whatever follows on the line is not checked.
		assertEquals("入住：" + day(9) + " ", text(detail, R.id.check_in_hotel_date).substring(0, 14));
		assertEquals(Arrays.asList("蒋青"), rows((ListView) detail.findViewById(R.id.check_in_name_id), R.id.real_name));
	}

	@Test
	public void aTrainOrHotelOrderListedWithoutItsDetailRowStillOpens() {
		State.Member m = login("13911000303", "travel11");
		// The orders are created straight on the stub server, with no booking screen involved, so
		// the server has no travel detail behind them.
		String train = PayRoutes.newOrder(m.id, 553, "火车票");
		OrderRoutes.add(m.id, train, 5, "火车票", 553, 553, "火车票");
		OrderDetailActivity trainDetail = OrderDetailScreen.open(train);
		// Waiting only for the train layout's passenger list to exist shows that the screen picked
		// the train layout and did not fail.
		waitFor(() -> trainDetail.findViewById(R.id.lv_customers) != null);
		String hotel = PayRoutes.newOrder(m.id, 600, "酒店预订");
		OrderRoutes.add(m.id, hotel, 12, "酒店预订", 600, 600, "酒店预订");
		OrderDetailActivity hotelDetail = OrderDetailScreen.open(hotel);
		// The hotel layout's guest list shows up the same way. The status check confirms the hotel
		// path also filled the header.
		waitFor(() -> hotelDetail.findViewById(R.id.check_in_name_id) != null);
		assertEquals("预订成功", text(hotelDetail, R.id.order_status_tv));
	}
}
