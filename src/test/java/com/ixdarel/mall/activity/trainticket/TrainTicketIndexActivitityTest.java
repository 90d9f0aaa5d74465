/*
 * Tests the train search screen: choosing stations and a date, searching, and the refusals of bad
 * input. The first test opens the screen the way the convenience opener does and waits for the
 * station list loaded from the stub server. It then picks the two stations through the station
 * screen, once from the list and once by search, picks a date in the calendar, checks the train
 * list, and steps to the next day. The second test checks the toasts for missing or equal
 * stations, the swap button, and the calendar's limit at the server's last bookable day.
 */
package com.ixdarel.mall.activity.trainticket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.controller.BianMin2Act;
import com.ixdarel.mall.request.trainticketcharge.JavaGetTicketRequest;
import com.ixdarel.mall.response.trainticketcharge.JavaGetTicketInfoResponse;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class TrainTicketIndexActivitityTest extends TravelScreens {

	@Test
	public void searchesTrainsBetweenTwoStationsOnTwoDates() {
		// the convenience opener starts the screen with no extras
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		BianMin2Act.openTrainTicketRecharge(host, null);
		TrainTicketIndexActivitity index = follow(host, TrainTicketIndexActivitity.class);
		// The screen counts as ready once no toast has been shown and its start field is in the
		// layout.
		waitFor(() -> ShadowToast.shownToastCount() == 0 && index.findViewById(R.id.et_train_ticket_start_city) != null);
		// the station screens get the stations the index has loaded from the server: wait for them
		waitFor(() -> !((List<?>) ReflectionHelpers.getField(index, "allStationList")).isEmpty());

		// start: 北京 from the full list, grouped under B
		index.findViewById(R.id.et_train_ticket_start_city).performClick();
		TrainTicketChooseStationActivitity choose = follow(index, TrainTicketChooseStationActivitity.class);
		tap(root(choose), "北京");
		// handBack returns the station screen's result to the index, which fills the start field
		// with 北京.
		handBack(index, choose);
		// end: 上海 by searching
		index.findViewById(R.id.et_train_ticket_end_city).performClick();
		choose = follow(index, TrainTicketChooseStationActivitity.class);
		((EditText) choose.findViewById(R.id.et_search)).setText("上海");
		choose.findViewById(R.id.tv_search).performClick();
		// The search for 上海 also lists 上海虹桥; tapping the exact 上海 picks the main station.
		text(root(choose), "上海虹桥");
		tap(root(choose), "上海");
		handBack(index, choose);
		// the date: tomorrow from the calendar
		index.findViewById(R.id.rl_date_switch).performClick();
		ChooseCalanderActivity calendar = follow(index, ChooseCalanderActivity.class);
		tapDay(calendar, day(1));
		handBack(index, calendar);

		assertEquals("北京", ((TextView) index.findViewById(R.id.et_train_ticket_start_city)).getText().toString());
		assertEquals("上海", ((TextView) index.findViewById(R.id.et_train_ticket_end_city)).getText().toString());
		index.findViewById(R.id.btn_train_ticket_search).performClick();
		TrainListActivity list = follow(index, TrainListActivity.class);
		// The list gets the query object from the search, and its date must be the day tapped in
		// the calendar.
		JavaGetTicketRequest.GetTicketInfoVO vo = (JavaGetTicketRequest.GetTicketInfoVO) list.getIntent()
				.getSerializableExtra(TrainTicketIndexActivitity.TRAIN_TICKET);
		assertEquals(day(1), vo.trainDate);
		ListView rows = list.findViewById(R.id.lv_search_record);
		waitFor(() -> !rows(rows, R.id.tv_train_serise).isEmpty());
		// Z21 has no tickets left at all and is not shown
		assertEquals(Arrays.asList("G1", "G3", "D311", "T109", "K1"), rows(rows, R.id.tv_train_serise));
		assertEquals("北京-上海", ((TextView) list.findViewById(R.id.title_header_title_tv)).getText().toString());

		// the next day
		list.findViewById(R.id.tv_next_date).performClick();
		String next = day(2);
		// The day is cut from its yyyy-MM-dd form into MM月dd日, which is six characters, so only
		// the first six of the label are compared.
		assertEquals(next.substring(5, 7) + "月" + next.substring(8) + "日", ((TextView) list.findViewById(R.id.tv_date)).getText()
				.toString().substring(0, 6));
		// the rows now are the next day's trains
		waitFor(() -> {
			// The click repeats on each poll because the rows change only once the next day's
			// reply is in; the header views are skipped so the first train row is clicked, and
			// polling stops once the started seat intent carries a train starting on the next day.
			rows.getChildAt(rows.getHeaderViewsCount()).performClick();
			Intent seat = shadowOf(list).getNextStartedActivity();
			return next.equals(((JavaGetTicketInfoResponse.TrainVO) seat.getSerializableExtra("TRAIN_TICKET_INFO")).startDate);
		});
	}

	@Test
	public void refusesMissingOrEqualStationsAndDaysPastThePresale() {
		// Started directly with an empty intent, so both station fields start blank.
		TrainTicketIndexActivitity index = start(TrainTicketIndexActivitity.class, new Intent());
		EditText from = index.findViewById(R.id.et_train_ticket_start_city);
		EditText to = index.findViewById(R.id.et_train_ticket_end_city);
		View search = index.findViewById(R.id.btn_train_ticket_search);

		search.performClick();
		assertEquals("请选择出发站点", ShadowToast.getTextOfLatestToast());
		from.setText("上海");
		search.performClick();
		assertEquals("请选择到达站点", ShadowToast.getTextOfLatestToast());
		// Swapping while the end field is blank is refused with the same toast as the search.
		index.findViewById(R.id.iv_exchange_city).performClick();
		assertEquals("请选择到达站点", ShadowToast.getTextOfLatestToast());
		to.setText("上海");
		search.performClick();
		assertEquals("出发站点和到达站点不能相同", ShadowToast.getTextOfLatestToast());
		// None of the refused searches started a screen.
		assertEquals(null, shadowOf(index).getNextStartedActivity());

		// the calendar offers the days up to the server's last bookable day, once its reply is in
		waitFor(() -> ReflectionHelpers.getField(index, "maxSearchDate") != null);
		index.findViewById(R.id.rl_date_switch).performClick();
		ChooseCalanderActivity calendar = follow(index, ChooseCalanderActivity.class);
		// The calendar receives the server's limit as MAX_DATE, 29 days ahead.
		assertEquals(day(29), calendar.getIntent().getStringExtra("MAX_DATE"));
		// day(30) is on screen only when it falls in the same month as day(29); otherwise the
		// out-of-range tap is skipped.
		if (day(30).substring(0, 7).equals(day(29).substring(0, 7))) {
			// the last month shown holds days after the last bookable one
			tapDay(calendar, day(30));
			assertEquals("超出可预订日期", ShadowToast.getTextOfLatestToast());
		}
		tapDay(calendar, day(29));
		handBack(index, calendar);
		to.setText("北京");
		// With 上海 as start and 北京 as end, the swap makes 北京 the start and 上海 the end, the
		// direction the seeded trains run.
		index.findViewById(R.id.iv_exchange_city).performClick();
		assertEquals("北京", from.getText().toString());
		assertEquals("上海", to.getText().toString());
		search.performClick();
		TrainListActivity list = follow(index, TrainListActivity.class);
		waitFor(() -> !TrainListActivityTest.trains(list).isEmpty());
		// G1 also comes first on day(29), just as it does on day(1).
		assertEquals("G1", TrainListActivityTest.trains(list).get(0));
	}
}
