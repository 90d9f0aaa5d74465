/*
 * Exercises the hotel search result list. `openList` builds the same extras the search screen
 * sends and waits for the first page. The tests cover paging by scrolling to the end, opening a
 * hotel's detail, and narrowing the list with the price-and-star, brand and area screens. The last
 * test sends a filter while the next page is still loading. A filter screen's choice reaches the
 * list only at `handBack`, and filters stack, so each one narrows the set left by the earlier
 * ones.
 */
package com.ixdarel.mall.activity.hotelbook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.trainticket.TravelScreens;
import com.ixdarel.mall.request.hotelbook.JavaHotelQueryListRequest;
import com.ixdarel.mall.request.hotelbook.JavaHotelQueryRoomListRequest;
import com.ixdarel.mall.response.hotelbook.CheckInAndOutDateAndWeekAO;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class HotelQueryResultListShowActivityTest extends TravelScreens {

	/** The list with the extras its siblings pass: the city and stay to search, and the stay as shown. */
	static HotelQueryResultListShowActivity openList(String citycode, String checkIn, String checkOut, int nights) {
		// The query and the stay carry the same dates: the query drives the search, and the stay
		// is what the screens show.
		JavaHotelQueryListRequest.GetHotelListAO query = new JavaHotelQueryListRequest.GetHotelListAO();
		query.setCitycode(citycode);
		query.setStartdate(checkIn);
		query.setEnddate(checkOut);
		CheckInAndOutDateAndWeekAO stay = new CheckInAndOutDateAndWeekAO();
		stay.setCheckInDate(checkIn);
		stay.setCheckOutDate(checkOut);
		// The nights label is built from `nights`, not from the dates, so callers must keep them
		// in step: day(1) to day(3) with 2 gives "共2晚".
		stay.setCheckInNitghNum("共" + nights + "晚");
		Intent intent = new Intent();
		intent.putExtra("mGetHotelListAO", query);
		intent.putExtra("mCheckInAndOutDateAndWeekAO", stay);
		HotelQueryResultListShowActivity list = start(HotelQueryResultListShowActivity.class, intent);
		// Returning only once rows exist lets callers read or tap rows at once.
		waitFor(() -> !hotels(list).isEmpty());
		return list;
	}

	/** Opens the price and star screen from the list, picks a price band and a star class and confirms. */
	private static HotelPriceStarQueryConditionActivity pickPriceAndStar(HotelQueryResultListShowActivity list, String price, String star) {
		list.findViewById(R.id.star_price_tab_bottom_rl).performClick();
		// `follow` yields the screen that the tap on the tab started, so the filter is chosen on a
		// live price-and-star screen.
		HotelPriceStarQueryConditionActivity priceStar = follow(list, HotelPriceStarQueryConditionActivity.class);
		tap(root(priceStar), price);
		tap(root(priceStar), star);
		priceStar.findViewById(R.id.btn_confirm).performClick();
		return priceStar;
	}

	static List<String> hotels(HotelQueryResultListShowActivity list) {
		return rows((ListView) list.findViewById(R.id.hotel_query_list), R.id.hotel_brand_name);
	}

	@Test
	public void listsTheHotelsOfACityPageByPageAndOpensOne() {
		HotelQueryResultListShowActivity list = openList("110100", day(1), day(3), 2);
		ListView rows = list.findViewById(R.id.hotel_query_list);
		// The first page has ten rows, so selecting position 9 puts the last row on screen.
		assertEquals(10, hotels(list).size());
		assertEquals("如家酒店(国贸店)", hotels(list).get(0));
		assertEquals(Arrays.asList("¥168", "¥139"), rows(rows, R.id.hotel_price_value).subList(0, 2));
		assertEquals("二星级", rows(rows, R.id.hotel_star_class).get(0));

		// scrolling to the end loads the second page
		rows.setSelection(9);
		// The list is given time to lay out after `setSelection`. The scroll-idle event is then
		// sent straight to the list's own listener, because no real scroll happens in the test.
		idle(50);
		shadowOf(rows).getOnScrollListener().onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Twelve rows means the second page added two hotels after the first ten.
		waitFor(() -> hotels(list).size() == 12);
		assertEquals("如家精选(前门店)", hotels(list).get(11));

		// Row 6 is the hotel "BJ007"; its room query carries that id and the stay dates given to
		// `openList`.
		shadowOf(rows).performItemClick(6);
		Intent detail = started(list);
		assertEquals(HotelDetailIndexActivity.class.getName(), detail.getComponent().getClassName());
		JavaHotelQueryRoomListRequest.GetHotelRoomListAo rooms = (JavaHotelQueryRoomListRequest.GetHotelRoomListAo) detail
				.getSerializableExtra("mGetHotelRoomListAo");
		assertEquals("BJ007", rooms.getHotelId());
		assertEquals(day(1), rooms.getStartDate());
		assertEquals(day(3), rooms.getEndDate());
	}

	@Test
	public void filtersByPriceAndStarThenByBrandAndArea() {
		HotelQueryResultListShowActivity list = openList("110100", day(1), day(2), 1);

		HotelPriceStarQueryConditionActivity priceStar = pickPriceAndStar(list, "¥301-¥450", "三星");
		handBack(list, priceStar);
		waitFor(() -> hotels(list).size() == 3);
		assertEquals(Arrays.asList("全季酒店(望京店)", "全季酒店(西直门店)", "全季酒店(崇文门店)"), hotels(list));

		list.findViewById(R.id.brand_tab_bottom_rl).performClick();
		HotelBrandAndAreaScreenActivity brand = follow(list, HotelBrandAndAreaScreenActivity.class);
		tap(root(brand), "喜来登");
		handBack(list, brand);
		// 喜来登 has no three-star hotel at 301-450
		waitFor(() -> hotels(list).isEmpty());

		// Replacing price and star keeps the 喜来登 brand, which leaves two hotels; the area then
		// narrows them to one.
		priceStar = pickPriceAndStar(list, "¥600以上", "五星");
		handBack(list, priceStar);
		waitFor(() -> hotels(list).size() == 2);

		list.findViewById(R.id.area_tab_bottom_rl).performClick();
		HotelBrandAndAreaScreenActivity area = follow(list, HotelBrandAndAreaScreenActivity.class);
		tap(root(area), "海淀区");
		handBack(list, area);
		waitFor(() -> hotels(list).size() == 1);
		assertEquals(Arrays.asList("喜来登酒店(金隅店)"), hotels(list));
		assertEquals(Arrays.asList("¥799"), rows((ListView) list.findViewById(R.id.hotel_query_list), R.id.hotel_price_value));
	}

	@Test
	public void aFilterChosenWhileTheNextPageLoadsShowsOnlyItsHotels() {
		HotelQueryResultListShowActivity list = openList("110100", day(1), day(2), 1);
		HotelPriceStarQueryConditionActivity priceStar = pickPriceAndStar(list, "¥301-¥450", "三星");
		// The filter screen has finished, but its choice is not yet handed back, which leaves room
		// to ask for page two first.
		waitFor(priceStar::isFinishing);
		// the second page is asked for just before the filter comes back
		ListView rows = list.findViewById(R.id.hotel_query_list);
		rows.setSelection(9);
		idle(50);
		shadowOf(rows).getOnScrollListener().onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		handBack(list, priceStar);
		waitFor(() -> hotels(list).size() == 3);
		// The 500 ms grace period lets a late second-page reply arrive. The list must still hold
		// only the three filtered hotels, so that reply must not be appended.
		long settled = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > settled);
		assertEquals(Arrays.asList("全季酒店(望京店)", "全季酒店(西直门店)", "全季酒店(崇文门店)"), hotels(list));
	}
}
