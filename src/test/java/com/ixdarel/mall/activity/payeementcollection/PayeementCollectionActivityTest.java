/*
 * Drives the collection-payment form from account choice to paid order, against stub bill and
 * wallet routes. chooseAccount and chooseType each open a picker activity, pick a row by its text
 * and pass the picker's result back with receiveResult, since separately built activities are not
 * linked. fill then sets the amount, payer mobile and protocol box, and next taps the button and
 * returns the pay confirmation intent. refused checks the toast and that nothing was started, and
 * stored orders are read back from BillRoutes.
 */
package com.ixdarel.mall.activity.payeementcollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixdarel.mall.CashierPay;
import com.ixdarel.mall.PtrLooper;
import com.ixdarel.mall.OrderDetailScreen;
import com.ixdarel.mall.order.ui.OrderDetailActivity;
import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.Views;
import com.ixdarel.mall.domain.IxdarelPayVo;
import com.ixdarel.mall.pay.SimplePayOrderConfirmActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.BillRoutes;
import stubserver.State;
import stubserver.WalletSeed;

public class PayeementCollectionActivityTest extends ServerTest {

	@Test
	public void paysAPropertyFeeAndATrafficFineThroughCollectionAccounts() {
		State.Member m = login("13908000041", "pass8h");
		// The wallet starts at 1000 with pay password 135790. Paying 300 leaves 700.00, and the
		// later 520.5 leaves 179.50.
		WalletSeed.account(m, "孙七", "440101199001019876", "135790", "1000");
		// 首页宫格"代收缴费"不带参数打开
		PayeementCollectionActivity a = Robolectric.buildActivity(PayeementCollectionActivity.class, new Intent()).setup().get();
		// Passing null skips the search, so the account is picked from the first page.
		chooseAccount(a, null, "阳光花园物业");
		assertEquals("阳光花园物业", text(a, R.id.payee_account));
		assertEquals("收款方：广州阳光物业管理有限公司", text(a, R.id.payee_account_belong));
		chooseType(a, "物业费");
		fill(a, "300", "13908000041");
		Intent confirm = next(a);
		ArrayList<IxdarelPayVo> data = confirm.getParcelableArrayListExtra("data");
		assertEquals(300.0, data.get(0).getOrderAmount(), 0.001);
		assertEquals("代收缴费", data.get(0).getOrderDesc());
		// The stored order is checked for its owner, its order type and the chosen collection
		// type, as the screen posted them.
		JSONObject o = BillRoutes.order(data.get(0).getOrderGroupId());
		assertEquals(m.id, o.getString("memberId"));
		assertEquals(23, o.getIntValue("orderType"));
		assertEquals("物业费", o.getJSONArray("collectionOrderDetailVOsList").getJSONObject(0).getJSONObject("collectionTypesVO").getString("name"));
		// 在收银台用钱包付
		assertTrue(CashierPay.confirmAndPay(m, confirm, "135790").isFinishing());
		assertEquals("已完成", BillRoutes.order(data.get(0).getOrderGroupId()).getString("orderStatusName"));
		assertEquals("700.00", WalletSeed.balance(m));
		OrderDetailActivity detail = OrderDetailScreen.open(data.get(0).getOrderGroupId());
		assertEquals("收款账户：阳光花园物业", OrderDetailScreen.text(detail, R.id.payment_colletion_account));
		assertEquals("收款类型：物业费", OrderDetailScreen.text(detail, R.id.receivables_style_tv));

		// 搜索"车务", 违章代缴需再填车辆信息
		PayeementCollectionActivity b = Robolectric.buildActivity(PayeementCollectionActivity.class, new Intent()).setup().get();
		// The search 车务 must leave exactly three accounts, the count chooseAccount waits for.
		chooseAccount(b, "车务", "粤通车务");
		chooseType(b, "违章代缴");
		fill(b, "520.5", "13908000042");
		// A fine does not go straight to confirmation: next opens the vehicle form first, and the
		// order is placed from there.
		b.findViewById(R.id.payee_next_btn).performClick();
		Intent goods = waitForStarted(b);
		assertEquals(WeiZhangGoodsInfoActivity.class.getName(), goods.getComponent().getClassName());
		WeiZhangGoodsInfoActivity info = Robolectric.buildActivity(WeiZhangGoodsInfoActivity.class, goods).setup().get();
		((EditText) info.findViewById(R.id.weizhang_carframe_number_et)).setText("LSVAU2180N2183456");
		((EditText) info.findViewById(R.id.weizhang_engine_number_et)).setText("E7812345");
		// 车牌位数不对
		((EditText) info.findViewById(R.id.weizhang_plate_number_et)).setText("粤A1234");
		info.findViewById(R.id.payee_next_btn).performClick();
		assertEquals("请输入正确的车牌号码", ShadowToast.getTextOfLatestToast());
		((EditText) info.findViewById(R.id.weizhang_plate_number_et)).setText("粤A12345");
		info.findViewById(R.id.payee_next_btn).performClick();
		Intent confirm2 = waitForStarted(info);
		assertEquals(SimplePayOrderConfirmActivity.class.getName(), confirm2.getComponent().getClassName());
		data = confirm2.getParcelableArrayListExtra("data");
		assertEquals(520.5, data.get(0).getOrderAmount(), 0.001);
		JSONObject stored = BillRoutes.order(data.get(0).getOrderGroupId()).getJSONArray("collectionOrderDetailVOsList").getJSONObject(0);
		// The vehicle details are stored as a JSON string inside the order detail, so the string
		// is parsed again to read the plate.
		assertEquals("粤A12345", JSONObject.parseObject(stored.getString("collectionManualTrafficVO")).getString("vehiclePlate"));
		CashierPay.confirmAndPay(m, confirm2, "135790");
		assertEquals("已完成", BillRoutes.order(data.get(0).getOrderGroupId()).getString("orderStatusName"));
		assertEquals("179.50", WalletSeed.balance(m));
	}

	@Test
	public void aSecondTapWhileTheOrderIsPendingMakesNoSecondOrder() {
		State.Member m = login("13908000044", "pass8j");
		// A zero balance is enough, because this test stops at the confirmation and never pays.
		WalletSeed.account(m, "吴九", "440101199001013579", "135790", "0");
		PayeementCollectionActivity a = Robolectric.buildActivity(PayeementCollectionActivity.class, new Intent()).setup().get();
		chooseAccount(a, null, "阳光花园物业");
		chooseType(a, "物业费");
		fill(a, "300", "13908000044");
		View next = a.findViewById(R.id.payee_next_btn);
		next.performClick();
		// 实名校验通过后发出下单请求: 答复处理前按钮不可再点
		waitFor(() -> next.isEnabled() || shadowOf(a).peekNextStartedActivity() != null);
		assertFalse(next.isEnabled());
		// A touch event rather than performClick, so the tap goes through the view's enabled state
		// as a real finger would.
		Views.touch(next, 1, 1);
		Intent confirm = waitForStarted(a);
		// 第二次点击若下了单, 它的付款确认也会打开: 等它至多约1秒
		for (int i = 0; i < 40 && shadowOf(a).peekNextStartedActivity() == null; i++) idle(50);
		// waitForStarted already took the first confirmation, so any intent left here would come
		// from the second tap.
		assertNull(shadowOf(a).getNextStartedActivity());
		String orderId = ((IxdarelPayVo) confirm.getParcelableArrayListExtra("data").get(0)).getOrderGroupId();
		assertEquals(m.id, BillRoutes.order(orderId).getString("memberId"));
		// Also checks in the stub that the id right after this order holds no order.
		assertNull(BillRoutes.order(String.valueOf(Long.parseLong(orderId) + 1)));
	}

	@Test
	public void pagesTheAccountsAndRefusesMissingFieldsAndAmountsOutOfRange() {
		State.Member m = login("13908000043", "pass8i");
		WalletSeed.account(m, "周八", "440101199001012468", "123456", "0");
		PayeementCollectionActivity a = Robolectric.buildActivity(PayeementCollectionActivity.class, new Intent()).setup().get();
		// With nothing filled in, next is refused first for the missing account.
		refused(a, a.getString(R.string.payee_name_error));
		// The type picker does not open before an account is chosen.
		a.findViewById(R.id.payment_collection_type_rv).performClick();
		assertEquals("请选择收款人账户", ShadowToast.getTextOfLatestToast());

		// 收款账户每页15个, 共18个: 滑到底加载第2页
		a.findViewById(R.id.payee_account_rl).performClick();
		Intent open = waitForStarted(a);
		SelectPayeeAcountActivity picker = Robolectric.buildActivity(SelectPayeeAcountActivity.class, open).setup().get();
		ListView list = picker.findViewById(R.id.list_payee_acount);
		PtrLooper.waitFor(() -> list.getAdapter().getCount() > 2);
		// The adapter counts two extra rows beyond the accounts, so page one shows 15 + 2.
		assertEquals(15 + 2, list.getAdapter().getCount());
		assertEquals("1/2", text(picker, R.id.tv_recommander_page_hint));
		// Selecting the last row and then sending fling and idle states imitates scrolling to the
		// bottom, which loads page two. Its 18 accounts plus the two extra rows make 20.
		list.setSelection(list.getAdapter().getCount() - 1);
		PtrLooper.run(100);
		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		PtrLooper.waitFor(() -> list.getAdapter().getCount() == 18 + 2);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals("2/2", text(picker, R.id.tv_recommander_page_hint));
		// Position 0 is an extra row, so position 18 is the last account, 甬江物业.
		list.performItemClick(null, 18, 0);
		PtrLooper.waitFor(picker::isFinishing);
		shadowOf(a).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("甬江物业", text(a, R.id.payee_account));

		// Each refusal below fixes the previous field and leaves one more wrong, so the messages
		// come in form order: type, amount, below 10, above 20000, mobile, protocol.
		refused(a, a.getString(R.string.payee_type_error));
		chooseType(a, "物业费");
		refused(a, a.getString(R.string.payee_money_error));
		fill(a, "9.99", "13908000043");
		refused(a, "单笔10-20000元");
		fill(a, "20000.01", "13908000043");
		refused(a, "单笔10-20000元");
		// 12345678901 has eleven digits yet is refused, while 13908000043 passes, so the mobile
		// check looks at more than the length.
		fill(a, "10", "12345678901");
		refused(a, a.getString(R.string.pay_phone_num_error));
		fill(a, "10", "13908000043");
		((CheckBox) a.findViewById(R.id.payee_protocol_check)).setChecked(false);
		refused(a, a.getString(R.string.weizhang_valid_blank_error4));
	}

	private static void refused(PayeementCollectionActivity a, String message) {
		// Clears earlier toasts so a stale one cannot match. After 300 ms of idling, no screen may
		// have been started.
		ShadowToast.reset();
		a.findViewById(R.id.payee_next_btn).performClick();
		assertEquals(message, ShadowToast.getTextOfLatestToast());
		idle(300);
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	/** Opens the account picker, searches when asked, picks the account by name and hands it back. */
	private static void chooseAccount(PayeementCollectionActivity a, String search, String name) {
		a.findViewById(R.id.payee_account_rl).performClick();
		Intent open = waitForStarted(a);
		assertEquals(SelectPayeeAcountActivity.class.getName(), open.getComponent().getClassName());
		SelectPayeeAcountActivity picker = Robolectric.buildActivity(SelectPayeeAcountActivity.class, open).setup().get();
		ListView list = picker.findViewById(R.id.list_payee_acount);
		// More than two items means at least one account has loaded beyond the two extra rows.
		PtrLooper.waitFor(() -> list.getAdapter().getCount() > 2);
		if (search != null) {
			((EditText) picker.findViewById(R.id.search_acount_et)).setText(search);
			picker.findViewById(R.id.search_payeeacount_btn).performClick();
			PtrLooper.waitFor(() -> list.getAdapter().getCount() == 3 + 2);
		}
		// Positions 0 and count - 1 are the extra rows, so only account rows are compared. If the
		// name is not found, nothing is clicked and the picker never finishes.
		for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
			if (name.equals(rowText(list, i))) {
				list.performItemClick(null, i, 0);
				break;
			}
		}
		PtrLooper.waitFor(picker::isFinishing);
		shadowOf(a).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	private static void chooseType(PayeementCollectionActivity a, String name) {
		a.findViewById(R.id.payment_collection_type_rv).performClick();
		Intent open = waitForStarted(a);
		assertEquals(SelectPayeeMoneyTypeActivity.class.getName(), open.getComponent().getClassName());
		SelectPayeeMoneyTypeActivity picker = Robolectric.buildActivity(SelectPayeeMoneyTypeActivity.class, open).setup().get();
		ListView list = picker.findViewById(R.id.list_payee_acount);
		PtrLooper.waitFor(() -> list.getAdapter().getCount() > 0);
		// The type list has no extra rows, so every position is compared.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(rowText(list, i))) {
				list.performItemClick(null, i, 0);
				break;
			}
		}
		PtrLooper.waitFor(picker::isFinishing);
		shadowOf(a).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// Once the result is back, the form must show the chosen type.
		assertEquals(name, text(a, R.id.payment_collection_type));
	}

	/** The name a row of the picker shows. */
	private static String rowText(ListView list, int position) {
		// Inflates a fresh row view and reads its payee_acount text, which holds the row's name in
		// both pickers.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.payee_acount)).getText().toString();
	}

	/**
	 * Also ticks the protocol box, so a form refused after fill is refused for its amount or
	 * mobile.
	 */
	private static void fill(PayeementCollectionActivity a, String amount, String mobile) {
		((EditText) a.findViewById(R.id.collect_amount_et)).setText(amount);
		((EditText) a.findViewById(R.id.payer_telphone_et)).setText(mobile);
		((CheckBox) a.findViewById(R.id.payee_protocol_check)).setChecked(true);
	}

	/** Taps next: the wallet's real-name check, then the order and the pay confirmation it opens. */
	private static Intent next(PayeementCollectionActivity a) {
		a.findViewById(R.id.payee_next_btn).performClick();
		Intent started = waitForStarted(a);
		assertEquals(SimplePayOrderConfirmActivity.class.getName(), started.getComponent().getClassName());
		return started;
	}

	private static Intent waitForStarted(android.app.Activity a) {
		// A lambda cannot assign a local, so the intent is kept in a one-element array.
		// getNextStartedActivity removes the intent it returns, so the intent is captured on the
		// call that finds it.
		Intent[] next = new Intent[1];
		PtrLooper.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
