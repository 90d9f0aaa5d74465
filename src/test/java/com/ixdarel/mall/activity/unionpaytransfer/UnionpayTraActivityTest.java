/*
 * Walks the bank transfer flow end to end against the stub server. The form is filled and a city
 * picked. The confirm screen shows the fee and creates the order. The cashier pays it from the
 * wallet. The test checks the order, the balance and the order detail screen. A second transfer at
 * the highest amount is then paid, and the transfer history hands a chosen card back to a fresh
 * form. The other test drives the form's refusals: amounts out of range, bad card numbers and a
 * wallet without a real name, none of which start a screen.
 */
package com.ixdarel.mall.activity.unionpaytransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixdarel.mall.AreaPicker;
import com.ixdarel.mall.CashierPay;
import com.ixdarel.mall.OrderDetailScreen;
import com.ixdarel.mall.order.ui.OrderDetailActivity;
import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.domain.IxdarelPayVo;
import com.ixdarel.mall.pay.IxdarelAccountV2PayActivity;
import com.ixdarel.mall.widget.EtDialog;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BillRoutes;
import stubserver.State;
import stubserver.WalletSeed;

public class UnionpayTraActivityTest extends ServerTest {

	@Test
	public void transfersToTwoCardsAndPicksOneFromTheHistory() {
		State.Member m = login("13908000031", "pass8f");
		WalletSeed.account(m, "张三", "440101199001011234", "135790", "22000");
		// 首页宫格"银联缴费": BianMin2Act.openUnionpayTra 不带参数
		UnionpayTraActivity a = Robolectric.buildActivity(UnionpayTraActivity.class, new Intent()).setup().get();
		// The payer's mobile is prefilled from the logged-in member, grouped 3-4-4 with spaces.
		assertEquals("139 0800 0031", text(a, R.id.et_unionpay_drawee_mobile_number));
		fill(a, "李四", "6228480402564890018", "1000");
		AreaPicker.chooseCity(a, a.findViewById(R.id.rl_switch_city), "广东", "广州市");
		assertEquals("广东广州市", text(a, R.id.tv_city));
		a.findViewById(R.id.ll_select_appointment).performClick();
		// The next button is enabled once name, card, amount, city and the appointment row are all
		// set.
		assertTrue(a.findViewById(R.id.btn_next_step).isEnabled());

		UnionPayTraConfirmInfoActivity confirm = next(a);
		TextView fee = confirm.findViewById(R.id.tv_unionpay_poundage);
		// The fee comes from the server, so this waits until the field is filled.
		waitFor(() -> fee.getText().length() > 0);
		assertEquals("1.00元", fee.getText().toString());
		assertEquals("李四", text(confirm, R.id.tv_unionpay_receiver));
		assertEquals("广东广州市", text(confirm, R.id.tv_unionpay_receiver_bank_city));
		Intent toCashier = pay(confirm);
		ArrayList<IxdarelPayVo> data = toCashier.getParcelableArrayListExtra("data");
		// The order amount is transfer plus fee: 1000 + 1.00 = 1001.0.
		assertEquals(1001.0, data.get(0).getOrderAmount(), 0.001);
		assertEquals("银行转账1000元", data.get(0).getOrderDesc());
		JSONObject o = BillRoutes.order(data.get(0).getOrderGroupId());
		assertEquals(m.id, o.getString("memberId"));
		assertEquals(15, o.getIntValue("orderType"));
		assertEquals("6228480402564890018", o.getJSONArray("transferOrderDetailVOsList").getJSONObject(0).getString("transferInCardNo"));
		// 在收银台用钱包付
		assertTrue(CashierPay.fromWallet(m, toCashier, "135790").isFinishing());
		assertEquals("已完成", BillRoutes.order(data.get(0).getOrderGroupId()).getString("orderStatusName"));
		// The wallet started at 22000 and paid 1001, leaving 20999.00.
		assertEquals("20999.00", WalletSeed.balance(m));
		OrderDetailActivity detail = OrderDetailScreen.open(data.get(0).getOrderGroupId());
		assertEquals("收款方：6228480402564890018", OrderDetailScreen.text(detail, R.id.phone_num_tv));
		assertEquals("转账金额：1000.00元", OrderDetailScreen.text(detail, R.id.charge_price_tv));
		assertEquals("共1笔转账(手续费:¥1.00)", OrderDetailScreen.text(detail, R.id.product_num_sum_tv));

		// 第二笔: 另一张卡、最高金额, 手续费封顶
		UnionpayTraActivity b = Robolectric.buildActivity(UnionpayTraActivity.class, new Intent()).setup().get();
		fill(b, "王五", "6228481234567890128", "20000");
		AreaPicker.chooseCity(b, b.findViewById(R.id.rl_switch_city), "北京", "北京市");
		b.findViewById(R.id.ll_select_appointment).performClick();
		UnionPayTraConfirmInfoActivity confirm2 = next(b);
		TextView fee2 = confirm2.findViewById(R.id.tv_unionpay_poundage);
		waitFor(() -> fee2.getText().length() > 0);
		// The fee on 20000 is 20.00, making the second order 20000 + 20 = 20020.0.
		assertEquals("20.00元", fee2.getText().toString());
		Intent toCashier2 = pay(confirm2);
		IxdarelPayVo second = (IxdarelPayVo) toCashier2.getParcelableArrayListExtra("data").get(0);
		assertEquals(20020.0, second.getOrderAmount(), 0.001);
		assertTrue(CashierPay.fromWallet(m, toCashier2, "135790").isFinishing());
		assertEquals("已完成", BillRoutes.order(second.getOrderGroupId()).getString("orderStatusName"));
		// 20999 − 20020 = 979.00 left in the wallet.
		assertEquals("979.00", WalletSeed.balance(m));

		// 转账记录: 两张卡, 选中后带回收款人、卡号、开户地
		UnionpayTraActivity c = Robolectric.buildActivity(UnionpayTraActivity.class, new Intent()).setup().get();
		c.findViewById(R.id.iv_unionpay_switch_histroy).performClick();
		Intent open = shadowOf(c).getNextStartedActivity();
		UnionPayTransferHistroyActivity history = Robolectric.buildActivity(UnionPayTransferHistroyActivity.class, open).setup().get();
		ListView cards = history.findViewById(R.id.lv_unionpay_transfer_histroy_list);
		// The history lists one entry per card used, here two; the list fills from the server.
		waitFor(() -> cards.getAdapter().getCount() == 2);
		// The row order is not fixed, so this picks the row whose account name is 王五.
		int wang = "王五".equals(((com.ixdarel.mall.domain.BankCardRecordVO) cards.getAdapter().getItem(0)).getAccountName()) ? 0 : 1;
		cards.performItemClick(null, wang, 0);
		// Hands the history screen's result back to the form for the intent it opened with.
		shadowOf(c).receiveResult(open, shadowOf(history).getResultCode(), shadowOf(history).getResultIntent());
		assertEquals("王五", text(c, R.id.et_unionpay_to_name));
		// The card field shows the number in spaced groups; spaces are removed before comparing.
		assertEquals("6228481234567890128", text(c, R.id.et_unionpay_bank_number).replace(" ", ""));
		assertEquals("北京北京市", text(c, R.id.tv_city));
	}

	@Test
	public void refusesAnAmountOutOfRangeABadCardAndAWalletWithoutRealName() {
		State.Member m = login("13908000032", "pass8g");
		WalletSeed.account(m, "赵六", "440101199001015678", "123456", "0");
		UnionpayTraActivity a = Robolectric.buildActivity(UnionpayTraActivity.class, new Intent()).setup().get();
		// 49.99 is below the smallest amount the form takes; the test checks the error at 564.
		fill(a, "李四", "6228480402564890018", "49.99");
		AreaPicker.chooseCity(a, a.findViewById(R.id.rl_switch_city), "广东", "广州市");
		a.findViewById(R.id.ll_select_appointment).performClick();
		a.findViewById(R.id.btn_next_step).performClick();
		TextView moneyError = a.findViewById(R.id.tv_unionpay_money_input_error);
		waitFor(() -> moneyError.getVisibility() == View.VISIBLE);
		// A refused amount starts no screen.
		assertNull(shadowOf(a).getNextStartedActivity());

		// 卡号位数不对, 或校验位不对: 收款银行卡信息有误
		((EditText) a.findViewById(R.id.pay_acuumt)).setText("100");
		((EditText) a.findViewById(R.id.et_unionpay_bank_number)).setText("622848040256489");
		// A 15-digit card number keeps next disabled.
		assertTrue(!a.findViewById(R.id.btn_next_step).isEnabled());
		((EditText) a.findViewById(R.id.et_unionpay_bank_number)).setText("6228480402564890019");
		// Clears earlier toasts so the wait below can only match one raised by this tap.
		ShadowToast.reset();
		a.findViewById(R.id.btn_next_step).performClick();
		waitFor(() -> "收款银行卡信息有误".equals(ShadowToast.getTextOfLatestToast()));
		// With amount 100 accepted, the amount error is hidden again.
		assertEquals(View.GONE, moneyError.getVisibility());
		assertNull(shadowOf(a).getNextStartedActivity());

		// 超过上限
		((EditText) a.findViewById(R.id.pay_acuumt)).setText("20000.01");
		a.findViewById(R.id.btn_next_step).performClick();
		waitFor(() -> moneyError.getVisibility() == View.VISIBLE);
		assertNull(shadowOf(a).getNextStartedActivity());

		// 钱包未实名: 提示先认证
		WalletSeed.account(m, "", "", "123456", "0");
		((EditText) a.findViewById(R.id.pay_acuumt)).setText("100");
		((EditText) a.findViewById(R.id.et_unionpay_bank_number)).setText("6228480402564890018");
		a.findViewById(R.id.btn_next_step).performClick();
		// After the wallet is reseeded with an empty name and ID card, next opens an EtDialog
		// asking for certification instead of the confirm screen.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof EtDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(a.getString(R.string.dialog_nopay_certification),
				((TextView) dialog.findViewById(R.id.imSubTitle)).getText().toString());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	/**
	 * Sets payee name, card number and amount; the city and appointment row are set separately.
	 */
	private static void fill(UnionpayTraActivity a, String payee, String card, String amount) {
		((EditText) a.findViewById(R.id.et_unionpay_to_name)).setText(payee);
		((EditText) a.findViewById(R.id.et_unionpay_bank_number)).setText(card);
		((EditText) a.findViewById(R.id.pay_acuumt)).setText(amount);
	}

	/** Taps next: the wallet's real-name check, the card check, then the confirm screen it opens. */
	private static UnionPayTraConfirmInfoActivity next(UnionpayTraActivity a) {
		a.findViewById(R.id.btn_next_step).performClick();
		Intent[] next = new Intent[1];
		// The confirm screen starts only after the asynchronous checks, so this polls for the
		// started intent.
		waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		assertEquals(UnionPayTraConfirmInfoActivity.class.getName(), next[0].getComponent().getClassName());
		return Robolectric.buildActivity(UnionPayTraConfirmInfoActivity.class, next[0]).setup().get();
	}

	/** Taps pay: the order, and the cashier the confirm screen opens with it. */
	private static Intent pay(UnionPayTraConfirmInfoActivity confirm) {
		// Pay is enabled only once the confirm screen has loaded its data.
		waitFor(() -> confirm.findViewById(R.id.btn_pay_now).isEnabled());
		confirm.findViewById(R.id.btn_pay_now).performClick();
		// Waits for the cashier intent that the confirm screen starts with the new order.
		Intent next = CashierPay.started(confirm);
		assertEquals(IxdarelAccountV2PayActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	/**
	 * Reads the current text of the TextView with that id in the activity.
	 */
	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
