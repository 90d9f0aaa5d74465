package com.ixdarel.mall.order.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdarel.mall.AreaPicker;
import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.database.IxdarelDatabase;
import com.ixdarel.mall.database.ProductPriceTableModel;
import com.ixdarel.mall.database.ProductTableModel;
import com.ixdarel.mall.domain.IxdarelPayVo;
import com.ixdarel.mall.jd.model.Product;
import com.ixdarel.mall.old.activity.AddUpdateAddressActivity;
import com.ixdarel.mall.old.data.order.DelevFeeModle;
import com.ixdarel.mall.order.Store;
import com.ixdarel.mall.pay.IxdarelAccountV2PayActivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubserver.State;

/**
 * Steps the cart and order tests share: cart rows as the store detail screens save them (products of the
 * stand-in server's catalogue), an address added the way the user adds one and an order placed from the cart (paid
 * at the cashier with CashierPay).
 */
public abstract class OrderTestBase extends ServerTest {

	/** An ETPF row: the product's JSON (the cart reads name and price from it) and the default freight template. */
	static ProductTableModel etpfRow(String id, String name, double price, long stock, int num) {
		Product p = new Product();
		p.setId(id);
		p.setName(name);
		p.setSalePrice(price);
		p.setStoreQty(stock);
		p.setShopId(Store.YITONGPIFA.getId());
		ProductTableModel row = row(Store.YITONGPIFA.getId(), Store.YITONGPIFA.getName(), id, name, price, stock, num);
		row.setGoodsId(Store.YITONGPIFA.getGoodsId());
		// Set after row(), because fill() resets detailJson to an empty string and would drop the
		// product JSON.
		row.setDetailJson(p.toJson());
		row.setDeleFee(template("T-ETPF-1"));
		return row;
	}

	/** A farmer row: the product's own store and freight template. */
	static ProductTableModel farmerRow(String id, String name, double price, long stock, int num, String template) {
		// Farmer rows are filled directly rather than through row(), so specId is the product id
		// instead of "" and uniqueId doubles it, e.g. "fp0101_fp0101".
		ProductPriceTableModel row = new ProductPriceTableModel(0);
		fill(row, "SJ00011050", "农特产直供店", id, name, price, stock, num);
		row.setGoodsId("SJ00011050");
		row.setSpecId(id);
		row.setUniqueId(id + "_" + id);
		row.setIsFarmer("1");
		row.setDeleFee(template(template));
		return row;
	}

	/** A JD row: the JD detail saves no freight template. */
	static ProductTableModel jdRow(String id, String name, double price, long stock, int num) {
		ProductTableModel row = row(Store.JINDONG.getId(), Store.JINDONG.getName(), id, name, price, stock, num);
		row.setGoodsId(Store.JINDONG.getGoodsId());
		return row;
	}

	private static ProductTableModel row(String shopId, String shopName, String id, String name, double price,
			long stock, int num) {
		ProductTableModel row = new ProductTableModel();
		fill(row, shopId, shopName, id, name, price, stock, num);
		// ETPF and JD rows carry no spec, so the empty specId goes with a uniqueId equal to the
		// product id.
		row.setSpecId("");
		row.setUniqueId(id);
		return row;
	}

	private static void fill(ProductTableModel row, String shopId, String shopName, String id, String name,
			double price, long stock, int num) {
		row.setNum(num);
		// Sale and unit price start equal, e.g. 33 gives "33.0" for both. wuxianjiRow later
		// overrides the unit price alone.
		row.setSaleprice(Double.toString(price));
		row.setUnitPrice(Double.toString(price));
		row.setProductId(id);
		row.setName(name);
		row.setShopId(shopId);
		row.setShopName(shopName);
		// The int stock is narrowed from the long, so a value above Integer.MAX_VALUE would wrap.
		// storeQty keeps the full value as text.
		row.setStock((int) stock);
		row.setStoreQty(String.valueOf(stock));
		row.setProductDescription("");
		row.setDetailJson("");
		row.setChoosedSkuText("");
	}

	private static DelevFeeModle template(String id) {
		DelevFeeModle fee = new DelevFeeModle();
		fee.setTemplateId(id);
		return fee;
	}

	/** Puts the rows in the cart of the member ("" for a guest), as "add to cart" does. */
	static void putInCart(String memberId, ProductTableModel... rows) {
		IxdarelDatabase db = IxdarelDatabase.getInstance(RuntimeEnvironment.getApplication());
		for (ProductTableModel row : rows) {
			db.addOrUpdateUserCartProduct(row, memberId);
		}
		// Every helper takes the instance and closes it again, so no test step holds the database
		// open.
		db.Close();
	}

	static List<ProductPriceTableModel> cartRows(String memberId) {
		IxdarelDatabase db = IxdarelDatabase.getInstance(RuntimeEnvironment.getApplication());
		List<ProductPriceTableModel> rows = db.getUserCartProductV2(memberId);
		db.Close();
		return rows;
	}

	/** The cart as a detail screen opens it. */
	static ShoppingCartActivity openCart() {
		return Robolectric.buildActivity(ShoppingCartActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				ShoppingCartActivity.class)).setup().get();
	}

	/** The activity that from has just started, checked for its class and set up. */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		// This consumes the started intent, so a second call waits for a later start rather than
		// seeing the same one.
		Intent in = started(from);
		assertEquals(cls.getName(), in.getComponent().getClassName());
		return Robolectric.buildActivity(cls, in).setup().get();
	}

	static Intent started(Activity from) {
		// The start can follow a server reply, so this waits with a peek that does not consume,
		// then takes the intent.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	/** The activity from has just started for a result, checked for the request code. */
	static Intent startedForResult(Activity from, int requestCode) {
		Intent in = started(from);
		// started() has already taken the plain record. This reads the separate for-result record
		// and ties both to the same start.
		ShadowActivity.IntentForResult forResult = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(in, forResult.intent);
		assertEquals(requestCode, forResult.requestCode);
		return in;
	}

	/**
	 * Fills the add-address screen the address list has just started (the area through the picker) and saves;
	 * the list gets the screen's result.
	 */
	static void addAddress(Activity list, String name, String mobile, String province, String city, String district,
			String street) {
		Intent toAdd = started(list);
		AddUpdateAddressActivity add = Robolectric.buildActivity(AddUpdateAddressActivity.class, toAdd).setup().get();
		// The area can only be set through the picker that this click opens.
		add.findViewById(R.id.area_lay).performClick();
		AreaPicker.choose(add, province, city, district);
		((EditText) add.findViewById(R.id.input_minute_address)).setText(street);
		((EditText) add.findViewById(R.id.input_reciver_person)).setText(name);
		((EditText) add.findViewById(R.id.input_reciver_mobile)).setText(mobile);
		add.findViewById(R.id.save).performClick();
		// Saving goes to the server first, so the screen finishes later.
		waitFor(add::isFinishing);
		// Activities built one by one are not linked, so the list is handed the screen's result by
		// hand.
		shadowOf(list).receiveResult(toAdd, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
	}

	/** Adds an address of the logged-in member on the add-address screen, as the address list opens it. */
	static void addAddress(String name, String mobile, String province, String city, String district, String street) {
		// A plain Activity plays the address list, only to start the add screen for a result with
		// request code 0.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		host.startActivityForResult(new Intent(host, AddUpdateAddressActivity.class), 0);
		addAddress(host, name, mobile, province, city, district, street);
	}

	/** Ticks every row of the open cart and settles: the order confirmation, once its freight has been worked out. */
	static OrderConfirmActivity settleAll(ShoppingCartActivity cart) {
		// Without ticking, settling stops at the "请勾选商品" toast and starts nothing.
		cart.findViewById(R.id.settlement_choose_all_layout).performClick();
		cart.findViewById(R.id.settlement_layout).performClick();
		OrderConfirmActivity confirm = next(cart, OrderConfirmActivity.class);
		// The total stays empty until freight has come back, so non-empty text means the screen is
		// ready.
		waitFor(() -> ((TextView) confirm.findViewById(R.id.price_total_tv)).getText().length() > 0);
		return confirm;
	}

	/** Submits the order: the hand-over to the cashier. */
	static Intent submit(OrderConfirmActivity confirm) {
		confirm.findViewById(R.id.submit_btn).performClick();
		Intent toCashier = started(confirm);
		assertEquals(IxdarelAccountV2PayActivity.class.getName(), toCashier.getComponent().getClassName());
		return toCashier;
	}

	/** Puts the rows in the member's cart and orders them all: the hand-over to the cashier. */
	static Intent placeOrder(State.Member m, ProductTableModel... rows) {
		putInCart(m.id, rows);
		return submit(settleAll(openCart()));
	}

	/** The order numbers handed to the cashier. */
	static List<String> orderIds(Intent toCashier) {
		List<String> ids = new ArrayList<>();
		// There is one IxdarelPayVo per order group, and the order of the extra is kept.
		for (IxdarelPayVo vo : toCashier.<IxdarelPayVo>getParcelableArrayListExtra("data")) {
			ids.add(vo.getOrderGroupId());
		}
		return ids;
	}
}
