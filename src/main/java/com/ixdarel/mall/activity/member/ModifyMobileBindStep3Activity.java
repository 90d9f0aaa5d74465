/*
 * Lets a logged-in member bind a new mobile number by typing it, requesting an SMS code for it,
 * and submitting the code with the old password from the "oldPwd" extra and the member id. A
 * successful code request enables submit and starts a 90-second countdown. While that countdown
 * runs the code button stays disabled, and checkValid reads the disabled button as the sign that
 * the code is still valid. An SMS receiver registered in doBusiness copies incoming message text
 * into the code field and is unregistered in onDestroy. Only a response code of "0" counts as
 * success; the result screen then opens and this screen finishes.
 */
package com.ixdarel.mall.activity.member;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.TitleBaseActivity;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.domain.Member;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.SecurityManager;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.receivers.SMSBroadcaseReceiver;
import com.ixdarel.mall.response.security.JavaModifyMobileBindResponse;
import com.ixdarel.mall.response.user.JavaSendSMSResponse;
import com.ixdarel.mall.response.user.LoginResult;
import com.ixdarel.mall.utils.SweetAlertDialogHelper;
import com.ixdarel.mall.utils.Utils;
import com.plugin.frameworklib.data.ObjectUtils;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import in.srain.cube.request.FailData;

import java.util.Timer;
import java.util.TimerTask;

public class ModifyMobileBindStep3Activity extends TitleBaseActivity {
    @ViewInject(R.id.modmobile_txt_new) private EditText mNewMobile;
    @ViewInject(R.id.modmobile_txt_smscode) private EditText mCode;
    @ViewInject(R.id.modmobile_btn_code) private Button mBtnCode;
    @ViewInject(R.id.modmobile_btn_submit) private Button mSubmit;
    @ViewInject(R.id.modmobile_txt_codeTimeTxt) private TextView mTxtCodeTime;
    /**
     * Taken from the stored login result and left null when that result is empty; onReset reads
     * its id and checkValid compares against its current mobile.
     */
    private Member mMember;

    /**
     * Password passed in by the previous step under the "oldPwd" key, sent unchanged with the bind
     * request.
     */
    private String oldPwd;

    @Override
    public void doBusiness(Context mContext) {
        oldPwd = getIntent().getStringExtra("oldPwd");

        LoginResult lresult = UserManager.getInstance().getLoginUser();
        if (!ObjectUtils.isEmpty(lresult)) {
            mMember = lresult.getMemberVO();
        }

        // The keyboard's send action in the code field runs the same path as the submit button;
        // returning true marks the action as handled.
        mCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId,KeyEvent event)
            {
                if(actionId == EditorInfo.IME_ACTION_SEND )
                {
                    onReset(v);
                    return true;
                }
                return false;
            }
        });

        // Registered here and unregistered in onDestroy, so the two calls must stay paired.
        initSMSReceiver();
    }

    @Override
    public void initView() {
        setHeaderTitle(R.string.title_modmobile_activity);
        setContentView(R.layout.activity_modify_mobilebind_step3);
        ViewUtils.inject(this);
    }

    // ------------------- 短信内容自动填充Start
    private SMSBroadcaseReceiver mSMSBroadcaseReceiver;

    private void initSMSReceiver() {
        mSMSBroadcaseReceiver = new SMSBroadcaseReceiver();
        IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        // Maximum priority asks for the SMS broadcast ahead of lower-priority receivers.
        intentFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(mSMSBroadcaseReceiver, intentFilter);
        mSMSBroadcaseReceiver.setMessageListener(new SMSBroadcaseReceiver.MessageListener() {
            @Override
            public void onReceived(String message) {
                // The receiver's message text replaces whatever is already in the code field.
                mCode.setText(message);
            }
        });
    }
    // ------------------- 短信内容自动填充End

    /**
     * 获取验证码
     *
     * @param view
     */
    @OnClick(R.id.modmobile_btn_code)
    private void getAuthCode(View view) {
        // Disabled before the request so repeated taps cannot send several codes; each failure
        // path re-enables it, while success leaves it disabled until the countdown ends.
        mBtnCode.setEnabled(false);
        SweetAlertDialogHelper.showLoading(this, getString(R.string.sweet_loading_get_code), true);

        // The code is requested for the number currently typed in the new-mobile field, not for
        // the member's existing number.
        UserManager.getInstance().getAuthCode(this, mNewMobile.getText().toString(), new AsyncJavaCubeHttpModelResponseHandler<JavaSendSMSResponse>(new OnCubeHttpResultListener<JavaSendSMSResponse>() {
            @Override
            public void onSuccess(JavaSendSMSResponse data) {
                if ("0".equals(data.getRespCode())) {
                    SweetAlertDialogHelper.changeLoading(getString(R.string.sweet_loading_get_code_success), null);
                    // Submit becomes usable only after a code has been sent successfully.
                    mSubmit.setEnabled(true);
                    smsCountDown();
                } else {
                    SweetAlertDialogHelper.closeLoading();
                    mBtnCode.setEnabled(true);
                }
            }

            @Override
            public void onFailure(FailData data) {
                mBtnCode.setEnabled(true);
                SweetAlertDialogHelper.closeLoading();
            }
        }, this));
    }

    /**
     * 提交修改
     *
     * @param view
     */
    @OnClick(R.id.modmobile_btn_submit)
    private void onReset(View view) {
        if (checkValid()) {
            mSubmit.setEnabled(false);
            // Relies on mMember having been set from the login result in doBusiness.
            SecurityManager.getInstance().modifyMobileBind(this, mNewMobile.getText().toString(), oldPwd, mMember.getId(), mCode.getText().toString(), new AsyncJavaCubeHttpModelResponseHandler<JavaModifyMobileBindResponse>(new OnCubeHttpResultListener<JavaModifyMobileBindResponse>() {
                @Override
                public void onSuccess(JavaModifyMobileBindResponse data) {
                    if ("0".equals(data.getRespCode())) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("type", Eenum.SecurityType.Mobile);
                        getOperation().startActivity(MemberSecurityResultActivity.class, bundle);
                        finish();
                    }
                    // Re-enabled after every reply, including a non-"0" code, so the user can
                    // correct the input and retry.
                    mSubmit.setEnabled(true);
                }

                @Override
                public void onFailure(FailData data) {
                    mSubmit.setEnabled(true);
                }
            }, this));

        }
    }

    /**
     * 验证输入有效性
     * 1、手机号码不能为空
     * 2、手机号码格式是否正确
     * 3、验证码不能为空
     * 4、短信验证码是否过期
     * 5、新手机跟旧手机是否一致
     *
     * @return true：通过<br>
     * false：不通过
     */
    private boolean checkValid() {
        // Checks run in order and only the first failure is shown: blank number, bad format, blank
        // code, no live code, then a new number equal to the member's current one.
        boolean flag = false;
        if (StringUtils.isBlank(mNewMobile.getText().toString())) {
            getOperation().showMsg(getString(R.string.modify_mobile_valid_blank_error));
        } else if (!Utils.phoneFormat(mNewMobile.getText().toString())) {
            getOperation().showMsg(getString(R.string.regist_valid_mobile_format_error));
        } else if (StringUtils.isBlank(mCode.getText().toString())) {
            getOperation().showMsg(getString(R.string.regist_valid_code_error));
        } else if (mBtnCode.isEnabled()) {
            getOperation().showMsg(getString(R.string.regist_valid_code_overtime_error));
        } else if (mNewMobile.getText().toString().equals(mMember.getMobile())) {
            getOperation().showMsg(getString(R.string.modify_mobile_phone_bind_again_error));
        } else {
            flag = true;
        }
        return flag;
    }

    // ------------------- 短信验证码过期Start
    private Timer timer;
    /**
     * Seconds left in the countdown; it is only changed inside the runnable posted to the UI
     * thread.
     */
    private int count;

    private void smsCountDown() {
        mTxtCodeTime.setVisibility(View.VISIBLE);
        timer = new Timer();
        // Example: count starts at 90, so the first tick after 1000 ms shows 89, and the 90th
        // tick, about 90 seconds after sending, brings it to 0.
        count = 90;
        TimerTask task = new TimerTask() {
            public void run() {
                // The Timer fires on its own thread, so the count change and the view updates are
                // posted to the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        --count;
                        mTxtCodeTime.setText("重新获取(" + count + ")");
                        // At zero the label is hidden and the timer stopped; re-enabling the code
                        // button also makes checkValid treat the code as expired.
                        if (count <= 0) {
                            mTxtCodeTime.setVisibility(View.GONE);
                            mBtnCode.setEnabled(true);
                            timer.cancel();
                            mTxtCodeTime.setText("");
                        }
                    }
                });
            }
        };
        timer.schedule(task, 1000, 1000);
    }
    // ------------------- 短信验证码过期End

    // ------------------- Override Start
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in initSMSReceiver.
        unregisterReceiver(mSMSBroadcaseReceiver);
    }
    // ------------------- Override End
}
