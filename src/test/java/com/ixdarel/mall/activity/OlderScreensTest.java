/*
 * Opens each of the older version's remaining screens from the intent its caller builds, and
 * collects every screen that closes, throws, or never shows its expected text. screens() pairs
 * each intent with the text expected on the page. The main test first sets up the shared state
 * those pages read: the older login, a SplashAct run for the start-up binding, and saved wallet
 * login data. It then polls each page for up to five seconds. Two more tests look closer at the
 * net product detail (cart and buy-now) and at the store home grid's per-cell images.
 */
package com.ixdarel.mall.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.widget.GridView;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.Views;
import com.ixdarel.mall.activity.start.StartAdvertActivity;
import com.ixdarel.mall.old.activity.AcProvinceFragmentActivity;
import com.ixdarel.mall.data.HomeInfoDate;
import com.ixdarel.mall.data.cart.CartExpandbleShopInfo;
import com.ixdarel.mall.data.home.TTopCategory;
import com.ixdarel.mall.data.usercenter.Autocar;
import com.ixdarel.mall.database.IxdarelDatabase;
import com.ixdarel.mall.fragment.MoreFragment;
import com.ixdarel.mall.old.pay.modle.IxdarelPayRecordModle;
import com.ixdarel.mall.web.OlderLogin;
import com.ixdarel.mall.old.pay.activity.IxdarelPayAddBankCardActivity;
import com.ixdarel.pay.activity.IxdarelPayAllRecordActivity;
import com.ixdarel.pay.activity.IxdarelPayBankCardsActivity;
import com.ixdarel.pay.activity.IxdarelPayCashActivity;
import com.ixdarel.pay.activity.IxdarelPayPayActivity;
import com.ixdarel.pay.activity.IxdarelPayReChargeActivity;
import com.ixdarel.pay.activity.IxdarelPayRecordDetailActivity;
import com.ixdarel.pay.activity.IxdarelPayTransferActivity;
import com.ixdarel.mall.old.pay.activity.IxdarelPayTransferRecordActivity;
import com.ixdarel.pay.activity.IxdarelPayTransferToAccountActivity;
import com.ixdarel.pay.activity.IxdarelPayTransferToBankActivity;
import com.ixdarel.pay.activity.IxdarelPayTransferVerifActivity;
import com.ixdarel.mall.old.pay.activity.IxdarelPayWebViewActivity;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.pay.modle.IxdarelPayRecordDetailModle;
import com.ixdarel.wujixian.activity.OrderDetailsFragmentActivity;
import com.ixdarel.mall.old.wujixian.activity.ProductDetailsFragmentActivity;
import com.ixdarel.mall.old.wujixian.activity.ProductDetailsImgFragmentActivity;
import com.ixdarel.wujixian.activity.WuxianjiQRCodeCamera;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.State;

/**
 * Every other screen of the older version (those without a test of their own), started with the intent its caller builds (a logged-in older member, the
 * ETM the start binds, the wallet login the wallet home keeps), shows its page.
 */
public class OlderScreensTest extends ServerTest {

	private static Intent to(Class<? extends Activity> c) {
		// Gives the intent an explicit component on the application context, so
		// getComponent().getClassName() later yields the activity to build.
		return new Intent(RuntimeEnvironment.getApplication(), c);
	}

	/** The screens, each with its caller's intent, and a text the page shows (null: the screen has no content of its own). */
	private static Map<Intent, String> screens() {
		// A LinkedHashMap keeps the insertion order, so screens open and failures are reported in
		// the listed order. Intent does not override equals, so each put adds its own entry.
		Map<Intent, String> m = new LinkedHashMap<>();
		// 个人中心及其下的页面
		m.put(to(AccountManagerFragmentActivity.class), "账号管理");
		m.put(to(UserInformationActivity.class), null);
		m.put(to(MyCollectActivity.class), "超可爱白色小猪娃娃");
		m.put(to(SuggestionFragmentActivity.class), "意见反馈");
		m.put(to(FeedbackFragmentActivity.class), null);
		m.put(to(UserCenterSetFragmentActivity.class), "ETM00000556");
		m.put(to(YifutongFragmentActivity.class), null);
		m.put(to(MoreFragment.class), null);
		m.put(to(CrashShowActivity.class), null);
		// The extras on these intents mirror what each caller passes; several screens read them in
		// onCreate.
		m.put(to(OrdersActivity.class).putExtra("index", 0), "待付款");
		m.put(to(CartFragmentActivity.class), "购物车");
		m.put(to(CartActivity.class), "购物车");
		m.put(to(MyOrderActivity.class), "商城订单");
		m.put(to(MyMallorderActivity.class), null);
		m.put(to(OrderAffrimActivity.class).putParcelableArrayListExtra("selected", new ArrayList<Parcelable>()), "订单确认");
		// 车辆与违章
		m.put(to(AcMyCarsFragmentActivity.class), "我的车辆");
		m.put(to(AcCarAddFragmentActivity.class), "添加车辆");
		m.put(to(AcCarTypeFragmentActivity.class), "小型汽车");
		m.put(to(AcProvinceFragmentActivity.class), "江苏");
		Autocar car = new Autocar();
		car.setMTRA_ID("T1");
		car.setPLATE_NUMBER("苏A12345");
		car.setCAR_TYPE(2);
		car.setCARFRAME_NUMBER("123456");
		car.setENGINE_NUMBER("654321");
		// The car goes in as the "ac" extra; the page is expected to show the plate without its
		// leading character, "A12345" from "苏A12345".
		m.put(to(AcCarSeeFragmentActivity.class).putExtra("ac", car), "A12345");
		m.put(to(MyCarFragmentActivity.class), null);
		m.put(to(ChangeCarFragmentActivity.class).putExtra("mtra_id", "T1").putExtra("plate_number", "苏A12345")
				.putExtra("car_type", "02").putExtra("carframe_number", "123456").putExtra("engine_number", "654321")
				.putExtra("member_id", "M1"), "苏A12345");
		m.put(to(TransportationFragmentActivity.class), "查询");
		m.put(to(CitySelectFragmentActivity.class), null);
		m.put(to(SearchResultFragmentActivity.class).putExtra("json", "{}").putExtra("tsttv", "苏A12345"), "确定");
		m.put(to(ViolationFragmentAct.class), "确定");
		// The "pr" extra is expected back on the page unchanged, as "200.0".
		m.put(to(ViolationOfTheOrderlFragmentActivity.class).putExtra("pr", "200.0").putExtra("js", "{\"Data\":[]}"), "200.0");
		m.put(to(ConveniencePayFragmentActivity.class).putExtra("OrderIds", "V1").putExtra("price", "200.0").putExtra("sum1", "1"), "违章缴费");
		m.put(to(RailwayTicketActivity.class), "搜索");
		// 商城(旧版)
		m.put(to(THomeFragmentActivity.class).putExtra("type", "JD"), "京东商城");
		m.put(to(TCategoryFragmentActivity.class), "家电");
		m.put(to(TSearchFragmentActivity.class), "￥49.00");
		m.put(to(TSearchHistoryFargmentActivity.class), "历史");
		m.put(to(ProductNetDetailActivity.class).putExtra("productid", "P1"), "购买");
		List<HomeInfoDate> more = new ArrayList<>();
		HomeInfoDate h = new HomeInfoDate();
		h.setName("话费充值");
		h.setHref("/views/phone/index.html");
		h.setImg("");
		h.setClassname("phone");
		more.add(h);
		// List itself is not Serializable, so the cast picks the putExtra(String, Serializable)
		// overload for the ArrayList.
		m.put(to(HomeMoreFragmentActivity.class).putExtra("list", (Serializable) more), "更多");
		m.put(to(WebFragmentActivity.class).putExtra("url", "about:blank"), "返回");
		m.put(to(ChooseProvinceCityCountryActivity.class).putExtra("chooseCity", "bank"), "选择地址");
		m.put(to(BankListViewActivity.class).putExtra("methodType", "credit"), "中国工商银行");
		m.put(to(StartAdvertActivity.class), null);
		// 易付通(钱包)
		m.put(to(IxdarelPayReChargeActivity.class), "充值");
		m.put(to(IxdarelPayCashActivity.class), "提现");
		m.put(to(IxdarelPayTransferActivity.class), "转账");
		m.put(to(IxdarelPayBankCardsActivity.class), "银行卡");
		m.put(to(IxdarelPayAllRecordActivity.class), "我的账单");
		m.put(to(IxdarelPayAddBankCardActivity.class), "添加银行卡");
		m.put(to(IxdarelPayTransferToAccountActivity.class), "账户转账");
		m.put(to(IxdarelPayTransferToBankActivity.class), "银行转账");
		m.put(to(IxdarelPayTransferRecordActivity.class), "转账");
		// The expected prompt masks the wallet mobile saved below: 13914000041 becomes
		// 139****0041. This screen therefore depends on the saveLoginData call in the main test.
		m.put(to(IxdarelPayTransferVerifActivity.class).putExtra("type", 0).putExtra("json",
				"{\"payeeAccountID\":\"A2\",\"payeeAccountName\":\"13914000042\",\"payeeRealName\":\"王五\",\"amount\":\"10\","
						+ "\"payeeMobileNo\":\"13914000042\",\"remark\":\"\"}"), "请输入139****0041收到的验证码");
		IxdarelPayRecordModle record = new IxdarelPayRecordModle();
		record.setAmount("10.00");
		record.setCreateDate("2026-01-01 12:00:00");
		record.setOrderID("O1");
		record.setOrderNo("N1");
		record.setOrderType("1");
		record.setPayType("1");
		record.setTradeDate("2026-01-01 12:00:00");
		record.setTradeStatus("1");
		m.put(to(IxdarelPayRecordDetailActivity.class).putExtra("modle", record), "转账-支出");
		IxdarelPayRecordDetailModle pay = new IxdarelPayRecordDetailModle();
		pay.setOrderNo("V1");
		pay.setAmount("200.0");
		pay.setRemark("违章缴费");
		// The amount "200.0" is expected to appear formatted, as "¥200.00".
		m.put(to(IxdarelPayPayActivity.class).putExtra("modle", pay), "¥200.00");
		m.put(to(IxdarelPayWebViewActivity.class).putExtra("htmlstr", "<html><body>充值</body></html>"), "银联支付");
		// 无限极
		m.put(to(WuxianjiQRCodeCamera.class), "扫一扫");
		m.put(to(ProductDetailsFragmentActivity.class).putExtra("id", "I1"), "商品详情");
		m.put(to(ProductDetailsImgFragmentActivity.class), "商品信息");
		m.put(to(OrderDetailsFragmentActivity.class), "订单详情");
		return m;
	}

	@Test
	@SuppressWarnings("unchecked")
	public void eachOlderScreenOpensFromItsCallersIntent() {
		// One older login is shared by every screen in the loop, so it is made once, after
		// clearing any earlier one.
		OlderLogin.reset();
		OlderLogin.logIn(new Intent(), "13914000041", "pass1441");
		// 启动时绑定的 ETM, 钱包首页登录后保存的钱包数据
		Robolectric.buildActivity(SplashAct.class).setup();
		idle(1000);
		// Wallet screens read this saved login data. The accountName and mobileNum are also the
		// source of the masked mobile in the transfer-verification prompt.
		IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance()).saveLoginData("{\"accountName\":\"13914000041\","
				+ "\"mobileNum\":\"13914000041\",\"availBalance\":\"100.00\",\"blockedBalance\":\"0.00\",\"creditBalence\":\"0.00\","
				+ "\"accountID\":\"A1\",\"respCode\":\"0\",\"respMsg\":\"成功\",\"respTime\":\"20260101120000\"}");
		// Failures are collected rather than asserted one by one, so a single run reports every
		// broken screen.
		List<String> failed = new ArrayList<>();
		for (Map.Entry<Intent, String> e : screens().entrySet()) {
			String name = e.getKey().getComponent().getClassName();
			try {
				// The class is resolved back from the intent's component name; the cast is
				// unchecked, which is why the warning is suppressed.
				Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(name);
				Activity a = Robolectric.buildActivity(c, e.getKey()).setup().get();
				// 页面的内容可能要等服务器的回复
				long end = System.currentTimeMillis() + 5000;
				List<String> texts;
				do {
					idle(100);
					texts = Views.shownTexts(a.getWindow().getDecorView());
				} while (e.getValue() != null && !texts.contains(e.getValue()) && System.currentTimeMillis() < end);
				// A finishing screen counts as failed even when it has no expected text.
				if (a.isFinishing()) {
					failed.add(name + " closed");
				} else if (e.getValue() != null && !texts.contains(e.getValue())) {
					failed.add(name + " shows " + texts + ", not " + e.getValue());
				}
			} catch (Throwable t) {
				// Throwable is caught, so an Error or an exception thrown while building the
				// screen is recorded and the loop goes on to the next screen.
				failed.add(name + " " + t);
			}
		}
		// Comparing the joined list with "" puts every failure, one per line, into the assertion
		// message.
		assertEquals("", String.join("\n", failed));
	}

	@Test
	public void netDetailAddsItsLoadedProductToTheCartAndBuysIt() {
		State.Member me = login("13914000043", "pass1443");
		ProductNetDetailActivity a = Robolectric.buildActivity(ProductNetDetailActivity.class,
				to(ProductNetDetailActivity.class).putExtra("productid", "jd2001")).setup().get();
		// Waits by reflection for the private field mproductDetailInfo, so add-to-cart acts on a
		// product that has loaded.
		waitFor(() -> ReflectionHelpers.getField(a, "mproductDetailInfo") != null);
		a.findViewById(R.id.add_cart).performClick();
		assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
		IxdarelDatabase db = IxdarelDatabase.getInstance(a);
		// Each cart product becomes "id name", and the results are concatenated. A second product
		// or a different name would change the string and fail the check.
		assertEquals("jd2001 畅想 5G 手机 红色", db.getUserCartProduct(me.id).stream()
				.map(p -> p.getProductId() + " " + p.getName()).reduce("", String::concat));
		// Closes the database handle it obtained before the UI continues.
		db.Close();
		a.findViewById(R.id.buy_now).performClick();
		// Buy-now starts a screen with the "selected" parcelable list; the first shop's first
		// product must be the one just loaded.
		ArrayList<CartExpandbleShopInfo> selected = shadowOf(a).getNextStartedActivity().getParcelableArrayListExtra("selected");
		assertEquals("jd2001", selected.get(0).getProductList().get(0).getProductId());
	}

	@Test
	public void storeHomeGridCellsShowTheirOwnCategoryImages() {
		THomeFragmentActivity a = Robolectric.buildActivity(THomeFragmentActivity.class,
				to(THomeFragmentActivity.class).putExtra("type", "JD")).setup().get();
		GridView grid = a.findViewById(R.id.gv_thomeview);
		// Waits for five laid-out cells. Each cell's image tag must then equal its own item's
		// category URL, which catches a cell showing another item's image.
		waitFor(() -> grid.getChildCount() == 5);
		for (int i = 0; i < 5; i++) {
			assertEquals(((TTopCategory) grid.getAdapter().getItem(i)).getCateUrl(),
					grid.getChildAt(i).findViewById(R.id.iv_thome).getTag());
		}
	}
}
