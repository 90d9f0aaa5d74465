/*
 * Adds the fragment with commitNow, so its views can be found right away. It then waits for the
 * hot-items grid to load two entries, the first with id wx5001. Finally it checks that the two
 * store images start CategoryActivity and EtpfCategoryActivity.
 */
package com.ixdarel.mall.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.domain.ProductListShowVo;
import com.ixdarel.mall.etpf.ui.EtpfCategoryActivity;
import com.ixdarel.mall.jd.ui.CategoryActivity;
import com.ixdarel.mall.jd.ui.JdBaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Nothing in the app hosts this home page; here the app's plainest base activity hosts it. */
public class HomeFirstFragmentTest extends ServerTest {

	@Test
	public void showsTheHotItemsAndOpensTheStores() {
		JdBaseActivity host = Robolectric.buildActivity(JdBaseActivity.class).setup().get();
		// commitNow runs the transaction at once, so the grid lookup on the next line finds the
		// fragment's views.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFirstFragment()).commitNow();
		GridView hot = host.findViewById(R.id.main_home_danpin_gridview);
		waitFor(() -> hot.getAdapter().getCount() > 0);
		assertEquals(2, hot.getAdapter().getCount());
		assertEquals("wx5001", ((ProductListShowVo) hot.getAdapter().getItem(0)).getId());

		host.findViewById(R.id.jd_img).performClick();
		assertEquals(CategoryActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		host.findViewById(R.id.etpf_img).performClick();
		assertEquals(EtpfCategoryActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}
}
