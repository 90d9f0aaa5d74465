/*
 * Verification-code step for deleting a wallet bank card, built on WalletHandleValidateActivity.
 * That parent supplies the tip text, the code field, the next-step button and reqMsgid, and this
 * class overrides its deleBankCard hook. On a successful delete it clears any stored last-used
 * recharge or cash card that has the deleted account, then returns RESULT_OK to its caller.
 */
package com.ixdarel.mall.wallet.ui;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ixdarel.mall.R;
import com.ixdarel.mall.domain.AccountWalletBankCardVO;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.manager.WalletBankManager;
import com.ixdarel.mall.response.MostResult;
import com.ixdarel.mall.response.user.LoginResult;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.storage.PreferencesUtils;

import in.srain.cube.request.FailData;

public class AccountWalletDelBankCardActivity extends WalletHandleValidateActivity{
    private AccountWalletBankCardVO bank;
    private LoginResult mloginResult = UserManager.getInstance().getLoginUser();

    @Override
    public void initView() {
        super.initView();
        setHeaderTitle(R.string.title_del_bank_card_validate);
        mTvTip.setText("请输入删除银行卡验证码:");
        mBtnNextStep.setText(R.string.confirm_tip);
    }

    @Override
    public void doBusiness(Context mContext) {
        super.doBusiness(mContext);
        // The card to delete comes from the "bankvo" extra. deleBankCard dereferences it, so the
        // extra must be present.
        bank = (AccountWalletBankCardVO) getIntent().getSerializableExtra("bankvo");
    }


    @Override
    protected void deleBankCard() {
        hideKeyboardForCurrentFocus();
        showProgress();
        // The button is disabled while the request is pending to block repeat submissions. Both
        // callbacks re-enable it.
        mBtnNextStep.setEnabled(false);
        // Spaces are stripped from the entered code. A payType of "2" is sent as "1", and any
        // other value, including null, is sent as "0".
        WalletBankManager.getInstance().delWalletBankCards(this, mloginResult.getMemberVO().getId(),
                bank.getMobileNum(), mEtValidateCode.getText().toString().replaceAll(" ", ""),
                reqMsgid, bank.getBankAccount(), "2".equals(bank.getPayType()) ? "1" : "0",
                new OnCubeHttpResultListener<MostResult>() {
                    @Override
                    public void onFailure(FailData failData) {
                        cancelProgress();
                        mBtnNextStep.setEnabled(true);
                    }

                    @Override
                    public void onSuccess(MostResult data) {
                        if ("0".equals(data.getRespCode())) {
                            String lastRechargeBank = PreferencesUtils.getString(AccountWalletDelBankCardActivity.this, "LAST_RECHARGE_BANK");
                            String lastCashBank = PreferencesUtils.getString(AccountWalletDelBankCardActivity.this, "LAST_CASH_BANK");
                            // The saved preference holds a card as JSON. If that card's account
                            // matches the deleted one, the entry is set to null so it no longer
                            // points at a removed card.
                            if (StringUtils.isNotBlank(lastRechargeBank) && bank.getBankAccount().trim().
                                    equals(JSON.parseObject(lastRechargeBank, AccountWalletBankCardVO.class).getBankAccount().trim())){
                                PreferencesUtils.putString(AccountWalletDelBankCardActivity.this, "LAST_RECHARGE_BANK", null);
                            }
                            if (StringUtils.isNotBlank(lastCashBank) && bank.getBankAccount().
                                    equals(JSON.parseObject(lastCashBank, AccountWalletBankCardVO.class).getBankAccount())){
                                PreferencesUtils.putString(AccountWalletDelBankCardActivity.this, "LAST_CASH_BANK", null);
                            }
                            // A caller waiting for a result, such as the card list started with a
                            // request code, reloads when it sees RESULT_OK.
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                        // For a non-"0" respCode the screen stays open and the button becomes
                        // usable again.
                        cancelProgress();
                        mBtnNextStep.setEnabled(true);
                    }
                });
    }
}
