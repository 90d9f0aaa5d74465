/*
 * Checks the saved bill accounts screen. A gas bill query from the index saves one account for the
 * member. The title bar icon opens the saved accounts. Tapping the account opens a prefilled bill
 * query that leads to payment. Long-pressing it deletes it on the server and in the list. It also
 * checks that querying the same account again keeps a single saved record.
 */
package com.ixdarel.mall.activity.waterelectricitygas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.OrderDetailScreen;
import com.ixdarel.mall.R;
import com.ixdarel.mall.ServerTest;
import com.ixdarel.mall.domain.IxdarelPayVo;
import com.ixdarel.mall.order.ui.OrderDetailActivity;
import com.ixdarel.mall.pay.SimplePayOrderConfirmActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BillRoutes;
import stubserver.State;

public class ThirdPartyHistoryAcountActivityTest extends ServerTest {

	@Test
	public void listsTheSavedAccountsQueriesOneAndDeletesIt() {
		State.Member m = login("13908000051", "pass8k");
		WaterElectricGasIndexActivity index = Robolectric.buildActivity(WaterElectricGasIndexActivity.class, new Intent()).setup().get();
		WaterElectricGasIndexActivityTest.chooseCity(index, "广东", "广州");
		// Waits until the gas bill row's tag is set after the city change, before querying with
		// it.
		waitFor(() -> index.findViewById(R.id.w_e_g_gas_bill_rv).getTag() != null);
		((CheckBox) index.findViewById(R.id.w_e_g_protocol_check)).setChecked(true);
		WaterElectricGasIndexActivityTest.queryBill(index, R.id.w_e_g_gas_bill_rv, "3300112233", "13908000051");
		// That query saved exactly one account for this member on the stub server.
		assertEquals(1, BillRoutes.rateInfos(m.id).size());

		// 标题栏右侧图标: 缴费账户
		index.getTitleHeaderBar().getmRightImgView().performClick();
		Intent open = shadowOf(index).getNextStartedActivity();
		assertEquals(ThirdPartyHistoryAcountActivity.class.getName(), open.getComponent().getClassName());
		ThirdPartyHistoryAcountActivity history = Robolectric.buildActivity(ThirdPartyHistoryAcountActivity.class, open).setup().get();
		ListView list = history.findViewById(R.id.history_acount_list);
		waitFor(() -> list.getAdapter().getCount() == 1);
		// Builds a fresh row view from the adapter for position 0 rather than reading a laid-out
		// child.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("燃气费", ((TextView) row.findViewById(R.id.pay_type_tv)).getText().toString());
		assertEquals("3300112233", ((TextView) row.findViewById(R.id.pay_acount_tv)).getText().toString());

		// 点账户: 账单页带出收费单位和用户编号, 直接查询
		list.performItemClick(row, 0, 0);
		Intent query = shadowOf(history).getNextStartedActivity();
		WaterElectricGasBillQueryActivity bill = Robolectric.buildActivity(WaterElectricGasBillQueryActivity.class, query).setup().get();
		assertEquals("广州燃气集团", ((TextView) bill.findViewById(R.id.tv_receiver_unit)).getText().toString());
		assertEquals("3300112233", ((EditText) bill.findViewById(R.id.et_user_code)).getText().toString());
		// Querying again leads straight to the pay confirm screen for a 45.00 bill.
		bill.findViewById(R.id.btn_require).performClick();
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(bill).getNextStartedActivity()) != null);
		assertEquals(SimplePayOrderConfirmActivity.class.getName(), next[0].getComponent().getClassName());
		ArrayList<IxdarelPayVo> data = next[0].getParcelableArrayListExtra("data");
		assertEquals(45.0, data.get(0).getOrderAmount(), 0.001);
		assertEquals(18, BillRoutes.order(data.get(0).getOrderGroupId()).getIntValue("orderType"));
		OrderDetailActivity gas = OrderDetailScreen.open(data.get(0).getOrderGroupId());
		assertEquals("收费单位：广州燃气集团", OrderDetailScreen.text(gas, R.id.tv_pay_unit));
		// 同一账户只存一条
		assertEquals(1, BillRoutes.rateInfos(m.id).size());

		// 长按删除
		list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
		// Long press shows a confirm dialog naming the account number and bill type.
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("您确认删除账户为3300112233\n的燃气费历史账户吗？", ((TextView) confirm.findViewById(R.id.TextTip)).getText().toString());
		confirm.findViewById(R.id.confirm).performClick();
		// Deleting runs on the server first; the toast shows once it has succeeded.
		waitFor(() -> "删除历史账户成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, list.getAdapter().getCount());
		// With the list empty, the no-accounts tip shows instead.
		assertEquals(View.VISIBLE, history.findViewById(R.id.no_history_acount_tip).getVisibility());
		assertEquals(0, BillRoutes.rateInfos(m.id).size());
	}
}
