/*
 * Drives the wholesale product detail screen under Robolectric, with ServerTest as the base. Each
 * test reaches the detail the way a shopper does, through the T恤 category list sorted by sales. It
 * then picks specs, delivery areas and quantities, and checks the title, price, freight text,
 * button states, toasts and the cart rows written to the app database. The helpers keep no state
 * of their own, and every test builds its own activity. Calls must follow screen order: open the
 * SKU panel before chooseSpec, and call deliverTo before expecting a freight text.
 */
package com.ixdarel.mall.etpf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ixdarel.mall.AreaPicker;
import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.Views;
import com.ixdarel.mall.database.IxdarelDatabase;
import com.ixdarel.mall.database.ProductPriceTableModel;
import com.ixdarel.mall.jd.model.Category;
import com.ixdarel.mall.jd.model.Product;
import com.ixdarel.mall.jd.ui.ProductDetailInfoActivity;
import com.ixdarel.mall.order.OrderUtil;
import com.ixdarel.mall.order.model.CartPriceItem;
import com.ixdarel.mall.order.model.CartItem;
import com.ixdarel.mall.order.ui.OrderConfirmActivity;
import com.ixdarel.mall.views.uview.nicespinner.NiceSpinner;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class EtpfProductDetailActivityTest extends ServerTest {

	/** The app's database singleton outlives a test's app; each test starts on its own database. */
	@Before
	public void closeStaleDatabase() {
		IxdarelDatabase.getInstance(RuntimeEnvironment.getApplication()).Close();
	}

	/** The detail of 纯棉圆领T恤 1号 as the T恤 list opens it (the best seller: first by sales). */
	private static EtpfProductDetailActivity open() {
		// Only id, parent id and name are set; the list activity receives the category through the
		// "Category" extra.
		Category tshirts = new Category();
		tshirts.setId("pf111");
		tshirts.setParentId("pf11");
		tshirts.setName("T恤");
		EtpfProductListActivity list = Robolectric.buildActivity(EtpfProductListActivity.class,
				new Intent().putExtra("Category", tshirts)).setup().get();
		GridView grid = list.findViewById(R.id.product_gridview);
		// The first wait lets the default listing load, so the sort click below acts on a filled
		// grid.
		waitFor(() -> grid.getAdapter().getCount() > 0);
		list.findViewById(R.id.sort_salse_tv).performClick();
		// A count check alone could pass on the unsorted list, so item 0 must also be pf1001
		// before the click.
		waitFor(() -> grid.getAdapter().getCount() > 0 && "pf1001".equals(((Product) grid.getAdapter().getItem(0)).getId()));
		shadowOf(grid).performItemClick(0);
		// The list only records the intent it started; the detail is built from that intent, so it
		// gets exactly the extras the list put in.
		Intent detail = shadowOf(list).getNextStartedActivity();
		EtpfProductDetailActivity a = Robolectric.buildActivity(EtpfProductDetailActivity.class, detail).setup().get();
		// Gives the detail time to load before callers read the title and price.
		idle(500);
		return a;
	}

	/**
	 * Casts to TextView; it is also used on the freight spinner id, so that spinner must be a
	 * TextView for those calls to work.
	 */
	private static String text(EtpfProductDetailActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps a spec value in the SKU panel. */
	private static void chooseSpec(EtpfProductDetailActivity a, String value) {
		// Values are looked up under container_ll, so the SKU panel must already be open; the wait
		// covers its content arriving after the click.
		View panel = a.findViewById(R.id.container_ll);
		waitFor(() -> Views.withText(panel, value) != null);
		Views.withText(panel, value).performClick();
	}

	/**
	 * Opens the area picker from the address row and picks province, city and district in that
	 * order; callers wait for the freight text afterwards.
	 */
	private static void deliverTo(EtpfProductDetailActivity a, String province, String city, String district) {
		a.findViewById(R.id.deliver_address_layout).performClick();
		AreaPicker.choose(a, province, city, district);
	}

	@Test
	public void choosesASkuAndPutsItInTheCart() {
		EtpfProductDetailActivity a = open();
		assertEquals("纯棉圆领T恤 1号", text(a, R.id.product_title_tv));
		assertEquals("¥29.00", text(a, R.id.price_tv));
		// The defaults are the first colour and size with quantity 1, with two spaces between the
		// parts.
		assertEquals("白色  M  1件", text(a, R.id.sku_choose_tv));

		// Opens the SKU panel so chooseSpec can find its values.
		a.findViewById(R.id.sku_choose_layout).performClick();
		chooseSpec(a, "黑色");
		assertEquals("黑色  M  1件", text(a, R.id.sku_choose_tv));
		deliverTo(a, "广东", "广州市", "天河区");
		// Waiting for the express text makes sure the Guangdong freight is settled before the item
		// goes into the cart.
		waitFor(() -> text(a, R.id.deliver_charge_tv).startsWith("快递"));

		a.findViewById(R.id.put_in_cart_btn).performClick();
		TextView badge = a.findViewById(R.id.cart_num_tv);
		// The badge updates after the cart write, so it is polled rather than read once.
		waitFor(() -> "1".equals(badge.getText().toString()));

		List<ProductPriceTableModel> rows = IxdarelDatabase.getInstance(a).getUserCartProductV2("");
		assertEquals(1, rows.size());
		// The unique id joins the product id and the chosen SKU id with an underscore; here that
		// is the black, size M SKU.
		assertEquals("pf1001_s13", rows.get(0).getUniqueId());
		assertEquals("颜色:黑色,尺码:M", rows.get(0).getChoosedSkuText());
		// The freight template id is stored with the cart row.
		assertEquals("T-ETPF-1", rows.get(0).getDeleFee().getTemplateId());

		// 同一规格再加一次：数量累加
		a.findViewById(R.id.put_in_cart_btn).performClick();
		waitFor(() -> "2".equals(badge.getText().toString()));
	}

	@Test
	public void deliveryFeeDependsOnTheProvince() {
		EtpfProductDetailActivity a = open();
		deliverTo(a, "广东", "广州市", "天河区");
		NiceSpinner types = a.findViewById(R.id.deliver_charge_tv);
		// The spinner's text stays empty until the freight for the area has loaded.
		waitFor(() -> types.getText().length() > 0);
		assertEquals("广东  广州市  天河区", text(a, R.id.deliver_address_tv));
		assertEquals("快递：¥10 ▼", types.getText().toString());
		// Guangdong offers two freight types and item 1 is EMS; only the chosen label carries the
		// trailing ▼.
		assertEquals(2, types.getmListView().getAdapter().getCount());
		assertEquals("EMS：¥20", types.getmListView().getAdapter().getItem(1));

		// Xinjiang has no freight: the spinner is hidden, the plain text view reads 不可配送, and both
		// buy buttons are disabled.
		deliverTo(a, "新疆", "乌鲁木齐市", "天山区");
		waitFor(() -> "不可配送".equals(text(a, R.id.deliver_charge_tv2)));
		assertEquals(View.GONE, types.getVisibility());
		assertFalse(a.findViewById(R.id.buy_now_btn).isEnabled());
		assertFalse(a.findViewById(R.id.put_in_cart_btn).isEnabled());

		deliverTo(a, "浙江", "杭州市", "西湖区");
		// Zhejiang's fee is shown in the plain text view without ▼, and buying is enabled again.
		waitFor(() -> "快递：¥15".equals(text(a, R.id.deliver_charge_tv2)));
		assertTrue(a.findViewById(R.id.put_in_cart_btn).isEnabled());
	}

	@Test
	public void aSpecOutOfStockCannotBeBoughtAndQuantityStopsAtTheStock() {
		EtpfProductDetailActivity a = open();
		// A deliverable area comes first, so the button states below reflect stock rather than
		// area.
		deliverTo(a, "浙江", "杭州市", "西湖区");
		waitFor(() -> a.findViewById(R.id.put_in_cart_btn).isEnabled());

		a.findViewById(R.id.sku_choose_layout).performClick();
		chooseSpec(a, "黑色");
		// Black in size L has no stock, so both the freight line and the buy-now button read
		// 该地区无货.
		chooseSpec(a, "L");
		assertEquals("该地区无货", text(a, R.id.deliver_charge_tv2));
		assertEquals("该地区无货", ((Button) a.findViewById(R.id.buy_now_btn)).getText().toString());
		assertFalse(a.findViewById(R.id.put_in_cart_btn).isEnabled());
		// The SKU panel's own cart button still takes the click and answers with the out-of-stock
		// toast.
		a.findViewById(R.id.put_in_cart_btn_sku).performClick();
		assertEquals("库存不足", ShadowToast.getTextOfLatestToast());

		chooseSpec(a, "白色");
		assertTrue(a.findViewById(R.id.put_in_cart_btn).isEnabled());
		// 数量加到商品库存（10）为止
		View plus = a.findViewById(R.id.plus_tv);
		// Starting at 1, ten clicks would reach 11; the count stops at 10 and the extra click
		// gives the 库存已要完 toast.
		for (int i = 0; i < 10; i++) plus.performClick();
		assertEquals("白色  L  10件", text(a, R.id.sku_choose_tv));
		assertEquals("库存已要完", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aQuantityTypedAboveTheStockIsNotPutInTheCart() {
		EtpfProductDetailActivity a = open();
		deliverTo(a, "浙江", "杭州市", "西湖区");
		waitFor(() -> a.findViewById(R.id.put_in_cart_btn).isEnabled());

		a.findViewById(R.id.sku_choose_layout).performClick();
		waitFor(() -> a.findViewById(R.id.num_et) != null);
		((EditText) a.findViewById(R.id.num_et)).setText("100");
		a.findViewById(R.id.plus_tv).performClick();
		assertEquals("库存已要完", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.put_in_cart_btn).performClick();
		// The cart row is written later, hence the wait before reading it.
		waitFor(() -> !IxdarelDatabase.getInstance(a).getUserCartProductV2("").isEmpty());
		// The stored quantity is 1, so the typed 100 never reaches the cart.
		assertEquals(1, IxdarelDatabase.getInstance(a).getUserCartProductV2("").get(0).getNum());
	}

	@Test
	public void aFreightTypeChosenForAnEarlierAddressStillLetsTheBuyerBuy() {
		// This test logs in first; buy-now then starts OrderConfirmActivity.
		login("13976000078", "secret7");
		EtpfProductDetailActivity a = open();
		deliverTo(a, "广东", "广州市", "天河区");
		NiceSpinner types = a.findViewById(R.id.deliver_charge_tv);
		waitFor(() -> types.getText().length() > 0);
		// Picks item 1, EMS at ¥20, for the Guangdong address.
		types.getmListView().performItemClick(null, 1, 1);
		assertEquals("EMS：¥20 ▼", types.getText().toString());

		deliverTo(a, "浙江", "杭州市", "西湖区");
		// Zhejiang only shows express at ¥15, replacing the earlier EMS choice.
		waitFor(() -> "快递：¥15".equals(text(a, R.id.deliver_charge_tv2)));
		a.findViewById(R.id.buy_now_btn).performClick();
		Intent order = shadowOf(a).getNextStartedActivity();
		assertEquals(OrderConfirmActivity.class.getName(), order.getComponent().getClassName());
		@SuppressWarnings("unchecked")
		List<CartItem> items = (List<CartItem>) OrderUtil.get("cartItems");
		// The item at index 2 is a CartPriceItem whose fee is Zhejiang's 15, not the EMS 20 chosen
		// for Guangdong.
		assertEquals(15f, ((CartPriceItem) items.get(2)).getDelivery().getDeliveryFee(), 0f);
	}

	@Test
	public void theTitleOpensTheDetailText() {
		EtpfProductDetailActivity a = open();
		// The title row starts ProductDetailInfoActivity, which is built from the recorded intent.
		a.findViewById(R.id.product_title_layout).performClick();
		Intent info = shadowOf(a).getNextStartedActivity();
		ProductDetailInfoActivity page = Robolectric.buildActivity(ProductDetailInfoActivity.class, info).setup().get();
		idle(200);
		WebView web = page.findViewById(R.id.webview);
		// The detail HTML reaches the web view through loadDataWithBaseURL.
		assertEquals("<p>纯棉圆领T恤 1号</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
	}
}
