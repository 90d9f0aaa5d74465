/*
 * Finishes adding a bank card once the user enters the SMS code, filling addBankCard from the
 * validation flow inherited from WalletHandleValidateActivity. It takes the request object passed
 * in the launching intent, adds the message id and the entered code, and posts it through
 * EpayManager. A success response either continues to the second step of the find-payment-password
 * flow or returns RESULT_OK to the caller. Other responses open a dialog whose buttons only
 * dismiss it.
 */
package com.ixdarel.mall.wallet.ui;

import android.app.Dialog;
import android.os.Bundle;

import com.ixdarel.mall.R;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.EpayManager;
import com.ixdarel.mall.utils.CommonTools;
import com.ixdarel.mall.request.wallet.JavaWalletBankCardAddingRequest;
import com.ixdarel.mall.response.wallet.JavaWalletBankCardAddingResponse;
import com.ixdarel.mall.views.wallet.EtSimpleShowStyle3Dialog;

import in.srain.cube.request.FailData;

/**
 * Description : 添加银行卡
 */
public class WalletBankCardAddingSMSActivity extends WalletHandleValidateActivity implements OnButtonClickListener {

    @Override
    protected void addBankCard() {
        Bundle extras = getIntent().getExtras();
        // Expects the launching intent to carry the prepared request under "PostBankCardAddingAO";
        // only reqMsgId and validateCode are filled in here.
        JavaWalletBankCardAddingRequest.PostBankCardAddingAO mPostBankCardAddingAO = (JavaWalletBankCardAddingRequest.PostBankCardAddingAO) extras.getSerializable("PostBankCardAddingAO");
        mPostBankCardAddingAO.reqMsgId = reqMsgid;
        // Spaces are stripped from the typed code, so "12 34 56" is sent as "123456".
        mPostBankCardAddingAO.validateCode = mEtValidateCode.getText().toString().replaceAll(" ", "");
        EpayManager.getInstance().postBankCardAdding(this, true,
                mPostBankCardAddingAO, new AsyncJavaCubeHttpModelResponseHandler<JavaWalletBankCardAddingResponse>(
                        new OnCubeHttpResultListener<JavaWalletBankCardAddingResponse>() {

                            @Override
                            public void onFailure(FailData failData) {
                                getOperation().showMsg("网络异常");
                            }

                            @Override
                            public void onSuccess(JavaWalletBankCardAddingResponse data) {

                                // Only the response code "0" counts as success.
                                if ("0".equals(data.getRespCode())) {
                                    getOperation().showMsg("绑定银行卡成功");
                                    int sourceFlag = getIntent().getExtras().getInt(
                                            "HANDLE_FLAG");
                                    // "HANDLE_FLAG" records which flow opened this screen; when it
                                    // equals the FINDPAYPWD key, the flag is passed on and the
                                    // password flow continues at step 2 instead of returning a
                                    // result.
                                    if (Eenum.RequestAuthenticationType.FINDPAYPWD.getKey() == sourceFlag) {
                                        Bundle mBundle = new Bundle();
                                        mBundle.putInt("HANDLE_FLAG", Eenum.RequestAuthenticationType.FINDPAYPWD.getKey());
                                        getOperation().startActivity(WalletModifyPayPasswordStep2Activity.class,
                                                mBundle);
                                        finish();
                                    } else {
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                } else if ("".equals(data.getRespCode()) && data.getRespMsg().equals("未开通手机银行或银联在线支付")) {
                                    dialog = CommonTools.getEtRealNameValidateStyle3Dialog(
                                            WalletBankCardAddingSMSActivity.this, getString(R.string.wallet_no_quick_pay_title),
                                            getString(R.string.wallet_no_quick_pay_tip),
                                            getString(R.string.confirm_dialog_btn_negative),
                                            getString(R.string.wallet_dialog_real_confirm));
                                    dialog.setOnButtonClickListener(WalletBankCardAddingSMSActivity.this);
                                    dialog.show();
                                } else {
                                    // Any other failure shows the server's own message in a local
                                    // dialog.
                                    EtSimpleShowStyle3Dialog dialog = CommonTools.getEtRealNameValidateStyle3Dialog(WalletBankCardAddingSMSActivity.this,
                                            "提示", data.getRespMsg(),
                                            getString(R.string.confirm_dialog_btn_negative),
                                            getString(R.string.wallet_dialog_real_confirm));
                                    dialog.setOnButtonClickListener(WalletBankCardAddingSMSActivity.this);
                                    dialog.show();
                                }
                            }
                        }, this));
    }

    /**
     * Both dialog buttons only close the dialog, so the user stays on this screen and can try
     * again.
     */
    @Override
    public void onCancelButtonClick(Dialog dialog) {
        dialog.dismiss();

    }

    @Override
    public void onOKButtonClick(Dialog dialog) {
        dialog.dismiss();
    }
}
