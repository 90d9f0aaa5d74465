/*
 * Walks the hotel booking path from the city's list through a hotel's detail to the order screen.
 * It provides `hotel`, `book`, `arrival` and `guest` as public helpers. The tests book two rooms
 * paid at the hotel and check the price of a ten-night stay. They also check the order in which
 * the submit checks refuse arrival time, guests and contact details. The last test covers the
 * login redirect and two screens racing for a hotel's last room. State lives on the stub server: a
 * booking made by one screen changes what a screen opened earlier gets back.
 */
package com.ixdarel.mall.activity.hotelbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.member.LoginActivity;
import com.ixdarel.mall.activity.trainticket.TravelScreens;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.TravelRoutes;

public class HotelRoomOrderComfirmActivityTest extends TravelScreens {

	/** The hotel in the given row of the city's list, with its detail and rooms shown. */
	public static HotelDetailIndexActivity hotel(String checkIn, String checkOut, int nights, int row) {
		// The city is always 110100, and `row` is a position in the first page of `openList`.
		HotelQueryResultListShowActivity list = HotelQueryResultListShowActivityTest.openList("110100", checkIn, checkOut, nights);
		ListView rows = list.findViewById(R.id.hotel_query_list);
		shadowOf(rows).performItemClick(row);
		HotelDetailIndexActivity detail = follow(list, HotelDetailIndexActivity.class);
		// Both the hotel's name and at least one room row must be shown before the room list can
		// be searched by type.
		waitFor(() -> ((TextView) detail.findViewById(R.id.hotel_brand_name)).length() > 0
				&& !rows((ListView) detail.findViewById(R.id.hotel_room_list), R.id.hotel_room_type).isEmpty());
		return detail;
	}

	/** Taps the book button of the room type. */
	public static HotelRoomOrderComfirmActivity book(HotelDetailIndexActivity detail, String roomType) {
		ListView rooms = detail.findViewById(R.id.hotel_room_list);
		// `getChildAt` takes the index of a drawn child, so the room type must be among the rows
		// on screen.
		int i = rows(rooms, R.id.hotel_room_type).indexOf(roomType);
		rooms.getChildAt(i).findViewById(R.id.to_order).performClick();
		return follow(detail, HotelRoomOrderComfirmActivity.class);
	}

	/** Picks a window in the arrival dialog: the first offered hour and the one so many hours later. */
	public static void arrival(HotelRoomOrderComfirmActivity order, int hours) {
		order.findViewById(R.id.arrive_hotel_time_linear).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView times = dialog.findViewById(R.id.time_list);
		idle(50);
		// The list is scrolled to the top before child 0 is tapped, which makes child 0 the first
		// offered hour.
		times.setSelection(0);
		idle(50);
		((CheckBox) times.getChildAt(0).findViewById(R.id.selecting_acount)).performClick();
		times.setSelection(hours);
		idle(50);
		((CheckBox) times.getChildAt(hours - times.getFirstVisiblePosition()).findViewById(R.id.selecting_acount)).performClick();
		assertFalse(dialog.isShowing());
	}

	/** Fills the guest of a room from the contacts. */
	public static void guest(HotelRoomOrderComfirmActivity order, int room, String name, String mobile, String idCard) {
		// the rows are redrawn after each guest
		idle(200);
		// Row labels count from 1: room 0 is "房间1：请选择入住人".
		tap(root(order), "房间" + (room + 1) + "：请选择入住人");
		contact(order, name, mobile, idCard);
	}

	static List<String> offeredHours(HotelRoomOrderComfirmActivity order) {
		order.findViewById(R.id.arrive_hotel_time_linear).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		List<String> hours = rows((ListView) dialog.findViewById(R.id.time_list), R.id.payee_acount);
		// The dialog is dismissed so the next `arrival` call finds a fresh one as the latest
		// dialog.
		dialog.dismiss();
		return hours;
	}

	@Test
	public void booksTwoRoomsToPayAtTheHotel() {
		State.Member m = login("13911000101", "hotel11");
		HotelDetailIndexActivity detail = hotel(day(1), day(3), 2, 6);
		assertEquals("全季酒店(望京店)", ((TextView) detail.findViewById(R.id.hotel_brand_name)).getText().toString());
		assertEquals("三星级", ((TextView) detail.findViewById(R.id.hotel_star_class)).getText().toString());
		ListView rooms = detail.findViewById(R.id.hotel_room_list);
		assertEquals(Arrays.asList("高级大床房", "高级双床房"), rows(rooms, R.id.hotel_room_type));
		assertEquals(Arrays.asList("329", "349"), rows(rooms, R.id.room_value));
		assertEquals(Arrays.asList("大床  有早餐  到店支付", "双床  有早餐  到店支付"), rows(rooms, R.id.room_breakfast_paytype));
		assertEquals(Arrays.asList("可预订", "可预订"), rows(rooms, R.id.left_room));

		// the introduction
		detail.findViewById(R.id.relative_hotel_brand).performClick();
		HotelIntroductionActivity intro = follow(detail, HotelIntroductionActivity.class);
		assertTrue(((TextView) intro.findViewById(R.id.hotel_facilities)).getText().toString().contains("餐厅"));
		assertEquals("全季酒店(望京店)是全季旗下酒店,地址:朝阳区望京街10号。",
				((TextView) intro.findViewById(R.id.hotel_introdution)).getText().toString());
		text(root(intro), "酒店位于朝阳区");

		HotelRoomOrderComfirmActivity order = book(detail, "高级大床房");
		assertEquals("全季酒店(望京店)", ((TextView) order.findViewById(R.id.hotel_brand_name)).getText().toString());
		assertEquals("共2晚", ((TextView) order.findViewById(R.id.check_in_nigth_amount)).getText().toString());
		// two rooms: one guest each
		order.findViewById(R.id.left_room_time_linear).performClick();
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "2间");
		assertEquals("2间", ((TextView) order.findViewById(R.id.left_room_number)).getText().toString());
		assertEquals(2, ((ListView) order.findViewById(R.id.check_in_name_id)).getAdapter().getCount());
		String total = ((TextView) order.findViewById(R.id.pay_amount_value)).getText().toString();
		// 329 per night for 2 nights and 2 rooms gives 1316.
		assertTrue(total, total.startsWith("¥1316"));

		guest(order, 0, "陈晨", "13911000111", "110101199001011237");
		guest(order, 1, "林琳", "13911000112", "110105198512032348");
		assertEquals(Arrays.asList("陈晨", "林琳"), rows((ListView) order.findViewById(R.id.check_in_name_id), R.id.real_name));
		arrival(order, 2);
		((EditText) order.findViewById(R.id.contact_name)).setText("陈晨");
		((EditText) order.findViewById(R.id.contact_phone_number)).setText("13911000111");
		order.findViewById(R.id.sumbit_order).performClick();
		waitFor(order::isFinishing);
		assertEquals("预订成功，请到门店支付", ShadowToast.getTextOfLatestToast());

		TravelRoutes.Order booked = TravelRoutes.orders(m.id).get(0);
		assertEquals(12, booked.type);
		assertEquals(1316.0, booked.amount, 0.001);
		assertEquals("高级大床房", booked.detail.getString("roomType"));
		assertEquals(2, booked.detail.getJSONArray("passengers").size());
		assertEquals(day(1) + "T12:00:00", booked.detail.getString("commonDate"));
	}

	@Test
	public void aStayOfTenNightsCostsTenNights() {
		HotelRoomOrderComfirmActivity order = book(hotel(day(1), day(11), 10, 6), "高级大床房");
		assertEquals("共10晚", ((TextView) order.findViewById(R.id.check_in_nigth_amount)).getText().toString());
		String total = ((TextView) order.findViewById(R.id.pay_amount_value)).getText().toString();
		// 329 for each of 10 nights gives 3290, so the price follows the stay length.
		assertTrue(total, total.startsWith("¥3290"));
	}

	@Test
	public void checksArrivalGuestsAndContactBeforeSending() {
		login("13911000102", "hotel11");
		HotelRoomOrderComfirmActivity order = book(hotel(day(5), day(6), 1, 0), "标准大床房");
		View submit = order.findViewById(R.id.sumbit_order);

		submit.performClick();
		assertEquals("请选择到店时间", ShadowToast.getTextOfLatestToast());
		// `arrival(order, 4)` needs a fifth hour to tap, so the check for more than three hours
		// between first and last runs only when five or more hours are offered.
		if (offeredHours(order).size() >= 5) {
			arrival(order, 4);
			submit.performClick();
			assertEquals("到店时段起止时间必须在3小时内", ShadowToast.getTextOfLatestToast());
		}
		arrival(order, 1);
		submit.performClick();
		// An arrival window alone is not enough: each room needs its own guest before the contact
		// is checked.
		assertEquals("请添加入住人（每间客房一位", ShadowToast.getTextOfLatestToast());

		order.findViewById(R.id.left_room_time_linear).performClick();
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "2间");
		guest(order, 0, "高远", "13911000121", "310104199203154566");
		// the same person can't take a second room
		guest(order, 1, "高远", "13911000121", "310104199203154566");
		assertEquals("此身份证已存在，请重新输入", ShadowToast.getTextOfLatestToast());
		guest(order, 1, "黄河", "13911000122", "440305198807207894");

		submit.performClick();
		assertEquals("请检查联系人信息", ShadowToast.getTextOfLatestToast());
		((EditText) order.findViewById(R.id.contact_name)).setText("高远");
		((EditText) order.findViewById(R.id.contact_phone_number)).setText("1391100");
		submit.performClick();
		assertEquals(order.getString(R.string.pay_phone_num_error2), ShadowToast.getTextOfLatestToast());
		assertFalse(order.isFinishing());
	}

	@Test
	public void theLastRoomGoesToTheFirstBookingAndALoggedOutGuestLogsInFirst() {
		// 全季酒店(西直门店) has one 高级大床房
		HotelDetailIndexActivity detail = hotel(day(7), day(8), 1, 7);
		HotelRoomOrderComfirmActivity order = book(detail, "高级大床房");
		order.findViewById(R.id.sumbit_order).performClick();
		// A logged-out guest is sent to login on submit, and the order screen stays open.
		assertEquals(LoginActivity.class.getName(), started(order).getComponent().getClassName());

		State.Member m = login("13911000103", "hotel11");
		// This screen is opened while the single room is still free, so it shows the room as
		// bookable after `order` has taken it.
		HotelRoomOrderComfirmActivity stale = book(detail, "高级大床房");
		order = book(detail, "高级大床房");
		guest(order, 0, "许可", "13911000131", "110101198001010010");
		arrival(order, 1);
		((EditText) order.findViewById(R.id.contact_name)).setText("许可");
		((EditText) order.findViewById(R.id.contact_phone_number)).setText("13911000131");
		order.findViewById(R.id.sumbit_order).performClick();
		waitFor(order::isFinishing);

		// a second booking for the same night, from a screen opened before: the hotel is full
		guest(stale, 0, "许可", "13911000131", "110101198001010010");
		arrival(stale, 1);
		((EditText) stale.findViewById(R.id.contact_name)).setText("许可");
		((EditText) stale.findViewById(R.id.contact_phone_number)).setText("13911000131");
		stale.findViewById(R.id.sumbit_order).performClick();
		// The refusal comes from the server after submit, so the test waits for the toast instead
		// of reading it at once.
		waitFor(() -> "房间已满，请选择其他房型".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(stale.isFinishing());
		// The refused submit adds no second order for the member.
		assertEquals(1, TravelRoutes.orders(m.id).size());

		// and the room list now shows it full
		HotelDetailIndexActivity again = hotel(day(7), day(8), 1, 7);
		ListView rooms = again.findViewById(R.id.hotel_room_list);
		// A new detail screen shows the room as not bookable and disables its book button.
		assertEquals(Arrays.asList("不可预订"), rows(rooms, R.id.left_room));
		assertFalse(((Button) rooms.getChildAt(0).findViewById(R.id.to_order)).isEnabled());
	}
}
