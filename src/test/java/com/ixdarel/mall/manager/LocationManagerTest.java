/*
 * Feeds a fixed location to LocationClient and checks that it reaches MyApplication.mLocation and
 * fills the train ticket start city. A mobile top-up order then carries the same coordinates to
 * the server. Every activity that start opens is kept so that @After can tear it down, along with
 * the test location and the shared static location.
 */
package com.ixdarel.mall.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.activity.mobilerecharge.MobileRechargeActivity;
import com.ixdarel.mall.activity.mobilerecharge.PhoneContacts;
import com.ixdarel.mall.activity.trainticket.TrainTicketIndexActivitity;
import com.ixdarel.mall.domain.IxdarelPayVo;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.ConvenienceRoutes;

public class LocationManagerTest extends ServerTest {

	/**
	 * Controllers of the activities opened through start, in opening order.
	 */
	private final List<ActivityController<?>> started = new ArrayList<>();

	private <T extends Activity> T start(Class<T> type) {
		ActivityController<T> c = Robolectric.buildActivity(type, new Intent()).setup();
		started.add(c);
		return c.get();
	}

	@After
	public void noFix() {
		for (ActivityController<?> c : started) c.pause().stop().destroy();
		LocationClient.setTestLocation(null);
		MyApplication.mLocation = new LocationManager.Location();
	}

	@Test
	public void aFixReachesTheApplicationAndTheTopUpOrderCarriesIt() {
		BDLocation fix = new BDLocation();
		fix.setLatitude(23.1291);
		fix.setLongitude(113.2644);
		fix.setProvince("广东省");
		fix.setCity("广州市");
		fix.setDistrict("天河区");
		fix.setTime("2026-12-14 08:00:00");
		LocationClient.setTestLocation(fix);

		// the train ticket screen starts locating and fills the start station with the located city
		TrainTicketIndexActivitity train = start(TrainTicketIndexActivitity.class);
		// The fix is delivered asynchronously; the exact double comparison works because the same
		// literal was set on the fix.
		waitFor(() -> MyApplication.mLocation.getLatitude() == 23.1291);
		assertEquals(113.2644, MyApplication.mLocation.getLongitude(), 0);
		assertEquals("广州市", MyApplication.mLocation.getCity());
		// The start city drops the trailing 市, so 广州市 becomes 广州.
		assertEquals("广州", ((EditText) train.findViewById(R.id.et_train_ticket_start_city)).getText().toString());

		// a mobile top-up order sends the location
		login("13913100001", "pass13");
		PhoneContacts.install();
		MobileRechargeActivity a = start(MobileRechargeActivity.class);
		((EditText) a.findViewById(R.id.et_cellphone_number)).setText("13907000088");
		// The pay button becomes enabled some time after the number is typed, so the test waits
		// for it.
		waitFor(() -> a.findViewById(R.id.tv_pay_now).isEnabled());
		a.findViewById(R.id.tv_pay_now).performClick();
		// A one-element array, so the lambda can store the intent it finds.
		Intent[] cashier = new Intent[1];
		waitFor(() -> (cashier[0] = shadowOf(a).getNextStartedActivity()) != null);
		ArrayList<IxdarelPayVo> data = cashier[0].getParcelableArrayListExtra("data");
		ConvenienceRoutes.Order o = ConvenienceRoutes.order(data.get(0).getOrderGroupId());
		// The coordinates travel as strings in the order detail, in the same digits as the fix.
		assertEquals("23.1291", o.detail.getString("lat"));
		assertEquals("113.2644", o.detail.getString("lon"));
	}
}
