/*
 * Sets the first payment password after SMS verification. On start it registers a top-priority SMS
 * receiver that writes incoming text into the code field. It also builds a tip that shows the
 * masked mobile number, with a clickable span that presses the send button. Sending a code
 * disables the button, requests a code for the logged-in user's mobile, and on success starts a
 * 90-second countdown that re-enables the button. Submitting validates both password fields and
 * the code, then sends them with spaces removed. Success returns RESULT_OK and back press returns
 * RESULT_CANCELED. A shared isLoading flag allows only one request at a time across both calls.
 */
package com.ixdarel.mall.wallet.ui;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.WalletTitleBaseActivity;
import com.ixdarel.mall.domain.Member;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.EpayManager;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.receivers.SMSBroadcaseReceiver;
import com.ixdarel.mall.response.user.LoginResult;
import com.ixdarel.mall.response.wallet.JavaWalletGetMsgResponse;
import com.ixdarel.mall.response.wallet.JavaWalletPostSetPayPwdResponse;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.data.ObjectUtils;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.hint.toast.T;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import in.srain.cube.request.FailData;

import java.util.Timer;
import java.util.TimerTask;

public class WalletPayPsdSettingActivity extends WalletTitleBaseActivity {

    @ViewInject(R.id.et_wallet_pay_password_firstly)
    private EditText mEtPayPasswordFirstLy;
    @ViewInject(R.id.et_wallet_pay_password_secondly)
    private EditText mEtPayPasswordSecondly;
    @ViewInject(R.id.et_mobile_validate_code)
    private EditText mEtValidateCode;
    @ViewInject(R.id.tv_phone_tip)
    private TextView mTvPhoneTip;
    @ViewInject(R.id.btn_request_validate_code)
    private Button mBtnSendMsg;
    @ViewInject(R.id.btn_obtain)
    private Button mBtnObtain;


    /**
     * Registered in doBusiness and unregistered in onDestroy, so it only fills the code field
     * while this screen exists.
     */
    private SMSBroadcaseReceiver mSMSBroadcaseReceiver;
    private Timer timer;
    /**
     * Seconds left in the resend countdown; the timer thread changes it only through
     * runOnUiThread.
     */
    private int count;
    private Member mMember;
    /**
     * Shared by getMsg and postSetPayPsd, so while either request is pending the other one does
     * nothing.
     */
    private boolean isLoading = false;


    @Override
    public void doBusiness(Context context) {
        initSMSReceiver();
        LoginResult lresult = UserManager.getInstance().getLoginUser();
        if (!ObjectUtils.isEmpty(lresult)) {
            mMember = lresult.getMemberVO();
        }
        // The tip text is followed by the masked form of the member's mobile, so the full number
        // is never shown.
        SpannableString ss = new SpannableString(getString(R.string.wallet_mobile_validate_code_input_tips) + Utils.maskMobile(mMember.getMobile()));
        ClickableSpan customizedClickableSpan = new CustomizedClickableSpan();
        // The span covers characters 2 through 6 of the combined string, whatever the tip text is.
        // INCLUSIVE_EXCLUSIVE means text inserted at index 2 joins the span, while text inserted
        // at index 7 does not.
        ss.setSpan(customizedClickableSpan, 2, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvPhoneTip.setText(ss);
    }


    @Override
    public void initView() {
        setHeaderTitle(R.string.title_pay_psd_setting);
        setContentView(R.layout.activity_wallet_set_paypassword);
        ViewUtils.inject(this);
        forceShowKeyboard();
    }


    private void initSMSReceiver() {
        mSMSBroadcaseReceiver = new SMSBroadcaseReceiver();
        IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        // The highest priority lets this receiver get the ordered SMS broadcast before receivers
        // with lower priority.
        intentFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(mSMSBroadcaseReceiver, intentFilter);
        mSMSBroadcaseReceiver.setMessageListener(new SMSBroadcaseReceiver.MessageListener() {
            @Override
            public void onReceived(String msg) {
                // Whatever string the receiver passes is written into the code field as-is; any
                // extraction of the code happens inside the receiver.
                mEtValidateCode.setText(msg);
            }
        });
    }


    private void getMsg() {
        if (UserManager.getInstance().isCheckLogin()){
            Member user = UserManager.getInstance().getLoginUser().getMemberVO();
            // If a request is already pending, the send button is re-enabled and no second request
            // is made.
            if (!isLoading) {
                if (!Utils.isNetworkAvailable(WalletPayPsdSettingActivity.this)) {
                    getOperation().showMsg(getString(R.string.network_exception));
                    // No request was started, so the send button is turned back on to let the user
                    // retry.
                    isLoading = false;
                    mBtnSendMsg.setEnabled(true);
                } else {
                    isLoading = true;
                    showProgress(true);
                    // Requests a code for the logged-in user's own mobile with a fixed "2"
                    // argument, and shows a progress indicator until a callback cancels it.
                    EpayManager.getInstance().getMsg(this, true, "2", user.getMobile(), new AsyncJavaCubeHttpModelResponseHandler<>(new OnCubeHttpResultListener<JavaWalletGetMsgResponse>() {
                        @Override
                        public void onFailure(FailData failData) {
                            isLoading = false;
                            getOperation().showMsg("网络异常");
                            cancelProgress();
                            mBtnSendMsg.setEnabled(true);
                            mBtnObtain.setEnabled(true);
                        }

                        @Override
                        public void onSuccess(JavaWalletGetMsgResponse data) {
                            isLoading = false;
                            cancelProgress();
                            if ("0".equals(data.getRespCode())) {
                                // The send button stays disabled on success; only the countdown
                                // turns it back on.
                                mBtnSendMsg.setEnabled(false);
                                mBtnObtain.setEnabled(true);
                                smsCountDown();
                            } else {
                                // On a server error code the send button is re-enabled at once, so
                                // the user can ask for a code again.
                                mBtnSendMsg.setEnabled(true);
                                mBtnObtain.setEnabled(true);
                            }
                        }
                    }, this));
                }
            } else {
                mBtnSendMsg.setEnabled(true);
            }
        } else {
            mBtnSendMsg.setEnabled(true);
        }

    }

    @OnClick(R.id.btn_request_validate_code)
    private void doSendMsg(View view) {
        // Disabling comes first because checkValid(1) passes only when the send button is
        // disabled. A tap therefore disables the button, the check returns true, and getMsg runs.
        mBtnSendMsg.setEnabled(false);
        if (checkValid(1)) {
            getMsg();
        }
    }

    private void smsCountDown() {
        // A new Timer is created for each successful code request, replacing the reference to the
        // old one.
        timer = new Timer();
        count = 90;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on a background thread, so the views and the counter are changed
                // on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The counter is decremented before it is shown, so the first tick after
                        // one second shows 89. After 90 ticks, about 90 seconds, it reaches 0, and
                        // the button is re-enabled and the timer stops.
                        count--;
                        mBtnSendMsg.setText("重新获取(" + count + ")");
                        if (count <= 0) {
                            mBtnSendMsg.setEnabled(true);
                            timer.cancel();
                            mBtnSendMsg.setText("重新获取");
                        }
                    }
                });
            }
        };
        timer.schedule(task, 1000, 1000);
    }


    private boolean checkValid(int flag) {
        boolean result = false;
        // For flag 0, the checks run in order and the first one that fails shows its toast and
        // returns false. Example: "12345" in both fields passes the blank checks and fails the
        // length check.
        if (flag == 0) {
            if (StringUtils.isBlank(mEtPayPasswordFirstLy.getText().toString())) {
                T.show(this, getString(R.string.ixdarel_pay_valid_blank_error));
                return result;
            }
            if (StringUtils.isBlank(mEtPayPasswordSecondly.getText().toString())) {
                T.show(this, getString(R.string.ixdarel_pay_valid_blank_error3));
                return result;
            }
            // Only the first field's length is checked; the equality test that follows makes the
            // second field match it.
            if (mEtPayPasswordFirstLy.getText().toString().length() < 6) {
                T.show(this, getString(R.string.ixdarel_pay_valid_blank_error2));
                return result;
            }
            if (!mEtPayPasswordFirstLy.getText().toString().equals(mEtPayPasswordSecondly.getText().toString())) {
                T.show(this, getString(R.string.wallet_pay_password_input_error_tips));
                return result;
            }
            if (StringUtils.isBlank(mEtValidateCode.getText().toString())) {
                T.show(this, getString(R.string.regist_valid_code_error));
                return result;
            }
        }
        if (flag == 1) {
            // Flag 1 does not validate any fields; the result only reflects whether the send
            // button is disabled.
            if (mBtnSendMsg.isEnabled()) {
                result = false;
            } else {
                result = true;
            }
        } else {
            // Reached when flag 0 has passed every check, or for any flag other than 0 or 1, so
            // both cases return true.
            result = true;
        }
        return result;
    }

    @OnClick(R.id.btn_obtain)
    private void submitData(View view) {
        if (checkValid(0)) {
            // The keyboard is hidden only when validation passes, so after an error the user can
            // keep typing.
            hideKeyboardForCurrentFocus();
            postSetPayPsd();
        }
    }

    private void postSetPayPsd() {
        if (UserManager.getInstance().isCheckLogin()){
            // While another request is pending, a submit is ignored without any message.
            if (!isLoading) {
                if (!Utils.isNetworkAvailable(this)) {
                    isLoading = false;
                    getOperation().showMsg(getString(R.string.network_exception));
                } else {
                    isLoading = true;
                    // Spaces are removed from the code and from both passwords before sending; the
                    // member id and mobile come from the member loaded in doBusiness.
                    EpayManager.getInstance().postSetPayPwd(this, true, mMember.getId(), mMember.getMobile(), mEtValidateCode.getText().toString().replaceAll(" ", ""), mEtPayPasswordFirstLy.getText().toString().replaceAll(" ", ""), mEtPayPasswordSecondly.getText().toString().replaceAll(" ", ""), new AsyncJavaCubeHttpModelResponseHandler<>(new OnCubeHttpResultListener<JavaWalletPostSetPayPwdResponse>() {
                        @Override
                        public void onFailure(FailData failData) {
                            getOperation().showMsg("网络异常");
                            isLoading = false;
                        }

                        @Override
                        public void onSuccess(JavaWalletPostSetPayPwdResponse data) {
                            isLoading = false;
                            if ("0".equals(data.getRespCode())) {
                                getOperation().showMsg("设置支付密码成功");
                                // RESULT_OK is returned only on response code "0", so the caller
                                // can tell a completed setup from a back press.
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                // Any non-zero code shows a fixed retry message, not the server's
                                // message, and keeps the screen open.
                                getOperation().showMsg("服务器异常,请稍后重试");
                            }
                        }
                    }, this));
                }
            }
        }

    }


    private class CustomizedClickableSpan extends ClickableSpan {  //单击事件类
        @Override
        public void updateDrawState(TextPaint ds) {  //重写父类方法，改变文字颜色和去掉下划线
            // super is not called, so ClickableSpan's default link color and underline are never
            // applied; only this fixed color is set.
            ds.setColor(Color.parseColor("#f0571d"));

        }

        @Override
        public void onClick(View widget) {  //单击 触发获取验证码按钮
            // Has the same effect as tapping the send button, so it goes through doSendMsg's
            // disable-then-check path.
            mBtnSendMsg.performClick();
        }
    }

    @Override
    public void onBackPressed() {
        //支付密码返回
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in initSMSReceiver; it must run only once per
        // registration.
        unregisterReceiver(mSMSBroadcaseReceiver);
    }


}
