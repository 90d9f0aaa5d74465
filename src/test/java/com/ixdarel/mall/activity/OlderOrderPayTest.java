/*
 * Pays older-mall orders from the wallet through the stub server. A member is seeded with an older
 * login, a bound terminal and, when a balance is given, a wallet; an order is submitted; and the
 * pay screen is reached from 待付款 or from the order confirm. There the order is paid with the SMS
 * code and the pay password. The helpers find the 待付款 page among the pager's fragments and read
 * its shown texts, and pay() returns the toast a pay attempt ends with. The tests cover a paid
 * order leaving 待付款 and the full path from address and cart to confirm and pay. They also cover
 * refusals that keep the order unpaid, and a member without a wallet being sent to the wallet
 * home.
 */
package com.ixdarel.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixdarel.mall.AreaPicker;
import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.Views;
import com.ixdarel.mall.data.OrdersNavInfo;
import com.ixdarel.mall.database.IxdarelDatabase;
import com.ixdarel.mall.old.bindEtm.BindETMManager;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.mall.old.wujixian.modle.WuxianjiETMModle;
import com.ixdarel.mall.web.OlderLogin;
import com.ixdarel.pay.activity.IxdarelPayHomeActivity;
import com.ixdarel.pay.activity.IxdarelPayPayActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubserver.OldSeed;
import stubserver.State;
import stubserver.WalletSeed;

/**
 * Paying an order of the older mall from the wallet (pay/activity/IxdarelPayPayActivity): from 我的订单 → 待付款 → 支付
 * (OrdersFragment: wallet login, the group's pay number, its pending wallet record) and from the older order confirm's
 * 现在支付 (OrderAffrimActivity: wallet login, the group's orders); the SMS code and the pay password are checked by
 * the wallet's pay/unionpay.
 */
public class OlderOrderPayTest extends ServerTest {

	@Before
	public void olderLogoutAndFreshDatabase() {
		// Logs out of both the older login and the wallet and closes the database before each
		// test, so no login from another test carries into these pay flows.
		OlderLogin.reset();
		IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance()).walletLogout();
		IxdarelDatabase.getInstance(RuntimeEnvironment.getApplication()).Close();
	}

	/** A member of the older login with a bound store terminal (the order submit needs it); balance null: no wallet. */
	private static State.Member member(String mobile, String balance) {
		// The password is pass plus the mobile's last four digits, so 13914300001 gives pass0001.
		OlderLogin.logIn(new Intent(), mobile, "pass" + mobile.substring(7));
		WuxianjiETMModle etm = new WuxianjiETMModle();
		etm.setEtmSerial("ETM1401");
		BindETMManager.getInstance(RuntimeEnvironment.getApplication()).saveETM(etm);
		State.Member m = server().state.memberByName(mobile);
		// A null balance skips the wallet, which the no-wallet test relies on. Otherwise the
		// wallet gets pay password 123456 and that balance.
		if (balance != null) WalletSeed.account(m, "", "", "123456", balance);
		return m;
	}

	/** 我的订单 opened on its 待付款 tab, as the member centre opens it. */
	private static OrdersActivity orders() {
		return Robolectric.buildActivity(OrdersActivity.class, new Intent().putExtra("index", 1)).setup().get();
	}

	/** The page of the 待付款 tab (the pager keeps its neighbours too). */
	private static View toPayPage(OrdersActivity a) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			// Fragments without a view are skipped. The result is null until the 待付款 page has been
			// created.
			OrdersNavInfo tag = (OrdersNavInfo) f.getArguments().getSerializable("tag");
			if (f.getView() != null && "待付款".equals(tag.getName())) return f.getView();
		}
		return null;
	}

	private static List<String> toPayTexts(OrdersActivity a) {
		View page = toPayPage(a);
		// While the page does not exist, the list is empty rather than null, so waitFor keeps
		// polling.
		return page == null ? Arrays.<String>asList() : Views.shownTexts(page);
	}

	/** 待付款's 支付 on the one listed order, up to the pay screen it opens. */
	private static IxdarelPayPayActivity payFromOrders(OrdersActivity a, String orderNum) {
		// The order must be listed before 支付 is looked up. The pay screen is started after the
		// click returns, so the test peeks until an intent is queued and then takes it.
		waitFor(() -> toPayTexts(a).contains("订单编号：" + orderNum));
		Views.withText(toPayPage(a), "支付").performClick();
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent in = shadowOf(a).getNextStartedActivity();
		assertEquals(IxdarelPayPayActivity.class.getName(), in.getComponent().getClassName());
		return Robolectric.buildActivity(IxdarelPayPayActivity.class, in).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Types the SMS code and the pay password and taps 下一步; returns the toast it ends with. */
	private static String pay(IxdarelPayPayActivity pay, String code, String password) {
		// Toasts are reset first, so the wait returns only the toast of this attempt and not one
		// left from an earlier call.
		ShadowToast.reset();
		((EditText) pay.findViewById(R.id.edit_verifcode)).setText(code);
		((EditText) pay.findViewById(R.id.edit_paypassword)).setText(password);
		pay.findViewById(R.id.next_step_btn).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** The code the wallet has just sent to the member's mobile for the pay screen. */
	private static String smsCode(State.Member m) {
		// Waiting for the 验证码已发送 toast ensures the stub's sms map already holds the new code for
		// this mobile.
		waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		return server().state.sms.get(m.mobile);
	}

	@Test
	public void orderPaidFromToPayLeavesToPay() {
		State.Member m = member("13914300001", "500");
		// Two items at 45.50 give 91.00, the amount shown. Paying leaves 500 − 91 = 409.00 in the
		// wallet.
		OrdersActivityTest.submit(Arrays.asList(OrdersActivityTest.item("P1", "有机大米", "45.50", 2)), m.id);
		String orderNum = OldSeed.orders(m).get(0).getString("OrderNum");

		OrdersActivity a = orders();
		IxdarelPayPayActivity pay = payFromOrders(a, orderNum);
		assertEquals("¥500.00", text(pay, R.id.payorder_balance));
		assertEquals("¥91.00", text(pay, R.id.payorder_amount));
		assertEquals("支付成功", pay(pay, smsCode(m), "123456"));
		assertTrue(pay.isFinishing());

		assertEquals("409.00", WalletSeed.balance(m));
		JSONObject rec = WalletSeed.records(m).get(0);
		// The first wallet record must hold these three values, its amount matching the order
		// total.
		assertEquals(Arrays.asList("4", "1", "91.00"), Arrays.asList(rec.getString("orderType"), rec.getString("tradeStatus"), rec.getString("amount")));
		// 支付成功的广播: 待付款重新加载, 订单不再列出
		waitFor(() -> toPayTexts(a).contains("暂时没有此类订单哦"));
		assertFalse(toPayTexts(a).contains("订单编号：" + orderNum));
	}

	@Test
	public void orderPaidFromTheOrderConfirmsPayNow() {
		// This member comes from the newer login helper. The terminal and the wallet are seeded by
		// hand, as member() does.
		State.Member m = login("13914300002", "pass00002");
		WuxianjiETMModle etm = new WuxianjiETMModle();
		etm.setEtmSerial("ETM1401");
		BindETMManager.getInstance(RuntimeEnvironment.getApplication()).saveETM(etm);
		WalletSeed.account(m, "", "", "123456", "2500");
		MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
		main.findViewById(R.string.tab_main_my).performClick();
		// The account tab's fragment is found by its tag myAccont, and its rows lead to the
		// screens below.
		View tab = main.getSupportFragmentManager().findFragmentByTag("myAccont").getView();

		// 我的 → 个人资料 → 地址管理 → 新增收货地址
		UserInfoActivity info = Views.tap(main, tab.findViewById(R.id.rl_gerzl), UserInfoActivity.class);
		AddressManageActivity addresses = Views.tap(info, info.findViewById(R.id.rl_dizgl), AddressManageActivity.class);
		AddUpdateAddressActivity add = Views.tap(addresses, addresses.findViewById(R.id.add_address), AddUpdateAddressActivity.class);
		add.findViewById(R.id.area_lay).performClick();
		AreaPicker.choose(add, "广东", "广州市", "天河区");
		((EditText) add.findViewById(R.id.input_minute_address)).setText("体育西路8号");
		((EditText) add.findViewById(R.id.input_reciver_person)).setText("周八");
		((EditText) add.findViewById(R.id.input_reciver_mobile)).setText("13914300009");
		add.findViewById(R.id.save).performClick();
		waitFor(add::isFinishing);

		// 分类 → 商品列表 → 商品详情 → 加入购物车 (写旧版购物车的 cart 表)
		String[] jd = CategoryActivityTest.MALLS[0];
		CategoryProductActivity products = CategoryActivityTest.products(jd);
		shadowOf((ListView) products.findViewById(R.id.category_product_list)).performItemClick(0);
		ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class,
				shadowOf(products).getNextStartedActivity()).setup().get();
		waitFor(() -> jd[6].equals(text(detail, R.id.product_name)));
		detail.findViewById(R.id.add_cart).performClick();

		// 我的 → 购物车: 商品默认全选, 结算
		CartFragmentActivity cart = Views.tap(main, tab.findViewById(R.id.rl_mycars), CartFragmentActivity.class);
		assertTrue(Views.shownTexts(cart.getWindow().getDecorView()).contains(jd[6]));
		// hole_check being selected shows that all cart items are picked before 结算.
		assertTrue(cart.findViewById(R.id.hole_check).isSelected());
		OrderAffrimActivity confirm = Views.tap(cart, cart.findViewById(R.id.confirm_btn), OrderAffrimActivity.class);
		waitFor(() -> Views.withText(confirm.getWindow().getDecorView(), "易通富支付") != null);
		// 商品价 × 数量 + 运费 (按价收运费的只有 SJ00011006/7, 这家店 0)
		assertEquals("合计:￥1999.0", text(confirm, R.id.caculate_price));

		confirm.findViewById(R.id.confirm_btn).performClick();
		// Confirming creates the order on the server. A dialog then asks whether to pay now, and
		// its positive button starts the pay screen.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& Views.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "订单生成成功，现在支付?") != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.imPositiveButton).performClick();
		waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
		Intent toPay = shadowOf(confirm).getNextStartedActivity();
		assertEquals(IxdarelPayPayActivity.class.getName(), toPay.getComponent().getClassName());
		IxdarelPayPayActivity pay = Robolectric.buildActivity(IxdarelPayPayActivity.class, toPay).setup().get();
		assertEquals("¥1999.00", text(pay, R.id.payorder_amount));
		assertEquals("支付成功", pay(pay, smsCode(m), "123456"));

		// The wallet is left with 2500 − 1999 = 501.00, and 待付款 becomes empty.
		assertEquals("501.00", WalletSeed.balance(m));
		OrdersActivity a = orders();
		waitFor(() -> toPayTexts(a).contains("暂时没有此类订单哦"));

		// 同一详情的立即购买: 订单确认列出这件商品一件, 带支付方式和合计
		OrderAffrimActivity now = Views.tap(detail, detail.findViewById(R.id.buy_now), OrderAffrimActivity.class);
		waitFor(() -> Views.withText(now.getWindow().getDecorView(), "易通富支付") != null);
		assertTrue(Views.shownTexts(now.getWindow().getDecorView()).containsAll(Arrays.asList(jd[6], "x1")));
		assertEquals("已选1件商品", text(now, R.id.confirm_caculate));
		// Buying one item now gives the same 1999.0 total as the cart path.
		assertEquals("合计:￥1999.0", text(now, R.id.caculate_price));
	}

	@Test
	public void wrongPayPasswordWrongCodeOrTooLittleBalanceIsRefusedAndTheOrderStays() {
		State.Member m = member("13914300003", "500");
		OrdersActivityTest.submit(Arrays.asList(OrdersActivityTest.item("P2", "花生油", "68", 1)), m.id);
		String orderNum = OldSeed.orders(m).get(0).getString("OrderNum");

		IxdarelPayPayActivity pay = payFromOrders(orders(), orderNum);
		String code = smsCode(m);
		assertEquals("支付密码错误", pay(pay, code, "654321"));
		// A wrong code is six digits other than the sent one: 000000, or 111111 when the sent code
		// is 000000.
		assertEquals("短信验证码错误", pay(pay, code.equals("000000") ? "111111" : "000000", "123456"));
		// The wallet is seeded again with balance 50, short of the 68 order, so even the right
		// code and password are refused.
		WalletSeed.account(m, "", "", "123456", "50");
		assertEquals("可用余额不足", pay(pay, code, "123456"));

		assertFalse(pay.isFinishing());
		// The balance staying 50.00 and PayStatus staying 0 show that none of the three attempts
		// charged the wallet or changed the order.
		assertEquals("50.00", WalletSeed.balance(m));
		assertEquals(0, OldSeed.orders(m).get(0).getIntValue("PayStatus"));
		OrdersActivity a = orders();
		waitFor(() -> toPayTexts(a).contains("订单编号：" + orderNum));
	}

	@Test
	public void memberWithoutAWalletIsTakenToTheWallet() {
		State.Member m = member("13914300004", null);
		OrdersActivityTest.submit(Arrays.asList(OrdersActivityTest.item("P3", "面粉", "20", 1)), m.id);
		String orderNum = OldSeed.orders(m).get(0).getString("OrderNum");

		OrdersActivity a = orders();
		waitFor(() -> toPayTexts(a).contains("订单编号：" + orderNum));
		Views.withText(toPayPage(a), "支付").performClick();
		// With no wallet, 支付 shows 钱包账户不存在, starts IxdarelPayHomeActivity and finishes the orders
		// screen.
		waitFor(() -> "钱包账户不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(IxdarelPayHomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}
}
