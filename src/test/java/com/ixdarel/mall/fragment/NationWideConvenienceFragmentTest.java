/*
 * Opens the main screen, lets it settle, then clicks five positions of the home convenience grid
 * and checks that each click starts the expected payment screen. The started-activity queue is
 * cleared once before the loop. After that, each getNextStartedActivity call reads the intent that
 * the click just made.
 */
package com.ixdarel.mall.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.activity.MainAct;
import com.ixdarel.mall.activity.crediacardrepay.CrediaCardActivity;
import com.ixdarel.mall.activity.fixedbroadbandcharge.FixedBroadbandRehargeActivity;
import com.ixdarel.mall.activity.flowrecharge.FlowRechargeActivity;
import com.ixdarel.mall.activity.mobilerecharge.MobileRechargeActivity;
import com.ixdarel.mall.activity.oilcard.OilCardReChargeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NationWideConvenienceFragmentTest extends ServerTest {

	@Test
	public void theHomeGridOpensEachConveniencePayment() {
		MainAct a = Robolectric.buildActivity(MainAct.class).setup().get();
		idle(500);
		GridView grid = a.findViewById(R.id.gv_nation_wide_convenience_index);
		// Grid positions paired with the screen each one must open. The positions are not
		// contiguous (2, 4, 6, 8, 9), and the positions between them are not checked.
		Object[][] icons = {
				{ 2, MobileRechargeActivity.class },
				{ 4, FlowRechargeActivity.class },
				{ 6, OilCardReChargeActivity.class },
				{ 8, FixedBroadbandRehargeActivity.class },
				{ 9, CrediaCardActivity.class } };
		shadowOf(a).clearNextStartedActivities();
		for (Object[] icon : icons) {
			// The click passes no row view and an id of 0, so only the position reaches the grid's
			// click handling.
			grid.performItemClick(null, (Integer) icon[0], 0);
			assertEquals(((Class<?>) icon[1]).getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
