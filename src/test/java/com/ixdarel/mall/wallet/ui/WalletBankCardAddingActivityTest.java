/*
 * Checks adding a card from the cashier desk entry (isFromPayStatus). fill opens the form, waits
 * for the prefilled mobile, types a card number, answers the area picker directly and waits for
 * the card type lookup. A credit card number brings up the extra expiry and CVV fields, whose
 * expiry is validated before the SMS screen opens, and the SMS screen's code then binds the card
 * on the stub server. A number the server already holds for the member is refused with a toast,
 * and the form stays open.
 */
package com.ixdarel.mall.wallet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.ixdarel.mall.R;
import com.ixdarel.mall.wallet.WalletTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.WalletSeed;

/** Adding a quick-pay card with an SMS code, as the cashier desk opens it. */
public class WalletBankCardAddingActivityTest extends WalletTest {

	private static WalletBankCardAddingActivity fill(State.Member m, String card) {
		WalletBankCardAddingActivity a = Robolectric.buildActivity(WalletBankCardAddingActivity.class,
				new Intent().putExtra("isFromPayStatus", true)).setup().get();
		waitFor(() -> m.mobile.equals(((EditText) a.findViewById(R.id.et_mobile)).getText().toString()));
		((EditText) a.findViewById(R.id.et_bank_card_number)).setText(card);
		a.findViewById(R.id.rl_switch_city).performClick();
		// The picker's intent is taken off the start list and answered at once with a prepared
		// area.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, area("重庆", "重庆市"));
		waitFor(() -> a.cardType != null);
		return a;
	}

	@Test
	public void addsACreditCardForQuickPayWithAnSmsCode() {
		State.Member m = member("13905000131", "蒋七", "135790", "0");
		WalletBankCardAddingActivity a = fill(m, "5240471234567890");
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_credit_card_info).getVisibility());
		((EditText) a.findViewById(R.id.et_card_month)).setText("13");
		a.findViewById(R.id.btn_next_step).performClick();
		// With month 13 and no year yet, the expiry check refuses the tap.
		assertEquals("请输入正确的信用卡有效期", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.et_card_month)).setText("08");
		((EditText) a.findViewById(R.id.et_card_year)).setText("29");
		((EditText) a.findViewById(R.id.et_card_cvv)).setText("123");
		a.findViewById(R.id.btn_next_step).performClick();
		Intent[] sms = new Intent[1];
		// The SMS screen starts only after the card details are accepted, so its intent is waited
		// for and kept, for handing its result back later.
		waitFor(() -> (sms[0] = shadowOf(a).getNextStartedActivity()) != null);
		WalletBankCardAddingSMSActivity s = Robolectric.buildActivity(WalletBankCardAddingSMSActivity.class, sms[0]).setup().get();
		s.findViewById(R.id.btn_request_validate_code).performClick();
		// reqMsgid being set means the code request was answered, so the server now holds a code
		// for the mobile.
		waitFor(() -> s.reqMsgid != null);
		((EditText) s.findViewById(R.id.et_validate_code)).setText(server().state.sms.get(m.mobile));
		s.findViewById(R.id.btn_next_step).performClick();
		waitFor(s::isFinishing);
		assertEquals("绑定银行卡成功", ShadowToast.getTextOfLatestToast());
		// The SMS screen's result code is handed back to the form by hand, and the form then sets
		// RESULT_OK.
		shadowOf(a).receiveResult(sms[0], shadowOf(s).getResultCode(), null);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		JSONObject card = WalletSeed.cards(m).get(0);
		assertEquals("1", card.getString("cardType"));
		assertEquals("2", card.getString("payType"));
	}

	@Test
	public void aCardAlreadyBoundIsRefused() {
		State.Member m = member("13905000132", "蒋七", "135790", "0");
		// The same number is bound in advance so that adding it again meets a refusal, which
		// arrives as a toast without any SMS step.
		WalletSeed.card(m, "6222021234567890", "蒋七", false);
		WalletBankCardAddingActivity a = fill(m, "6222021234567890");
		a.findViewById(R.id.btn_next_step).performClick();
		waitFor(() -> "该银行卡已绑定".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
	}
}
