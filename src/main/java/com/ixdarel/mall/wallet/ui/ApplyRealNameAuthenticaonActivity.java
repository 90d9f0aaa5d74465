/*
 * Reuses the bank card form of WalletBankCardAddingActivity under the real-name flag. Because
 * getHandleFlag is not ADD_BANK_CARD, doNextStep skips the bound-card check and calls this
 * toValidateSMS right after validation. It packs the form into a PostRealNameAuthVO and opens
 * WalletRealNameSMSActivity with the parent's REQUEST_CODE_SMS. The parent's onActivityResult
 * therefore treats a RESULT_OK from that page as success too.
 */
package com.ixdarel.mall.wallet.ui;

import android.os.Bundle;

import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.event.SimpleEvent;
import com.ixdarel.mall.request.wallet.JavaWalletPostRealNameAuthRequest;
import com.ixdarel.mall.utils.Utils;

/**
 * 实名认证：用本人银行卡认证（姓名、身份证、卡号、开户地区、预留手机号，信用卡另填有效期和CVV2），
 * 下一步到 WalletRealNameSMSActivity 输入短信验证码提交认证。认证成功返回 RESULT_OK。
 */
public class ApplyRealNameAuthenticaonActivity extends WalletBankCardAddingActivity {

	@Override
	protected int getHandleFlag() {
		// Also sets the page title, since the parent's initView looks up the type name by this
		// key.
		return Eenum.RequestAuthenticationType.REALNAMEAUTHENTICATION.getKey();
	}

	/** 带着认证信息去短信验证，验证码和 reqMsgid 由短信页补上 */
	@Override
	protected void toValidateSMS() {
		JavaWalletPostRealNameAuthRequest.PostRealNameAuthVO vo = new JavaWalletPostRealNameAuthRequest.PostRealNameAuthVO();
		vo.memberId = memberId;
		vo.realname = mEtRealName.getText().toString().trim();
		vo.certificateNo = mEtIdCard.getText().toString().trim();
		vo.bankAccount = getCardNo();
		if ("1".equals(cardType)) {
			// The month goes through Utils.getInt and is sent as a number string. The
			// two-character year field is sent as cardDay, as in the bank card form.
			vo.cardMonth = String.valueOf(Utils.getInt(mEtCardMonth.getText().toString().trim()));
			vo.cardDay = mEtCardYear.getText().toString().trim();
			vo.cardCvv = mEtCardCvv.getText().toString().trim();
		}
		// areaSelected is non-null here because checkValid requires it. A province without a city
		// sends an empty city.
		vo.payBankProv = areaSelected.getParentArea().getAreaName();
		vo.payBankCity = areaSelected.getChildArea() == null ? "" : areaSelected.getChildArea().getAreaName();
		vo.mobile = mEtMobile.getText().toString().trim();

		Bundle bundle = new Bundle();
		bundle.putSerializable("PostRealNameAuthVO", vo);
		bundle.putInt("HANDLE_FLAG", getHandleFlag());
		bundle.putString("MOBILE", vo.mobile);
		getOperation().startActivityForResult(WalletRealNameSMSActivity.class, bundle, REQUEST_CODE_SMS);
	}

	/**
	 * WalletRealNameSMSActivity 认证成功后发出 EXIT，这时本页也随之关闭，须先设好 RESULT_OK
	 */
	@Override
	public void onEvent(SimpleEvent event) {
		if (event.getMessage() == SimpleEvent.EXIT) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
