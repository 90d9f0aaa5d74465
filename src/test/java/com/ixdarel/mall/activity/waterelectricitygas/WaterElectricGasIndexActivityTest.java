/*
 * Drives the water, electricity and gas payment screens against the test server's bill and wallet
 * routes. chooseCity goes through CitySelectActivity and hands its result back to the index.
 * queryBill taps a bill row, fills WaterElectricGasBillQueryActivity and returns the intent that
 * starts SimplePayOrderConfirmActivity. refused and billRefused check that a tap only shows a
 * toast and starts no screen. A bill row is refused until a city is chosen, its projects have
 * loaded (the row's tag is set) and the protocol box is checked, and the checks run in that order.
 */
package com.ixdarel.mall.activity.waterelectricitygas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixdarel.mall.CashierPay;
import com.ixdarel.mall.OrderDetailScreen;
import com.ixdarel.mall.order.ui.OrderDetailActivity;
import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.activity.unionpaytransfer.CitySelectActivity;
import com.ixdarel.mall.domain.IxdarelPayVo;
import com.ixdarel.mall.pay.PayOrderDoneActivity;
import com.ixdarel.mall.pay.SimplePayOrderConfirmActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BillRoutes;
import stubserver.State;
import stubserver.WalletSeed;

public class WaterElectricGasIndexActivityTest extends ServerTest {

	@Test
	public void paysAWaterBillAndAnElectricityBillOfTheChosenCity() {
		// The returned member's id is later compared with the memberId of the order the server
		// builds.
		State.Member m = login("13908000001", "pass8a");
		// Seeds a balance of 500 and the pay password that CashierPay is given below, so the
		// balance asserts start from 500.
		WalletSeed.account(m, "钱一", "440101199001011111", "135790", "500");
		WaterElectricGasIndexActivity index = Robolectric.buildActivity(WaterElectricGasIndexActivity.class, new Intent()).setup().get();
		chooseCity(index, "广东", "广州");
		assertEquals("广东 广州", ((TextView) index.findViewById(R.id.w_e_g_showcity_tv)).getText().toString());
		// Waits for the row's tag, which is set only once the city's projects have answered;
		// tapping earlier is refused with "请选择缴费单位", as the third test shows.
		waitFor(() -> index.findViewById(R.id.w_e_g_water_bill_rv).getTag() != null);
		((CheckBox) index.findViewById(R.id.w_e_g_protocol_check)).setChecked(true);

		Intent order = queryBill(index, R.id.w_e_g_water_bill_rv, "0100234567", "13908000001");
		ArrayList<IxdarelPayVo> data = order.getParcelableArrayListExtra("data");
		// The amount and the service fee arrive separately, and the server's totalAmount is their
		// sum: 86.5 + 1 = 87.5.
		assertEquals(86.5, data.get(0).getOrderAmount(), 0.001);
		assertEquals(1, data.get(0).getOrderServiceFee(), 0.001);
		assertEquals("水费", data.get(0).getOrderDesc());
		String water = data.get(0).getOrderGroupId();
		JSONObject o = BillRoutes.order(water);
		assertEquals(m.id, o.getString("memberId"));
		assertEquals(16, o.getIntValue("orderType"));
		assertEquals(87.5, o.getDoubleValue("totalAmount"), 0.001);
		// 查询过的账户存为缴费账户
		assertEquals("0100234567", BillRoutes.rateInfos(m.id).get(0).getString("RATE_NUMBER"));

		// The electricity row creates its own order group, so paying one bill leaves the other
		// unpaid.
		Intent second = queryBill(index, R.id.w_e_g_electric_bill_rv, "2200456789", "13908000002");
		data = second.getParcelableArrayListExtra("data");
		assertEquals(213.4, data.get(0).getOrderAmount(), 0.001);
		String electric = data.get(0).getOrderGroupId();
		// The order type follows the row tapped: 16 for the water order above, 17 here.
		assertEquals(17, BillRoutes.order(electric).getIntValue("orderType"));

		// 在收银台用钱包付水费: 订单完成, 余额减少, 该账户再查已无账单
		SimplePayOrderConfirmActivity confirm = CashierPay.confirmAndPay(m, order, "135790");
		assertEquals(PayOrderDoneActivity.class.getName(), CashierPay.started(confirm).getComponent().getClassName());
		assertEquals("已完成", BillRoutes.order(water).getString("orderStatusName"));
		// The whole total including the fee is taken: 500 - 87.50 = 412.50.
		assertEquals("412.50", WalletSeed.balance(m));
		// 订单详情
		OrderDetailActivity detail = OrderDetailScreen.open(water);
		assertEquals("已完成", OrderDetailScreen.text(detail, R.id.order_status_tv));
		assertEquals("收费单位：广州自来水公司", OrderDetailScreen.text(detail, R.id.tv_pay_unit));
		assertEquals("用户编码：0100234567", OrderDetailScreen.text(detail, R.id.tv_user_code));
		// 电费也付掉
		CashierPay.confirmAndPay(m, second, "135790");
		assertEquals("已完成", BillRoutes.order(electric).getString("orderStatusName"));
		// 412.50 - 198.10 = 214.40, which is the 213.4 bill plus a fee of 1, as on the water bill.
		assertEquals("198.10", WalletSeed.balance(m));
		OrderDetailActivity electricDetail = OrderDetailScreen.open(electric);
		assertEquals("收费单位：广州供电局", OrderDetailScreen.text(electricDetail, R.id.tv_pay_unit));
		assertEquals("用户编码：2200456789", OrderDetailScreen.text(electricDetail, R.id.tv_user_code));
		// queryBill cannot be reused here because it asserts that a confirm screen starts, so the
		// paid account is queried by hand.
		index.findViewById(R.id.w_e_g_water_bill_rv).performClick();
		WaterElectricGasBillQueryActivity again = Robolectric.buildActivity(WaterElectricGasBillQueryActivity.class,
				shadowOf(index).getNextStartedActivity()).setup().get();
		waitFor(() -> ((TextView) again.findViewById(R.id.tv_receiver_unit)).getText().length() > 0);
		((EditText) again.findViewById(R.id.et_user_code)).setText("0100234567");
		((EditText) again.findViewById(R.id.et_user_cell_phone)).setText("13908000001");
		// Resets the toast record so that the toast awaited below can only come from this query.
		ShadowToast.reset();
		again.findViewById(R.id.btn_require).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("无查询结果~", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusesWithoutCityProjectOrAgreementAndChecksTheBillQuery() {
		// No wallet is seeded, because this test never reaches payment.
		login("13908000002", "pass8j");
		WaterElectricGasIndexActivity index = Robolectric.buildActivity(WaterElectricGasIndexActivity.class, new Intent()).setup().get();
		// With nothing chosen, the city check is the first to refuse.
		refused(index, R.id.w_e_g_water_bill_rv, "请选择城市");
		// 宁波没有可缴的项目
		chooseCity(index, "浙江", "宁波");
		// 缴费项目查完, 加载框关闭
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		refused(index, R.id.w_e_g_water_bill_rv, "请选择缴费单位");
		chooseCity(index, "浙江", "杭州");
		waitFor(() -> index.findViewById(R.id.w_e_g_electric_bill_rv).getTag() != null);
		// Hangzhou has projects, so only the unchecked protocol is left to refuse.
		refused(index, R.id.w_e_g_electric_bill_rv, "请阅读并同意服务协议");
		// 点协议一行即勾选
		index.findViewById(R.id.w_e_g_protocol_ll).performClick();
		assertEquals(true, ((CheckBox) index.findViewById(R.id.w_e_g_protocol_check)).isChecked());

		index.findViewById(R.id.w_e_g_electric_bill_rv).performClick();
		WaterElectricGasBillQueryActivity bill = Robolectric.buildActivity(WaterElectricGasBillQueryActivity.class,
				shadowOf(index).getNextStartedActivity()).setup().get();
		// Waits for the unit name the server gives Hangzhou's electricity project; until it
		// arrives the screen is not ready to query.
		waitFor(() -> "国网杭州供电公司".equals(((TextView) bill.findViewById(R.id.tv_receiver_unit)).getText().toString()));
		EditText code = bill.findViewById(R.id.et_user_code);
		EditText mobile = bill.findViewById(R.id.et_user_cell_phone);
		mobile.setText("13908000002");
		// An empty user code is refused before the mobile number is looked at.
		billRefused(bill, "请输入用户编号");
		code.setText("5710098765");
		// A seven-digit mobile number fails the format check even though the code is filled.
		mobile.setText("1390800");
		billRefused(bill, "请正确的手机格式");
		// 查不到的用户编号
		code.setText("5710000000");
		mobile.setText("13908000002");
		// An unknown code gets the same toast as an account whose bill is already paid.
		billRefused(bill, "无查询结果~");
	}

	@Test
	public void aNewCityKeepsNoProjectOfTheOldCity() {
		login("13908000003", "pass8k");
		WaterElectricGasIndexActivity index = Robolectric.buildActivity(WaterElectricGasIndexActivity.class, new Intent()).setup().get();
		chooseCity(index, "广东", "广州");
		waitFor(() -> index.findViewById(R.id.w_e_g_water_bill_rv).getTag() != null);
		((CheckBox) index.findViewById(R.id.w_e_g_protocol_check)).setChecked(true);
		// 换到宁波: 它的缴费项目答复之前(答复失败或非"0"时亦然), 行上不留广州的项目
		chooseCity(index, "浙江", "宁波");
		// Both tags are null right after the pick, before Ningbo's answer, so no project of the
		// old city can be reached.
		assertNull(index.findViewById(R.id.w_e_g_electric_bill_rv).getTag());
		assertNull(index.findViewById(R.id.w_e_g_gas_bill_rv).getTag());
		// The protocol is still checked, so the refusal shows that the water row lost its project.
		refused(index, R.id.w_e_g_water_bill_rv, "请选择缴费单位");
		// Lets Ningbo's project query finish so that no request is still pending when the test
		// ends.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Asserts the toast without waiting, so the row must refuse on the main thread; a null next
	 * activity means the tap started nothing.
	 */
	private static void refused(WaterElectricGasIndexActivity index, int row, String message) {
		ShadowToast.reset();
		index.findViewById(row).performClick();
		assertEquals(message, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(index).getNextStartedActivity());
	}

	private static void billRefused(WaterElectricGasBillQueryActivity bill, String message) {
		ShadowToast.reset();
		bill.findViewById(R.id.btn_require).performClick();
		// Unlike refused, this waits for the toast because some refusals come only after a server
		// round trip.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(message, ShadowToast.getTextOfLatestToast());
		// Gives a late start of the confirm screen time to appear before asserting that none
		// happened.
		idle(300);
		assertNull(shadowOf(bill).getNextStartedActivity());
	}

	/** Opens the city picker as the index does, picks a province then a city, and hands the result back. */
	static void chooseCity(WaterElectricGasIndexActivity index, String province, String city) {
		index.findViewById(R.id.w_e_g_showcity_tv).performClick();
		// The picker is built from the very intent the index started, so it sees the same extras.
		Intent pick = shadowOf(index).getNextStartedActivity();
		assertEquals(CitySelectActivity.class.getName(), pick.getComponent().getClassName());
		CitySelectActivity picker = Robolectric.buildActivity(CitySelectActivity.class, pick).setup().get();
		ListView provinces = picker.findViewById(R.id.lvProvience);
		waitFor(() -> provinces.getAdapter().getCount() > 0);
		// The province click fills the city list and shows subCityView, which is awaited before
		// the city is clicked.
		provinces.performItemClick(null, position(provinces, province), 0);
		ListView cities = picker.findViewById(R.id.lvCity);
		waitFor(() -> picker.findViewById(R.id.subCityView).getVisibility() == android.view.View.VISIBLE);
		cities.performItemClick(null, position(cities, city), 0);
		assertEquals(true, picker.isFinishing());
		// The two activities are built separately, so the picker's result reaches the index only
		// through receiveResult.
		shadowOf(index).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/**
	 * Matches on AreaInfo.getAreaName and throws AssertionError when nothing matches, so a
	 * misspelt name fails here rather than clicking a wrong row.
	 */
	private static int position(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(((com.ixdarel.mall.old.data.AreaInfo) list.getAdapter().getItem(i)).getAreaName())) return i;
		}
		throw new AssertionError("no " + name);
	}

	/** Taps a bill row, types the user code and mobile on the bill screen and queries: the intent of the pay confirmation. */
	static Intent queryBill(Activity index, int row, String userCode, String mobile) {
		index.findViewById(row).performClick();
		Intent query = shadowOf(index).getNextStartedActivity();
		assertEquals(WaterElectricGasBillQueryActivity.class.getName(), query.getComponent().getClassName());
		WaterElectricGasBillQueryActivity bill = Robolectric.buildActivity(WaterElectricGasBillQueryActivity.class, query).setup().get();
		TextView unit = bill.findViewById(R.id.tv_receiver_unit);
		// The unit name is filled only after the bill screen's own load; querying before it would
		// not reach the confirm screen.
		waitFor(() -> unit.getText().length() > 0);
		((EditText) bill.findViewById(R.id.et_user_code)).setText(userCode);
		((EditText) bill.findViewById(R.id.et_user_cell_phone)).setText(mobile);
		bill.findViewById(R.id.btn_require).performClick();
		// A one-slot array lets the lambda keep the intent it polls for, since a captured local
		// must be effectively final.
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(bill).getNextStartedActivity()) != null);
		assertEquals(SimplePayOrderConfirmActivity.class.getName(), next[0].getComponent().getClassName());
		return next[0];
	}
}
