/*
 * Drives the wallet real-name check from the form to the SMS step against the stub server. fillIn
 * types the name, id and card, answers the area picker with a prepared result, waits for the card
 * type lookup, moves on to the SMS screen and requests a code. The tests then enter the right
 * code, a wrong one, or leave the form invalid, and check the toasts, dialogs, activity results
 * and what the server stored. texts and collect flatten every TextView in a dialog, so a message
 * can be found without knowing its layout ids.
 */
package com.ixdarel.mall.wallet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.unionpaytransfer.CitySelectActivity;
import com.ixdarel.mall.wallet.WalletTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.WalletSeed;

public class ApplyRealNameAuthenticaonActivityTest extends WalletTest {

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The form (as the account settings open it) filled in and sent on to the SMS step; returns that step. */
	private static WalletRealNameSMSActivity fillIn(State.Member m, ApplyRealNameAuthenticaonActivity a, String card) {
		// The prefilled mobile shows the screen has loaded the member's data before anything is
		// typed into it.
		waitFor(() -> m.mobile.equals(((EditText) a.findViewById(R.id.et_mobile)).getText().toString()));
		type(a, R.id.et_real_name, "李四");
		type(a, R.id.et_id_card, ID_CARD);
		type(a, R.id.et_bank_card_number, card);
		a.findViewById(R.id.rl_switch_city).performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(CitySelectActivity.class.getName(), pick.getComponent().getClassName());
		// The picker itself never runs; its result is handed straight back, built by area.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, area("重庆", "重庆市"));
		assertEquals("重庆重庆市", ((TextView) a.findViewById(R.id.tv_city)).getText().toString());
		// The next step depends on the card type found for the number, so the tap waits until that
		// lookup has filled cardType.
		waitFor(() -> a.cardType != null);
		a.findViewById(R.id.btn_next_step).performClick();
		Intent sms = shadowOf(a).getNextStartedActivity();
		assertEquals(WalletRealNameSMSActivity.class.getName(), sms.getComponent().getClassName());
		WalletRealNameSMSActivity s = Robolectric.buildActivity(WalletRealNameSMSActivity.class, sms).setup().get();
		s.findViewById(R.id.btn_request_validate_code).performClick();
		// The code counts as sent once the server holds one for this mobile and the button is
		// disabled, with a countdown label that starts with the re-request text.
		waitFor(() -> server().state.sms.containsKey(m.mobile) && !s.findViewById(R.id.btn_request_validate_code).isEnabled()
				&& ((TextView) s.findViewById(R.id.btn_request_validate_code)).getText().toString().startsWith("重新获取"));
		return s;
	}

	@Test
	public void passesTheRealNameCheckWithOwnCardAndSmsCode() {
		State.Member m = member("13905000021", "", null, "0");
		ApplyRealNameAuthenticaonActivity a = Robolectric.buildActivity(ApplyRealNameAuthenticaonActivity.class).setup().get();
		WalletRealNameSMSActivity s = fillIn(m, a, "6222021234567890");
		// The code the server stored for this mobile is the one it accepts.
		type(s, R.id.et_validate_code, server().state.sms.get(m.mobile));
		s.findViewById(R.id.btn_next_step).performClick();
		waitFor(a::isFinishing);
		assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertTrue(s.isFinishing());
		assertEquals("李四", WalletSeed.realName(m));
		JSONObject card = WalletSeed.cards(m).get(0);
		assertEquals("中国工商银行", card.getString("bankName"));
		assertEquals("2", card.getString("payType"));

		// 钱包页随之显示实名
		TextView name = walletPage().findViewById(R.id.pay_accountname);
		waitFor(() -> "李四".equals(name.getText().toString()));
	}

	@Test
	public void aWrongCodeIsRefusedInADialog() {
		State.Member m = member("13905000022", "", null, "0");
		ApplyRealNameAuthenticaonActivity a = Robolectric.buildActivity(ApplyRealNameAuthenticaonActivity.class).setup().get();
		WalletRealNameSMSActivity s = fillIn(m, a, "6228481234567890");
		String code = server().state.sms.get(m.mobile);
		// Any code other than the stored one is wrong. Choosing between two fixed codes guarantees
		// a mismatch even when the stored code happens to be "000000".
		type(s, R.id.et_validate_code, code.equals("000000") ? "111111" : "000000");
		s.findViewById(R.id.btn_next_step).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog()).contains("短信验证码错误"));
		assertFalse(a.isFinishing());
		// An empty real name on the server shows that the check did not pass.
		assertEquals("", WalletSeed.realName(m));
	}

	@Test
	public void formIsCheckedBeforeTheSmsStep() {
		member("13905000023", "", null, "0");
		ApplyRealNameAuthenticaonActivity a = Robolectric.buildActivity(ApplyRealNameAuthenticaonActivity.class).setup().get();
		type(a, R.id.et_real_name, "李四");
		// This id differs from ID_CARD only in its last character, so the check-digit test rejects
		// it before the card number is looked at.
		type(a, R.id.et_id_card, "500101199001011234");
		a.findViewById(R.id.btn_next_step).performClick();
		assertEquals("身份证号码校验位错误，不是合法的身份证号码", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_id_card, ID_CARD);
		// An 11-digit number fails the card check. The 16-digit number after it passes, and its
		// lookup is awaited, which leaves only the missing area to report.
		type(a, R.id.et_bank_card_number, "62220212345");
		a.findViewById(R.id.btn_next_step).performClick();
		assertEquals("请输入正确的银行卡号", ShadowToast.getTextOfLatestToast());
		type(a, R.id.et_bank_card_number, "6222021234567891");
		waitFor(() -> a.cardType != null);
		a.findViewById(R.id.btn_next_step).performClick();
		assertEquals("请选择开户地区", ShadowToast.getTextOfLatestToast());
	}

	/** Every text shown in the dialog. */
	static String texts(Dialog d) {
		StringBuilder sb = new StringBuilder();
		// Starting from the decor view covers the title, the message and the buttons alike.
		collect(d.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		// The newline after each text keeps the texts of adjacent views from running together.
		if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup) {
			// The walk is depth first over all children; buttons are TextViews too, so their
			// labels are collected as well.
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
		}
	}
}
