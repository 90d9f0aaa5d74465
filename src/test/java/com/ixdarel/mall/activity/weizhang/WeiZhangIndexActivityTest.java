/*
 * Tests the traffic fine screens: entering a car's plate, frame and engine numbers, querying its
 * fines, choosing some, and paying them from the wallet at the cashier. The private helpers chain
 * the screens: fill sets the three fields, query clicks search and builds the result screen that
 * the index started, settle builds the confirm screen, and order returns the intent for the
 * cashier. The first test pays for two cars in turn and checks the stub server's order, the wallet
 * balance and the order detail. The second checks each refusal of bad input and the two no-result
 * messages.
 */
package com.ixdarel.mall.activity.weizhang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixdarel.mall.CashierPay;
import com.ixdarel.mall.OrderDetailScreen;
import com.ixdarel.mall.PtrLooper;
import com.ixdarel.mall.order.ui.OrderDetailActivity;
import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.domain.IxdarelPayVo;
import com.ixdarel.mall.pay.IxdarelAccountV2PayActivity;
import com.ixdarel.mall.pay.PayOrderDoneActivity;

import java.util.ArrayList;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BillRoutes;
import stubserver.State;
import stubserver.WalletSeed;

public class WeiZhangIndexActivityTest extends ServerTest {

	@Test
	public void paysTheFinesOfTwoCars() {
		State.Member m = login("13908000011", "pass8b");
		// Seeds a wallet of 800 with pay password 135790; the two payments below bring it to
		// 200.00 and then 55.00.
		WalletSeed.account(m, "吴二", "440101199001012222", "135790", "800");
		// 首页宫格"违章查询"不带参数打开
		WeiZhangIndexActivity index = Robolectric.buildActivity(WeiZhangIndexActivity.class, new Intent()).setup().get();
		// A screen opened without extras defaults to 小型汽车 and prefills the logged-in member's
		// mobile.
		assertEquals("小型汽车", text(index, R.id.weizhang_car_type_tv));
		assertEquals("13908000011", text(index, R.id.weizhang_mobile_et));
		// The plate and frame are typed in lower case, and the query still finds this car's three
		// fines.
		fill(index, "粤a12345", "lsvau2180n2183456", "e7812345");
		WeiZhangResultActivity result = query(index);
		ListView list = result.findViewById(R.id.weizhang_result_listview);
		waitFor(() -> list.getAdapter().getCount() == 3);
		((CheckBox) result.findViewById(R.id.weizhang_all_check)).setChecked(true);
		assertEquals("结算(3)", text(result, R.id.weizhang_pay_btn));
		// Checking all three fines counts 3 and totals 600.00.
		assertEquals("合计：600.00元", text(result, R.id.weizhang_check_amount));
		Intent toCashier1 = order(settle(result));
		ArrayList<IxdarelPayVo> data = toCashier1.getParcelableArrayListExtra("data");
		assertEquals(600.0, data.get(0).getOrderAmount(), 0.001);
		JSONObject o = BillRoutes.order(data.get(0).getOrderGroupId());
		assertEquals(m.id, o.getString("memberId"));
		assertEquals(6, o.getIntValue("orderType"));
		// The stored order's detail lists one entry for each chosen fine.
		assertEquals(3, JSON.parseArray(o.getJSONObject("detail").getString("trafficDetailDTOs")).size());
		// The cashier finishes once the wallet payment with 135790 is done.
		assertTrue(CashierPay.fromWallet(m, toCashier1, "135790").isFinishing());
		assertEquals("已完成", BillRoutes.order(data.get(0).getOrderGroupId()).getString("orderStatusName"));
		// 800 less 600 leaves 200.00.
		assertEquals("200.00", WalletSeed.balance(m));

		// 大型汽车: 从车型列表中选
		index = Robolectric.buildActivity(WeiZhangIndexActivity.class, new Intent()).setup().get();
		index.findViewById(R.id.weizhang_car_type_tv).performClick();
		AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 of the car type dialog is 大型汽车.
		shadowOf(types).clickOnItem(0);
		assertEquals("大型汽车", text(index, R.id.weizhang_car_type_tv));
		fill(index, "粤B67890", "LGBF5AE02HR098765", "HR098765");
		result = query(index);
		ListView list2 = result.findViewById(R.id.weizhang_result_listview);
		waitFor(() -> list2.getAdapter().getCount() == 1);
		// 勾选后下拉刷新: 重新载入的违章都未勾选, 合计归零
		((CheckBox) list2.getAdapter().getView(0, null, list2).findViewById(R.id.weizhang_handle_check)).setChecked(true);
		// Keeps the first loaded row so the wait below can tell a reloaded list from the old one,
		// since the count stays 1 either way.
		Object before = list2.getAdapter().getItem(0);
		((PtrFrameLayout) result.findViewById(R.id.weizhang_ptr_refresh_fl)).autoRefresh();
		PtrLooper.waitFor(() -> list2.getAdapter().getCount() == 1 && list2.getAdapter().getItem(0) != before);
		assertEquals("结算(0)", text(result, R.id.weizhang_pay_btn));
		// With nothing chosen, the settle button is disabled.
		assertFalse(result.findViewById(R.id.weizhang_pay_btn).isEnabled());
		// 勾选单条违章
		View row = list2.getAdapter().getView(0, null, list2);
		((CheckBox) row.findViewById(R.id.weizhang_handle_check)).setChecked(true);
		assertEquals("结算(1)", text(result, R.id.weizhang_pay_btn));
		WeiZhangResultConfirmActivity confirm = settle(result);
		Intent toCashier = order(confirm);
		data = toCashier.getParcelableArrayListExtra("data");
		// 罚款100、滞纳金30、服务费15
		assertEquals(145.0, data.get(0).getOrderAmount(), 0.001);

		// 在收银台用钱包付: 订单完成, 再查该车已无违章
		IxdarelAccountV2PayActivity desk = CashierPay.fromWallet(m, toCashier, "135790");
		waitFor(desk::isFinishing);
		// The cashier's result is delivered to the confirm screen by hand, and the confirm screen
		// then opens the done screen.
		shadowOf(confirm).receiveResult(toCashier, shadowOf(desk).getResultCode(), shadowOf(desk).getResultIntent());
		assertEquals(PayOrderDoneActivity.class.getName(), CashierPay.started(confirm).getComponent().getClassName());
		assertEquals("已完成", BillRoutes.order(data.get(0).getOrderGroupId()).getString("orderStatusName"));
		// 200.00 less 145.00 leaves 55.00.
		assertEquals("55.00", WalletSeed.balance(m));
		OrderDetailActivity detail = OrderDetailScreen.open(data.get(0).getOrderGroupId());
		assertEquals("粤B67890", OrderDetailScreen.text(detail, R.id.violation_car));
		assertEquals("HR098765", OrderDetailScreen.text(detail, R.id.engine_no));
		assertEquals("¥145.00", OrderDetailScreen.text(detail, R.id.violation_tFee));
		// The index still holds 粤B67890, and after the payment that car has no fines left.
		WeiZhangResultActivity again = query(index);
		TextView message = (TextView) ((android.widget.LinearLayout) again.findViewById(R.id.weizhang_noresult_show)).getChildAt(1);
		waitFor(() -> again.getString(R.string.weizhang_query_noresult1).equals(message.getText().toString()));
	}

	@Test
	public void refusesAShortPlateBlankFieldsAndUnknownCarDetails() {
		login("13908000012", "pass8c");
		WeiZhangIndexActivity index = Robolectric.buildActivity(WeiZhangIndexActivity.class, new Intent()).setup().get();
		fill(index, "", "LSVAU2180N2183456", "E7812345");
		// Every refusal below keeps the other fields valid, so only one check fails at a time.
		assertRefused(index, "请输入车牌号码");
		fill(index, "粤A1234", "LSVAU2180N2183456", "E7812345");
		// A plate one character short, 粤A1234, is refused as incorrect rather than missing.
		assertRefused(index, "请输入正确的车牌号码");
		fill(index, "粤A12345", "", "E7812345");
		assertRefused(index, "请输入车架号");
		fill(index, "粤A12345", "LSVAU2180N2183456", "");
		assertRefused(index, "请输入发动机号");
		fill(index, "粤A12345", "LSVAU2180N2183456", "E7812345");
		((EditText) index.findViewById(R.id.weizhang_mobile_et)).setText("1234");
		// A four-digit mobile is refused even when the car fields are valid.
		assertRefused(index, "请输入正确的手机号码");

		// 车架号与登记的不符: 查询结果页提示车辆信息不正确
		((EditText) index.findViewById(R.id.weizhang_mobile_et)).setText("13908000012");
		// The frame number differs from the registered one, so the query reaches the result screen
		// but shows a message instead of fines.
		fill(index, "粤A12345", "LSVAU2180N0000000", "E7812345");
		WeiZhangResultActivity result = query(index);
		TextView message = (TextView) ((android.widget.LinearLayout) result.findViewById(R.id.weizhang_noresult_show)).getChildAt(1);
		waitFor(() -> "车辆信息不正确".equals(message.getText().toString()));
		// 没有违章的车
		fill(index, "粤A88888", "LSGPC52U2BF123456", "B1123456");
		WeiZhangResultActivity none = query(index);
		TextView noneMessage = (TextView) ((android.widget.LinearLayout) none.findViewById(R.id.weizhang_noresult_show)).getChildAt(1);
		waitFor(() -> none.getString(R.string.weizhang_query_noresult1).equals(noneMessage.getText().toString()));
		// With no fines, the result list and its settle bar are hidden.
		assertEquals(View.GONE, none.findViewById(R.id.weizhang_result_ll).getVisibility());
	}

	private static void assertRefused(WeiZhangIndexActivity index, String message) {
		// Clears earlier toasts so a stale message cannot satisfy the check.
		ShadowToast.reset();
		index.findViewById(R.id.weizhang_query_btn).performClick();
		assertEquals(message, ShadowToast.getTextOfLatestToast());
		// A refused query must start no screen.
		assertNull(shadowOf(index).getNextStartedActivity());
	}

	private static void fill(WeiZhangIndexActivity index, String plate, String frame, String engine) {
		((EditText) index.findViewById(R.id.weizhang_plate_number_et)).setText(plate);
		((EditText) index.findViewById(R.id.weizhang_carframe_number_et)).setText(frame);
		((EditText) index.findViewById(R.id.weizhang_engine_number_et)).setText(engine);
	}

	/** Queries and opens the result screen the index starts. */
	private static WeiZhangResultActivity query(WeiZhangIndexActivity index) {
		index.findViewById(R.id.weizhang_query_btn).performClick();
		// A one-element array lets the lambda store the started intent, since a captured local
		// must be effectively final.
		Intent[] next = new Intent[1];
		// The start is polled, so it is still caught if it happens after the click returns.
		waitFor(() -> (next[0] = shadowOf(index).getNextStartedActivity()) != null);
		assertEquals(WeiZhangResultActivity.class.getName(), next[0].getComponent().getClassName());
		return Robolectric.buildActivity(WeiZhangResultActivity.class, next[0]).setup().get();
	}

	/** Settles the chosen fines: the confirm screen the result screen opens. */
	private static WeiZhangResultConfirmActivity settle(WeiZhangResultActivity result) {
		result.findViewById(R.id.weizhang_pay_btn).performClick();
		// Unlike the query, settling is expected to start the confirm screen at once, with no
		// wait.
		Intent confirmIntent = shadowOf(result).getNextStartedActivity();
		assertEquals(WeiZhangResultConfirmActivity.class.getName(), confirmIntent.getComponent().getClassName());
		return Robolectric.buildActivity(WeiZhangResultConfirmActivity.class, confirmIntent).setup().get();
	}

	/** Confirms: the order, and the cashier the confirm screen opens with it. */
	private static Intent order(WeiZhangResultConfirmActivity confirm) {
		confirm.findViewById(R.id.weizhang_pay_btn).performClick();
		// CashierPay.started gives the intent that the confirm screen started, which must be the
		// cashier.
		Intent next = CashierPay.started(confirm);
		assertEquals(IxdarelAccountV2PayActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	private static String text(android.app.Activity a, int id) {
		// Reads a TextView's text as a plain String.
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
