/*
 * Tests for the train list screen. The screen is opened with a search object like the one the
 * index screen sends, and rows are read by view id through TravelScreens helpers. The tests check
 * each row's cheapest class that has tickets, price and time sorting, the filter popup with its
 * columns and reset, and the presale limit on the next-day button. Each filter is picked in the
 * popup and confirmed, and the helper waits until both the popup and the loading dialog are gone
 * before rows are read.
 */
package com.ixdarel.mall.activity.trainticket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.domain.TrainSeatCompareVO;
import com.ixdarel.mall.request.trainticketcharge.JavaGetTicketRequest;
import com.ixdarel.mall.response.trainticketcharge.JavaGetTicketInfoResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TrainListActivityTest extends TravelScreens {

	/** The list as the index screen opens it. */
	static TrainListActivity openList(String from, String to, String date) {
		// Fills the search object the list reads from its intent under TRAIN_TICKET. WEEK supplies
		// the weekday label.
		JavaGetTicketRequest.GetTicketInfoVO vo = new JavaGetTicketRequest.GetTicketInfoVO();
		vo.fromStation = from;
		vo.toStation = to;
		vo.trainDate = date;
		vo.isGC = "0";
		Intent intent = new Intent();
		intent.putExtra(TrainTicketIndexActivitity.TRAIN_TICKET, vo);
		intent.putExtra("WEEK", "周一");
		TrainListActivity list = start(TrainListActivity.class, intent);
		// Waits for the first rows so every test starts with the server's trains shown.
		waitFor(() -> !trains(list).isEmpty());
		return list;
	}

	static List<String> trains(TrainListActivity list) {
		// Reads the train code column of each row, in shown order.
		return rows((ListView) list.findViewById(R.id.lv_search_record), R.id.tv_train_serise);
	}

	@Test
	public void showsEachTrainsCheapestClassThatHasTickets() {
		TrainListActivity list = openList("北京", "上海", day(1));
		ListView rows = list.findViewById(R.id.lv_search_record);
		// G1: 二等座 sold out, so 一等座; D311 and T109: a seat beats 无座 at the same price; K1: only 无座 left
		assertEquals(Arrays.asList("一等座10张", "二等座50张", "二等座30张", "硬座40张", "无座30张"),
				rows(rows, R.id.tv_train_seattype_quantity));
		// Prices line up with the rows above, one per train, in the same order.
		assertEquals(Arrays.asList("¥933.00", "¥553.00", "¥410.00", "¥177.50", "¥156.50"), rows(rows, R.id.tv_train_ticket_price));

		// the seat screen lists only the classes with tickets
		rows.getChildAt(0).performClick();
		TrainTicketSeatTypeActivity seats = follow(list, TrainTicketSeatTypeActivity.class);
		ArrayList<TrainSeatCompareVO> all = seats.getIntent().getParcelableArrayListExtra("SEAT_LIST");
		// The intent carries all eleven classes of G1, including sold-out ones, while the seat
		// list shows only the two with tickets.
		assertEquals(11, all.size());
		assertEquals(Arrays.asList("一等座", "商务座"), rows((ListView) seats.findViewById(R.id.lv_train_seat), R.id.tv_train_seat_type));
		assertEquals(Arrays.asList("10张", "5张"), rows((ListView) seats.findViewById(R.id.lv_train_seat), R.id.tv_train_seat_count));
	}

	@Test
	public void sortsByPriceAndByTravelTimeAndOpensTheTrainOfTheRow() {
		TrainListActivity list = openList("北京", "上海", day(1));
		// Each sort header toggles direction on a repeat click: price goes cheapest first and then
		// dearest first, time goes shortest first and then longest first.
		list.findViewById(R.id.rl_train_list_sort_by_price).performClick();
		assertEquals(Arrays.asList("K1", "T109", "D311", "G3", "G1"), trains(list));
		list.findViewById(R.id.rl_train_list_sort_by_price).performClick();
		assertEquals(Arrays.asList("G1", "G3", "D311", "T109", "K1"), trains(list));
		list.findViewById(R.id.rl_train_list_sort_by_time_consuming).performClick();
		assertEquals(Arrays.asList("G1", "G3", "D311", "T109", "K1"), trains(list));
		list.findViewById(R.id.rl_train_list_sort_by_time_consuming).performClick();
		assertEquals(Arrays.asList("K1", "T109", "D311", "G3", "G1"), trains(list));

		// the first row is K1 now, and K1 is what opens
		ListView rows = list.findViewById(R.id.lv_search_record);
		// After sorting, child 0 is K1. The started intent must carry K1, so the click reads the
		// sorted data, not the first loaded order.
		rows.getChildAt(0).performClick();
		Intent seat = started(list);
		assertEquals("K1", ((JavaGetTicketInfoResponse.TrainVO) seat.getSerializableExtra("TRAIN_TICKET_INFO")).trainCode);
	}

	@Test
	public void filtersByDepartureTimeStationTrainTypeAndSeatClass() {
		TrainListActivity list = openList("北京", "上海", day(1));

		filter(list, "出发时间", "晚上(18:00–24:00)");
		// Filters add up: the evening band keeps three trains, and type T then keeps one.
		assertEquals(Arrays.asList("D311", "T109", "K1"), trains(list));
		filter(list, "车次类型", "T");
		assertEquals(Arrays.asList("T109"), trains(list));

		// A new screen drops the filters chosen above.
		list = openList("北京", "上海", day(1));
		filter(list, "出发车站", "北京南");
		assertEquals(Arrays.asList("G1", "G3", "D311"), trains(list));
		// 二等座 with tickets: G1 has none left
		filter(list, "坐席类型", "二等座");
		assertEquals(Arrays.asList("G3", "D311"), trains(list));
		// The title takes the chosen departure station.
		assertEquals("北京南-上海", ((TextView) list.findViewById(R.id.title_header_title_tv)).getText().toString());

		// 重置 clears the station and seat filters again
		list.findViewById(R.id.rl_train_list_filter).performClick();
		View reset = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		reset.findViewById(R.id.tv_train_popupwin_reset).performClick();
		reset.findViewById(R.id.tv_train_popupwin_confirm).performClick();
		// list was reassigned above, so an effectively final copy is needed for the lambda.
		TrainListActivity cleared = list;
		waitFor(() -> trains(cleared).size() == 5);
		assertEquals("北京-上海", ((TextView) list.findViewById(R.id.title_header_title_tv)).getText().toString());
		filter(list, "出发车站", "北京南");
		filter(list, "坐席类型", "二等座");

		// the arrival band that no train of the day reaches empties the list
		filter(list, "到达时间", "凌晨(00:00–06:00)");
		assertEquals(0, trains(list).size());
		// An empty result shows the empty notice.
		assertEquals(View.VISIBLE, list.findViewById(R.id.ll_empty_notification).getVisibility());
	}

	@Test
	public void refusesDaysOutsideThePresale() {
		// The list opens on day(29), and the next-day button is refused with a toast naming that
		// day as the limit.
		TrainListActivity list = openList("北京", "上海", day(29));
		list.findViewById(R.id.tv_next_date).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("只能购买" + day(29) + "之前的车票", ShadowToast.getTextOfLatestToast());
		// the rows of the last day stay
		assertEquals(Arrays.asList("G1", "G3", "D311", "T109", "K1"), trains(list));
	}

	/** Opens the filter, picks one entry of one column and confirms. */
	private static void filter(TrainListActivity list, String column, String entry) {
		list.findViewById(R.id.rl_train_list_filter).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View content = popup.getContentView();
		// The column is tapped before the entry, since the entries shown depend on the column
		// chosen.
		tap(content, column);
		tap(content, entry);
		content.findViewById(R.id.tv_train_popupwin_confirm).performClick();
		// the loading dialog stays until the server's answer is shown
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !popup.isShowing() && !loading.isShowing());
	}
}
