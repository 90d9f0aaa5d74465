/*
 * Checks the main screen's easy-buy grid. It holds four tiles: the first starts the wholesale
 * category screen and the second the book store's second-level category screen. The third and
 * fourth start nothing.
 */
package com.ixdarel.mall.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.activity.MainAct;
import com.ixdarel.mall.dangdang.ui.DdCategorySecondActivity;
import com.ixdarel.mall.etpf.ui.EtpfCategoryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EasyBuyingFragmentTest extends ServerTest {

	@Test
	public void tilesOpenTheWholesaleAndBookStoresOthersAreNotOpenYet() {
		MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
		idle(500);
		GridView tiles = main.findViewById(R.id.gv_easy_buy_index);
		assertEquals(4, tiles.getAdapter().getCount());

		shadowOf(tiles).performItemClick(0);
		assertEquals(EtpfCategoryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		shadowOf(tiles).performItemClick(1);
		assertEquals(DdCategorySecondActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		shadowOf(tiles).performItemClick(2);
		shadowOf(tiles).performItemClick(3);
		// Each getNextStartedActivity call consumes one intent and the first two were already
		// taken, so null here shows neither of the last two tiles started anything.
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
