/*
 * Checks the wallet page inside the main screen, opened with the pay extra, against the stub
 * server. A member without an account is sent to account opening and, once the account exists,
 * asked for a pay password. A seeded member sees name, balance, record count and the newest four
 * records, and each button starts its screen. Without a pay password, withdraw and transfer lead
 * to setting one, and when signed out a tap opens login. next waits for the next started intent
 * and keeps the one that ended the wait.
 */
package com.ixdarel.mall.wallet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.MainAct;
import com.ixdarel.mall.activity.member.LoginActivity;
import com.ixdarel.mall.views.wallet.EtSimpleShowStyle3Dialog;
import com.ixdarel.mall.wallet.WalletCreateAccountActivity;
import com.ixdarel.mall.wallet.WalletTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.WalletSeed;

public class WalletFragmentTest extends WalletTest {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Intent next(Activity a) {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	@Test
	public void newMemberOpensTheWalletAndIsAskedForAPayPassword() {
		State.Member m = login("13905000001", "secret5");
		// The controller is kept so the page can be paused and resumed after the account is
		// opened.
		ActivityController<MainAct> page = Robolectric.buildActivity(MainAct.class, new Intent().putExtra("pay", true)).setup();
		MainAct a = page.get();
		// 没有钱包账户: 点任一按钮先登录钱包, 再打开开户页
		a.findViewById(R.id.chongzhi).performClick();
		Intent open = next(a);
		assertEquals(WalletCreateAccountActivity.class.getName(), open.getComponent().getClassName());
		WalletCreateAccountActivity create = Robolectric.buildActivity(WalletCreateAccountActivity.class, open).setup().get();
		create.findViewById(R.id.btn_submit).performClick();
		// The opening screen finishes once the server has created the account.
		waitFor(create::isFinishing);
		assertEquals("钱包开通成功", ShadowToast.getTextOfLatestToast());
		assertTrue(WalletSeed.hasAccount(m));

		// 回到钱包页: 登录钱包, 提示设置支付密码
		page.pause().resume();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof EtSimpleShowStyle3Dialog);
		assertEquals("账户:13905000001", text(a, R.id.pay_accountphone));
		assertEquals("未实名认证", text(a, R.id.pay_accountname));
		assertEquals("¥0.00", text(a, R.id.pay_totalamount));
		Dialog d = ShadowDialog.getLatestDialog();
		// Confirming the pay-password prompt starts the setting screen.
		d.findViewById(R.id.btn_confirm).performClick();
		assertEquals(WalletPayPsdSettingActivity.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void showsTheBalanceAndTheLastFourRecords() {
		State.Member m = login("13905000002", "secret5");
		WalletSeed.account(m, "张三", "500101199001011234", "135790", "1234.50");
		// Five recharges of 100 to 500 are followed by one outgoing 66, six records in all, so the
		// count reads 6 and the newest, -66.00, is the first row after the header.
		for (int i = 1; i <= 5; i++) WalletSeed.record(m, "0", "0", i + "00");
		WalletSeed.record(m, "2", "1", "66");
		MainAct a = walletPage();
		// The count text appears only once the records are read, so the checks after it wait on
		// it.
		waitFor(() -> text(a, R.id.record_count_tv).startsWith("查看全部("));
		assertEquals("张三", text(a, R.id.pay_accountname));
		assertEquals("1234.50元", text(a, R.id.can_balance));
		assertEquals("查看全部(6)", text(a, R.id.record_count_tv));
		ListView list = a.findViewById(R.id.etongpay_homelist);
		// 头、4 条记录、脚
		assertEquals(6, list.getAdapter().getCount());
		TextView first = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.amount);
		assertEquals("-66.00", first.getText().toString());

		// 按钮: 充值、提现(带可提现余额)、转账、银行卡、全部记录 (walletPage 已等到支付密码状态查回)
		a.findViewById(R.id.chongzhi).performClick();
		assertEquals(IxdarelPayRechargeActivity.class.getName(), next(a).getComponent().getClassName());
		a.findViewById(R.id.tixian).performClick();
		Intent cash = next(a);
		assertEquals(IxdarelPayCashActivity.class.getName(), cash.getComponent().getClassName());
		// Withdraw gets the payable balance as displayed text, unit included.
		assertEquals("1234.50元", cash.getStringExtra("totalAmount"));
		a.findViewById(R.id.zhuanzhang).performClick();
		assertEquals(IxdarelPayTransferActivity.class.getName(), next(a).getComponent().getClassName());
		a.findViewById(R.id.yinhangka).performClick();
		assertEquals(AccountWalletBankCardsActivity.class.getName(), next(a).getComponent().getClassName());
		a.findViewById(R.id.all_record).performClick();
		assertEquals(PayRecordListActivity.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void withoutAPayPasswordWithdrawAndTransferLeadToSettingIt() {
		WalletSeed.account(login("13905000003", "secret5"), "", "", null, "0");
		MainAct a = walletPage();
		// The prompt is left unanswered, and each tap still routes to the setting screen.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof EtSimpleShowStyle3Dialog);
		a.findViewById(R.id.tixian).performClick();
		assertEquals(WalletPayPsdSettingActivity.class.getName(), next(a).getComponent().getClassName());
		a.findViewById(R.id.zhuanzhang).performClick();
		assertEquals(WalletPayPsdSettingActivity.class.getName(), next(a).getComponent().getClassName());
	}

	@Test
	public void signedOutTapsOpenLogin() {
		// Nobody is logged in here, so the tap goes to login before anything else.
		MainAct a = Robolectric.buildActivity(MainAct.class, new Intent().putExtra("pay", true)).setup().get();
		a.findViewById(R.id.chongzhi).performClick();
		assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
	}
}
