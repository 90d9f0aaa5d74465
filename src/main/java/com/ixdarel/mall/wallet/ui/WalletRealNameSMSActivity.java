/*
 * Completes real-name authentication by sending the details carried over from the previous screen
 * together with the SMS code the user typed. realNameAuth reads a PostRealNameAuthVO from the
 * intent, attaches the request message id and the code, and posts it. The response code then
 * chooses between success, a no-quick-pay dialog and a generic error dialog. Dialog button clicks
 * come back to this class, which only closes the dialog.
 */
package com.ixdarel.mall.wallet.ui;

import android.app.Dialog;

import com.ixdarel.mall.R;
import com.ixdarel.mall.event.SimpleEvent;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.EpayManager;
import com.ixdarel.mall.utils.CommonTools;
import com.ixdarel.mall.request.wallet.JavaWalletPostRealNameAuthRequest;
import com.ixdarel.mall.response.wallet.JavaWalletPostRealNameAuthResponse;
import com.ixdarel.mall.views.wallet.EtSimpleShowStyle3Dialog;

import de.greenrobot.event.EventBus;

import in.srain.cube.request.FailData;

/**
 * 实名认证
 */
public class WalletRealNameSMSActivity extends WalletHandleValidateActivity implements OnButtonClickListener {

    @Override
    protected void realNameAuth() {
        // The extras must hold a PostRealNameAuthVO under this key; when the intent has no extras,
        // getExtras() returns null and this line throws.
        JavaWalletPostRealNameAuthRequest.PostRealNameAuthVO mPostRealNameAuthVO = (JavaWalletPostRealNameAuthRequest.PostRealNameAuthVO) getIntent().getExtras().getSerializable(
                "PostRealNameAuthVO");
        // reqMsgid comes from the parent class and is passed into the request unchanged.
        mPostRealNameAuthVO.reqMsgid = reqMsgid;
        // Spaces are stripped from the typed code, so "12 34 56" is sent as "123456".
        mPostRealNameAuthVO.yzmcode = mEtValidateCode.getText().toString().replaceAll(" ", "");
        EpayManager.getInstance().postRealNameAuth(this, true, mPostRealNameAuthVO,
                new AsyncJavaCubeHttpModelResponseHandler<JavaWalletPostRealNameAuthResponse>(new OnCubeHttpResultListener<JavaWalletPostRealNameAuthResponse>() {
                    @Override
                    public void onFailure(FailData failData) {
                        getOperation().showMsg("网络异常");
                    }

                    @Override
                    public void onSuccess(JavaWalletPostRealNameAuthResponse mData) {
                        // A response code of "0" counts as success: the result is set to RESULT_OK
                        // and an EXIT SimpleEvent is posted on the default EventBus for its
                        // subscribers.
                        if("0".equals(mData.getRespCode())) {
                            getOperation().showMsg("实名认证成功");
                            setResult(RESULT_OK);
                            EventBus.getDefault().post(new SimpleEvent(SimpleEvent.EXIT));
                        } else if("".equals(mData.getRespCode()) && mData.getRespMsg().equals("未开通手机银行或银联在线支付")) {
                            dialog = CommonTools.getEtRealNameValidateStyle3Dialog(WalletRealNameSMSActivity.this, getString(R.string.wallet_no_quick_pay_title), getString(R.string.wallet_no_quick_pay_tip),
                                    getString(R.string.confirm_dialog_btn_negative),getString(R.string.wallet_dialog_real_confirm));
                            dialog.setOnButtonClickListener(WalletRealNameSMSActivity.this);
                            dialog.show();
                        }  else {
                            EtSimpleShowStyle3Dialog dialog = CommonTools.getEtRealNameValidateStyle3Dialog(WalletRealNameSMSActivity.this, "提示", mData.getRespMsg(),
                                    getString(R.string.confirm_dialog_btn_negative),getString(R.string.wallet_dialog_real_confirm));
                            dialog.setOnButtonClickListener(WalletRealNameSMSActivity.this);
                            dialog.show();
                        }
                    }
                }, this));
    }

    /**
     * Both buttons only dismiss the dialog and leave this screen open.
     */
    @Override
    public void onCancelButtonClick(Dialog mDialog) {
        mDialog.dismiss();
    }

    @Override
    public void onOKButtonClick(Dialog mDialog) {
        mDialog.dismiss();
    }
}
