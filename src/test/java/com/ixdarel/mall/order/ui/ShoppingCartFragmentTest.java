/*
 * Tests the shopping cart list: its per-store layout, moving a guest's rows to the member at
 * login, ticking and totals, member prices, quantity limits, edit-mode deletion and the checks
 * before settling. Rows are written to the local cart database through putInCart. The cart is then
 * opened again with openCart, so each screen shows what the database holds at that moment. The
 * helpers render every adapter position and pick out a product or shop row by its visible section
 * and its name. Totals are read from the settlement bar as price and ticked count joined by a
 * space.
 */
package com.ixdarel.mall.order.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.MainAct;
import com.ixdarel.mall.activity.member.LoginActivity;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.database.ProductTableModel;
import com.ixdarel.mall.old.wuxianjimember.WuxianjiMember;
import com.ixdarel.mall.order.Store;
import com.ixdarel.mall.order.OrderUtil;
import com.ixdarel.mall.order.model.CartItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

public class ShoppingCartFragmentTest extends OrderTestBase {

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The cart list's rows as laid out: one view per shop, product and price row. */
	private static List<View> rows(ShoppingCartActivity cart) {
		ListView list = cart.findViewById(R.id.cart_list);
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(list.getAdapter().getView(i, null, list));
		}
		return rows;
	}

	/** The product row showing this name. */
	private static View product(ShoppingCartActivity cart, String name) {
		for (View row : rows(cart)) {
			// A list row carries both a shop section and a product section; which one is visible
			// decides what the row is.
			if (row.findViewById(R.id.item_product_layout).getVisibility() == View.VISIBLE
					&& name.equals(text(row, R.id.product_name_tv))) {
				return row;
			}
		}
		// A missing name fails the test the same way a failed assertion does.
		throw new AssertionError("no row " + name);
	}

	private static View shop(ShoppingCartActivity cart, String name) {
		for (View row : rows(cart)) {
			if (row.findViewById(R.id.item_shop_layout).getVisibility() == View.VISIBLE
					&& name.equals(text(row, R.id.shop_name_tv))) {
				return row;
			}
		}
		throw new AssertionError("no shop " + name);
	}

	/**
	 * Joined as price, a space and the ticked count, giving for example "¥66.00 (2)"; both views
	 * are found through the window's decor view.
	 */
	private static String total(ShoppingCartActivity cart) {
		return text(cart.getWindow().getDecorView(), R.id.price_total_tv) + " "
				+ text(cart.getWindow().getDecorView(), R.id.num_choosed_tv);
	}

	@Test
	public void showsTheCartPerStoreAndMovesAGuestsRowsToTheMemberAtLogin() {
		// The empty member id puts both rows in the guest cart; they come from two different
		// stores.
		putInCart("", etpfRow("pf1002", "纯棉圆领T恤 2号", 33, 22, 2), farmerRow("fp0101", "普洱生茶 357克", 168, 20, 1, "T-FARM-1"));
		MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
		// The pauses let the main screen and then the cart tab load what they fetch before the
		// list is read.
		idle(300);
		main.findViewById(R.string.tab_main_cart).performClick();
		idle(300);
		ListView list = main.findViewById(R.id.cart_list);
		// 每个店铺: 店铺行, 它的商品行, 价格行
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			for (int id : new int[] { R.id.shop_name_tv, R.id.product_name_tv }) {
				if (isVisibleIn(row, id)) shown.add(text(row, id));
			}
		}
		// Two stores times three rows each (shop, product, price) gives 6 positions; the 4 shown
		// names are 2 shop names and 2 product names, and each product directly follows its shop.
		assertEquals(6, list.getAdapter().getCount());
		assertEquals(4, shown.size());
		assertEquals(shown.indexOf("农特产直供店") + 1, shown.indexOf("普洱生茶 357克"));
		assertEquals(shown.indexOf("易通批发") + 1, shown.indexOf("纯棉圆领T恤 2号"));

		// After login, both guest rows belong to the member and the guest cart is empty.
		State.Member m = login("13910000001", "secret10");
		ShoppingCartActivity cart = openCart();
		assertEquals("¥33.00", text(product(cart, "纯棉圆领T恤 2号"), R.id.product_price_tv));
		assertEquals(2, cartRows(m.id).size());
		assertTrue(cartRows("").isEmpty());
	}

	/** Whether the view with this id sits in the row's section that is showing. */
	private static boolean isVisibleIn(View row, int id) {
		// The id must be in the row's layout. The loop walks from the view up to the row, and any
		// view along the way that is not VISIBLE makes the answer false.
		View v = row.findViewById(id);
		while (v != row) {
			if (v.getVisibility() != View.VISIBLE) return false;
			v = (View) v.getParent();
		}
		return true;
	}

	@Test
	public void ticksPerProductStoreAndAllAndTotalsTheTickedProducts() {
		State.Member m = login("13910000002", "secret10");
		putInCart(m.id, etpfRow("pf1002", "纯棉圆领T恤 2号", 33, 22, 2), etpfRow("pf1003", "纯棉圆领T恤 3号", 40, 23, 1),
				farmerRow("fp0101", "普洱生茶 357克", 168, 20, 1, "T-FARM-1"));
		ShoppingCartActivity cart = openCart();
		// Nothing is ticked when the cart opens.
		assertEquals("¥0.00 (0)", total(cart));

		// 一件商品: 只算它, 店铺未全选
		product(cart, "纯棉圆领T恤 2号").findViewById(R.id.product_choose_layout).performClick();
		// The count is the quantity, not the number of rows: 2 × ¥33.00 = ¥66.00 (2).
		assertEquals("¥66.00 (2)", total(cart));
		assertFalse(shop(cart, "易通批发").findViewById(R.id.shop_choose_btn).isSelected());
		// 店铺的另一件也选上: 店铺随之选中
		product(cart, "纯棉圆领T恤 3号").findViewById(R.id.product_choose_layout).performClick();
		assertTrue(shop(cart, "易通批发").findViewById(R.id.shop_choose_btn).isSelected());
		// ¥66.00 + ¥40.00 = ¥106.00 (3).
		assertEquals("¥106.00 (3)", total(cart));
		// 选店铺: 该店铺的商品全选
		shop(cart, "农特产直供店").findViewById(R.id.shop_choose_layout).performClick();
		assertTrue(product(cart, "普洱生茶 357克").findViewById(R.id.product_choose_btn).isSelected());
		// ¥106.00 + ¥168.00 = ¥274.00 (4); every row is now ticked, so select-all turns on by
		// itself.
		assertEquals("¥274.00 (4)", total(cart));
		assertTrue(cart.findViewById(R.id.settlement_choose_all_btn).isSelected());
		// 取消一件: 店铺和全选都取消
		product(cart, "纯棉圆领T恤 3号").findViewById(R.id.product_choose_layout).performClick();
		assertFalse(shop(cart, "易通批发").findViewById(R.id.shop_choose_btn).isSelected());
		assertFalse(cart.findViewById(R.id.settlement_choose_all_btn).isSelected());
		// ¥274.00 − ¥40.00 = ¥234.00 (3).
		assertEquals("¥234.00 (3)", total(cart));
		// 全选, 再点一次全不选
		cart.findViewById(R.id.settlement_choose_all_layout).performClick();
		assertEquals("¥274.00 (4)", total(cart));
		cart.findViewById(R.id.settlement_choose_all_layout).performClick();
		// The select-all control toggles, so a second click unticks everything.
		assertEquals("¥0.00 (0)", total(cart));
	}

	@Test
	public void aWuxianjiMemberGetsTheMemberPriceAndEtpfPricesComeFromTheSavedProduct() {
		State.Member m = login("13910000006", "secret10");
		ProductTableModel wx = wuxianjiRow("wx3001", "无限极 增健口服液", 120, 99);
		ProductTableModel etpf = etpfRow("pf1003", "纯棉圆领T恤 3号", 40, 23, 1);
		// The row's sale price becomes 35.0 while the saved product JSON still says 40; the cart
		// shows ¥40.00.
		etpf.setSaleprice("35.0");
		putInCart(m.id, wx, etpf);
		ShoppingCartActivity cart = openCart();
		assertEquals("¥120.00", text(product(cart, "无限极 增健口服液"), R.id.product_price_tv));
		assertEquals("¥40.00", text(product(cart, "纯棉圆领T恤 3号"), R.id.product_price_tv));

		// Once a Wuxianji member is saved and the cart is reopened, the row shows its member
		// price: ¥99.00 + ¥40.00 = ¥139.00 (2).
		WuxianjiMember.getInstance(cart).saveMemberString("wx0001", "pw0001");
		cart = openCart();
		assertEquals("¥99.00", text(product(cart, "无限极 增健口服液"), R.id.product_price_tv));
		cart.findViewById(R.id.settlement_choose_all_layout).performClick();
		assertEquals("¥139.00 (2)", total(cart));
		// Clears the saved member so that the member price does not carry into later cart screens.
		WuxianjiMember.getInstance(cart).clearMember();
	}

	/** A row as the Wuxianji detail saves it: the market price and the sale (member) price. */
	private static ProductTableModel wuxianjiRow(String id, String name, double price, double memberPrice) {
		// Built as a JD row and then moved to the Wuxianji store. The sale price stays at the
		// market price and the unit price takes the member price; stock is 10 and quantity 1.
		ProductTableModel row = jdRow(id, name, price, 10, 1);
		row.setShopId(Store.WUXIANJI.getId());
		row.setShopName(Store.WUXIANJI.getName());
		row.setUnitPrice(Double.toString(memberPrice));
		return row;
	}

	@Test
	public void quantityStaysBetweenOneAndTheStockAndIsSaved() {
		State.Member m = login("13910000003", "secret10");
		// The stock is 3 and the starting quantity is 2.
		putInCart(m.id, farmerRow("fp0105", "普洱茶礼盒 5号", 165, 3, 2, "T-FARM-1"));
		ShoppingCartActivity cart = openCart();
		// Ticks the product first so that the total follows the quantity changes.
		product(cart, "普洱茶礼盒 5号").findViewById(R.id.product_choose_layout).performClick();

		// From 2, the first plus gives 3 and the second stays at 3, the stock. 3 × ¥165.00 =
		// ¥495.00, and the database row is updated to 3 as well.
		product(cart, "普洱茶礼盒 5号").findViewById(R.id.plus_tv).performClick();
		product(cart, "普洱茶礼盒 5号").findViewById(R.id.plus_tv).performClick();
		assertEquals("3", text(product(cart, "普洱茶礼盒 5号"), R.id.num_et));
		assertEquals("¥495.00 (3)", total(cart));
		assertEquals(3, cartRows(m.id).get(0).getNum());

		// From 3, the minus clicks give 2, then 1, then stay at 1.
		for (int i = 0; i < 3; i++) {
			product(cart, "普洱茶礼盒 5号").findViewById(R.id.minus_tv).performClick();
		}
		assertEquals("1", text(product(cart, "普洱茶礼盒 5号"), R.id.num_et));
		assertEquals("¥165.00 (1)", total(cart));
		assertEquals(1, cartRows(m.id).get(0).getNum());
	}

	@Test
	public void editModeDeletesTheChosenProductsAfterTheConfirm() {
		State.Member m = login("13910000004", "secret10");
		putInCart(m.id, etpfRow("pf1002", "纯棉圆领T恤 2号", 33, 22, 2), farmerRow("fp0101", "普洱生茶 357克", 168, 20, 1, "T-FARM-1"));
		ShoppingCartActivity cart = openCart();
		// Edit mode relabels the button and shows the delete bar.
		cart.findViewById(R.id.edit_btn).performClick();
		assertEquals("完成", ((TextView) cart.findViewById(R.id.edit_btn)).getText().toString());
		assertEquals(View.VISIBLE, cart.findViewById(R.id.cart_edit_layout).getVisibility());

		// Deleting with nothing ticked shows only a toast and no dialog.
		cart.findViewById(R.id.cart_delete_layout).performClick();
		assertEquals("请选择要移除的商品", ShadowToast.getTextOfLatestToast());

		product(cart, "纯棉圆领T恤 2号").findViewById(R.id.product_choose_layout).performClick();
		cart.findViewById(R.id.cart_delete_layout).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// The dialog counts the quantity: the one ticked row has quantity 2.
		assertEquals("确定删除2件商品?", ((TextView) confirm.findViewById(R.id.tv_sub_title)).getText().toString());
		confirm.findViewById(R.id.btn_confirm).performClick();

		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, cartRows(m.id).size());
		assertEquals("fp0101", cartRows(m.id).get(0).getProductId());
		// One store with one product is left, which makes 3 list positions, and the cart has left
		// edit mode.
		assertEquals(3, cart.<ListView>findViewById(R.id.cart_list).getAdapter().getCount());
		assertEquals("编辑", ((TextView) cart.findViewById(R.id.edit_btn)).getText().toString());
	}

	@Test
	public void settlingNeedsALoginAndATickedProduct() {
		// A guest cart, so settling first asks for a login.
		putInCart("", farmerRow("fp0101", "普洱生茶 357克", 168, 20, 1, "T-FARM-1"));
		ShoppingCartActivity cart = openCart();
		cart.findViewById(R.id.settlement_layout).performClick();
		Intent toLogin = shadowOf(cart).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		assertEquals(Eenum.UpUIType.CartBuy, toLogin.getSerializableExtra("upUiType"));

		login("13910000005", "secret10");
		cart = openCart();
		cart.findViewById(R.id.settlement_layout).performClick();
		// Logged in now, but nothing is ticked yet.
		assertEquals("请勾选商品", ShadowToast.getTextOfLatestToast());

		cart.findViewById(R.id.settlement_choose_all_layout).performClick();
		cart.findViewById(R.id.settlement_layout).performClick();
		Intent toConfirm = shadowOf(cart).getNextStartedActivity();
		assertEquals(OrderConfirmActivity.class.getName(), toConfirm.getComponent().getClassName());
		assertTrue(toConfirm.getBooleanExtra("isFromCart", false));
		// The ticked items are not passed in the intent; they are kept under "cartItems" and pop
		// takes them out. One store with one product gives 3 items, the same as its 3 list rows.
		@SuppressWarnings("unchecked")
		List<CartItem> handed = (List<CartItem>) OrderUtil.pop("cartItems");
		assertEquals(3, handed.size());
	}
}
