/*
 * Final step of changing or resetting the payment password, where the user types the new password
 * a second time to confirm it. doBusiness reads the old password, the new password and a flow flag
 * from the intent extras, and it sets the title from the flag. A text watcher enables submit only
 * once the input has at least six characters. On submit, the input must equal the new password.
 * Then the flag picks one request: a modify request that sends the old password, or a reset
 * request that sends the mobile number and no SMS code. A response code of "0" opens the result
 * screen and finishes this one.
 */
package com.ixdarel.mall.wallet.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.WalletTitleBaseActivity;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.domain.Member;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.EpayManager;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.mall.old.pay.modle.IxdarelPayLoginModle;
import com.ixdarel.mall.utils.CommonTools;
import com.ixdarel.mall.response.user.LoginResult;
import com.ixdarel.mall.response.wallet.JavaWalletPostModifyPayPwdResponse;
import com.ixdarel.mall.response.wallet.JavaWalletPostSetPayPwdResponse;
import com.ixdarel.mall.views.wallet.EtSimpleShowStyle3Dialog;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import in.srain.cube.request.FailData;

public class WalletModifyPayPasswordStep3Activity extends WalletTitleBaseActivity {

    @ViewInject(R.id.btn_submit)
    private Button mBtnSubmit;
    @ViewInject(R.id.et_new_pay_psd)
    private EditText mEtCurrentPayPsd;

    /**
     * The new password entered on the previous step, from the PAY_PSD extra; the confirmation text
     * must equal it exactly.
     */
    private String newPayPsd = "";
    private String oldPwd;
    private Member mMember;
    /**
     * Compared with FINDPAYPWD's key to choose between the reset and modify branches; it keeps -1
     * when the HANDLE_FLAG extra is absent.
     */
    private int handleFlag = -1;
    private String mobile;
    private IxdarelPayLoginModle modle;


    @Override
    protected boolean setAddToStack() {
        return true;
    }

    @Override
    public void doBusiness(Context context) {
        // Expects a logged-in user, because the member read here supplies the id for the modify
        // request and the mobile number for the reset request.
        LoginResult lresult = UserManager.getInstance().getLoginUser();
        mMember = lresult.getMemberVO();
         if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("OLD_PWD")) {
            oldPwd = getIntent().getExtras().getString("OLD_PWD");
        }
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("PAY_PSD")) {
            newPayPsd = getIntent().getExtras().getString("PAY_PSD");
        }
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("HANDLE_FLAG")) {
            handleFlag = getIntent().getExtras().getInt("HANDLE_FLAG");
        }
        // The title follows the same flag test that doSubmit later uses to pick the request.
        if (handleFlag != Eenum.RequestAuthenticationType.FINDPAYPWD.getKey()) {
            setHeaderTitle(getString(R.string.title_modpaypwd_activity));
        } else {
            setHeaderTitle(getString(R.string.wallet_forget_pay_password));
        }
        String loginData = IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance_2()).getLoginData();
        modle=new IxdarelPayLoginModle(loginData);
        mobile=  modle.getMobileNum();
        // The watcher is attached only after the views are injected, and initView must run first
        // for mEtCurrentPayPsd to be non-null.
        mEtCurrentPayPsd.addTextChangedListener(mTextWatcher);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_wallet_modify_pay_password_step3);
        ViewUtils.inject(this);
    }


    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String passWord = mEtCurrentPayPsd.getText().toString();
            // Example: "12345" has length 5 and disables submit, while "123456" enables it; there
            // is no upper limit here.
            if (passWord.length() < 6) {
                mBtnSubmit.setEnabled(false);
            } else {
                mBtnSubmit.setEnabled(true);
            }
        }
    };


      private void postModifyPayPwd() {
        // Sends the member id, the old password, the new password from the previous step and the
        // confirmation text, in that order.
        EpayManager.getInstance().walletModifyPayPwd(this, true, mMember.getId(), oldPwd,newPayPsd,
                mEtCurrentPayPsd.getText().toString(), new AsyncJavaCubeHttpModelResponseHandler<>(new OnCubeHttpResultListener<JavaWalletPostModifyPayPwdResponse>() {
                    @Override
                    public void onSuccess(JavaWalletPostModifyPayPwdResponse data) {
                        // "0" is the only code treated as success; the flag is forwarded so the
                        // result screen knows which flow finished.
                        if ("0".equals(data.getRespCode())) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("HANDLE_FLAG", handleFlag);
                            getOperation().startActivity(WalletSecurityResultActivity.class, bundle);
                            WalletModifyPayPasswordStep3Activity.this.finish();
                        } else {
                            // Any other code shows the server's own message and leaves the user on
                            // this screen to retry.
                            getOperation().showMsg(data.getRespMsg());
                        }
                        // Runs after every response, undoing the disable done in doSubmit.
                        mBtnSubmit.setEnabled(true);
                    }

                    @Override
                    public void onFailure(FailData failData) {
                        // A transport failure only re-enables the button, so the user can
                        // resubmit; no message is shown from here.
                        mBtnSubmit.setEnabled(true);
                    }
                }, this));
    }

    private void postSetPayPwdWithoutSMSCode() {
        // The reset branch identifies the user by mobile number instead of member id and sends no
        // old password.
        EpayManager.getInstance().postSetPayPwdWithoutSMSCode(this, true, mMember.getMobile(), newPayPsd,
                mEtCurrentPayPsd.getText().toString(), new AsyncJavaCubeHttpModelResponseHandler<>(new OnCubeHttpResultListener<JavaWalletPostSetPayPwdResponse>() {
                    @Override
                    public void onSuccess(JavaWalletPostSetPayPwdResponse data) {
                        if ("0".equals(data.getRespCode())) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("HANDLE_FLAG", handleFlag);
                            getOperation().startActivity(WalletSecurityResultActivity.class, bundle);
                            WalletModifyPayPasswordStep3Activity.this.finish();
                        } else {
                            getOperation().showMsg(data.getRespMsg());
                        }
                        mBtnSubmit.setEnabled(true);
                    }

                    @Override
                    public void onFailure(FailData failData) {
                        mBtnSubmit.setEnabled(true);
                    }
                }, this));
    }


    @OnClick(R.id.btn_submit)
    private void doSubmit(View view) {
        if (checkValid()) {
            // Disabled before the request goes out so repeated taps can't send duplicates; both
            // callbacks turn it back on.
            mBtnSubmit.setEnabled(false);
            // FINDPAYPWD selects the reset request, and every other flag value, including the
            // default -1, selects the modify request.
            if (handleFlag != Eenum.RequestAuthenticationType.FINDPAYPWD.getKey()) {
                postModifyPayPwd();
            } else {
                postSetPayPwdWithoutSMSCode();
            }
        }
    }




    private boolean checkValid() {
        boolean result = true;
        // An exact, case- and whitespace-sensitive comparison with the password from the previous
        // step.
        if (!mEtCurrentPayPsd.getText().toString().equals(newPayPsd)) {
            EtSimpleShowStyle3Dialog mEtRealNameValidateStyle3Dialog = CommonTools.
                    getEtRealNameValidateStyle3Dialog(this,getString(R.string.wallet_retset_pay_password_title),
                            getString(R.string.wallet_psd_no_equal_tip),getString(R.string.confirm_dialog_btn_negative),
                            getString(R.string.wallet_dialog_real_confirm));
            mEtRealNameValidateStyle3Dialog.show();
            // Both button handlers are empty, so the dialog only reports the mismatch and leads to
            // no further action.
            mEtRealNameValidateStyle3Dialog.setOnButtonClickListener(new OnButtonClickListener() {
                @Override
                public void onCancelButtonClick(Dialog dialog) {

                }

                @Override
                public void onOKButtonClick(Dialog dialog) {

                }
            });
            // On a mismatch no request is sent, and the submit button keeps its enabled state.
            result = false;
        }
        return result;
    }

}
