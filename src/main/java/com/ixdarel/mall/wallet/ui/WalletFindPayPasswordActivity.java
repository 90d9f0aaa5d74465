package com.ixdarel.mall.wallet.ui;

import com.ixdarel.mall.common.Eenum;

/**
 * 找回支付密码：填写与添加银行卡相同的持卡人信息并短信验证（HANDLE_FLAG 为 FINDPAYPWD），
 * 验证通过后由 WalletBankCardAddingSMSActivity 进入 WalletModifyPayPasswordStep2Activity 设置新密码。
 */
public class WalletFindPayPasswordActivity extends WalletBankCardAddingActivity {

	@Override
	protected int getHandleFlag() {
		// Only the flag differs, so the bind check is skipped and the SMS page receives
		// FINDPAYPWD.
		return Eenum.RequestAuthenticationType.FINDPAYPWD.getKey();
	}
}
