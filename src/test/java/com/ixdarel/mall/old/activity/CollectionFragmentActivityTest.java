/*
 * Collects products from the detail screens of several stores, then opens the collection list,
 * either from the account tab or directly. Each row must open its own store's detail screen with
 * the right extra. Products are collected by id from the JD, DD and farmer screens, and the
 * wholesale product is passed whole as a serializable Product. The last test swipes a row, removes
 * it through a popup and a confirm dialog, and checks both the adapter and the database rows for
 * the logged-in member.
 */
package com.ixdarel.mall.old.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.Views;
import com.ixdarel.mall.activity.MainAct;
import com.ixdarel.mall.activity.farmer.FarmerProductDetailActivity;
import com.ixdarel.mall.dangdang.ui.DdProductDetailActivity;
import com.ixdarel.mall.database.IxdarelDatabase;
import com.ixdarel.mall.database.ProductCollectTableModel;
import com.ixdarel.mall.etpf.ui.EtpfProductDetailActivity;
import com.ixdarel.mall.jd.model.Product;
import com.ixdarel.mall.jd.ui.ProductDetailActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class CollectionFragmentActivityTest extends ServerTest {

	/** The app's database singleton outlives a test's app; each test starts on its own database. */
	@Before
	public void closeStaleDatabase() {
		IxdarelDatabase.getInstance(RuntimeEnvironment.getApplication()).Close();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Collects a farmer product and a wholesale product from their detail pages. */
	private static void collectTwo() {
		FarmerProductDetailActivity farmer = Robolectric.buildActivity(FarmerProductDetailActivity.class,
				new Intent().putExtra("ProductId", "fp0102")).setup().get();
		// Waits for the product title, so the product is loaded before the collect click.
		waitFor(() -> text(farmer, R.id.product_title_tv).length() > 0);
		farmer.findViewById(R.id.collect_tv).performClick();

		Product shirt = new Product();
		shirt.setId("pf1101");
		shirt.setName("商务长袖衬衫");
		shirt.setSalePrice(89.0);
		shirt.setStoreQty(8);
		// The wholesale detail screen gets the whole Product object rather than an id.
		EtpfProductDetailActivity etpf = Robolectric.buildActivity(EtpfProductDetailActivity.class,
				new Intent().putExtra("Product", shirt)).setup().get();
		etpf.findViewById(R.id.collect_ll).performClick();
		// The collect label switches to the collected text as soon as the click returns.
		assertEquals(etpf.getString(R.string.collected_yes), text(etpf, R.id.collect_tv));
	}

	@Test
	public void theAccountTabListsWhatTheStoresDetailScreensCollected() {
		login("13909000004", "pass904");
		ProductDetailActivity jd = Robolectric.buildActivity(ProductDetailActivity.class,
				new Intent().putExtra("ProductId", "jd2001")).setup().get();
		waitFor(() -> text(jd, R.id.product_title_tv).length() > 0);
		jd.findViewById(R.id.collect_ll).performClick();
		DdProductDetailActivity dd = Robolectric.buildActivity(DdProductDetailActivity.class,
				new Intent().putExtra("ProductId", "dd3102")).setup().get();
		waitFor(() -> text(dd, R.id.product_title_tv).length() > 0);
		dd.findViewById(R.id.collect_ll).performClick();

		MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
		main.findViewById(R.string.tab_main_my).performClick();
		assertEquals("myAccont", ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag());
		main.findViewById(R.id.rl_collect).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(CollectionFragmentActivity.class.getName(), open.getComponent().getClassName());
		CollectionFragmentActivity a = Robolectric.buildActivity(CollectionFragmentActivity.class, open).setup().get();
		ListView list = a.findViewById(R.id.collect_list);
		// Gives the list time to load before the count is read.
		idle(100);
		assertEquals(2, list.getAdapter().getCount());
		List<String> shown = Views.shownTexts(list);
		// Checks titles and prices without relying on row order.
		assertTrue(shown.containsAll(Arrays.asList("畅想 5G 手机 红色", "¥1999.00", "老人与海", "¥18.00")));

		for (int i = 0; i < 2; i++) {
			ProductCollectTableModel p = (ProductCollectTableModel) list.getAdapter().getItem(i);
			shadowOf(list).performItemClick(i);
			Intent next = shadowOf(a).getNextStartedActivity();
			// The expected screen is chosen per row from its product id, since the adapter's order
			// is not assumed.
			Class<?> detail = "jd2001".equals(p.getProductId()) ? ProductDetailActivity.class : DdProductDetailActivity.class;
			assertEquals(detail.getName(), next.getComponent().getClassName());
			assertEquals(p.getProductId(), next.getStringExtra("ProductId"));
		}
	}

	@Test
	public void listsTheFavouritesAndOpensEachInItsStoresDetail() {
		login("13909000002", "pass902");
		collectTwo();
		CollectionFragmentActivity a = Robolectric.buildActivity(CollectionFragmentActivity.class).setup().get();
		ListView list = a.findViewById(R.id.collect_list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(View.GONE, a.findViewById(R.id.nocollection_lay).getVisibility());

		for (int i = 0; i < 2; i++) {
			ProductCollectTableModel p = (ProductCollectTableModel) list.getAdapter().getItem(i);
			shadowOf(list).performItemClick(i);
			Intent next = shadowOf(a).getNextStartedActivity();
			// Rows with isFarmer "1" open the farmer detail by id. Other rows open the wholesale
			// detail with the whole Product.
			if ("1".equals(p.getIsFarmer())) {
				assertEquals(FarmerProductDetailActivity.class.getName(), next.getComponent().getClassName());
				assertEquals("fp0102", next.getStringExtra("ProductId"));
			} else {
				assertEquals(EtpfProductDetailActivity.class.getName(), next.getComponent().getClassName());
				assertEquals("商务长袖衬衫", ((Product) next.getSerializableExtra("Product")).getName());
			}
		}
	}

	@Test
	public void swipingARowOffersToRemoveItAfterAConfirm() {
		login("13909000003", "pass903");
		collectTwo();
		CollectionFragmentActivity a = Robolectric.buildActivity(CollectionFragmentActivity.class).setup().get();
		ListView list = a.findViewById(R.id.collect_list);
		idle(100);
		View row = list.getChildAt(0);
		// The vertical middle of the first visible row.
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// A leftward swipe of 150 pixels, from x 300 to 150 at the same height, over 100 ms.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 150, y, 0));
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		Views.withText(menu.getContentView(), "取消收藏").performClick();

		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确认取消该收藏么？", ((TextView) confirm.findViewById(R.id.TextTip)).getText().toString());
		confirm.findViewById(R.id.confirm).performClick();
		assertEquals(1, list.getAdapter().getCount());
		// Counting the member's rows in the database shows that the removal was stored, not only
		// dropped from the adapter.
		assertEquals(1, IxdarelDatabase.getInstance(a).findCollectProducts(
				com.ixdarel.mall.manager.UserManager.getInstance().getLoginUser().getMemberVO().getId()).size());
	}
}
