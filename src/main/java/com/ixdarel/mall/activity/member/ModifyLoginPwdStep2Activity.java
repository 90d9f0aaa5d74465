/*
 * Second screen of a login password change: it shows the signed-in member's masked mobile number,
 * asks the server to send an SMS code to it, and submits the new password with that code and the
 * old password from the launching intent. A successful code request enables submit and starts a
 * 90-second countdown that keeps the code button disabled. checkValid reads that disabled button
 * as "a code is still valid". An SMS receiver is registered in doBusiness and unregistered in
 * onDestroy, and the text it hands over fills the code field. On a "0" reply the result screen
 * opens and this one finishes.
 */
package com.ixdarel.mall.activity.member;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.TitleBaseActivity;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.domain.Member;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.SecurityManager;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.receivers.SMSBroadcaseReceiver;
import com.ixdarel.mall.response.security.JavaModifyLoginPwdResponse;
import com.ixdarel.mall.response.user.JavaSendSMSResponse;
import com.ixdarel.mall.response.user.LoginResult;
import com.ixdarel.mall.utils.SweetAlertDialogHelper;
import com.plugin.frameworklib.data.ObjectUtils;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import in.srain.cube.request.FailData;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 修改登录密码2
 * 
 */
public class ModifyLoginPwdStep2Activity extends TitleBaseActivity {

    /**
     * Old password taken from the launching intent; it is not checked here and goes to the server
     * unchanged with the new password.
     */
    private String oldPwd;

    /**
     * Member from the stored login result; its id is sent with the reset, and it stays null when
     * no login user is stored.
     */
    private Member mMember;

    private String mobile;

    /** 获取短信验证码倒计时 */
    private int count;

    /**
     * A new Timer is made on each successful code request; the countdown task cancels it itself
     * once count reaches zero.
     */
    private Timer timer;

    @ViewInject(R.id.modpwd_txt_mobile)
    private TextView mTxtMobile;

    @ViewInject(R.id.modpwd_txt_password)
    private EditText mPwd;

    @ViewInject(R.id.modpwd_txt_smscode)
    private EditText mCode;

    @ViewInject(R.id.modpwd_btn_code)
    private Button mBtnCode;

    @ViewInject(R.id.modpwd_txt_codeTimeTxt)
    private TextView mTxtCodeTime;

    @ViewInject(R.id.modpwd_btn_submit)
    private Button mSubmit;

    @ViewInject(R.id.login_switchBtn)
    private CheckBox login_switchBtn;

    private SMSBroadcaseReceiver mSMSBroadcaseReceiver;// 接受短信广播实例对象

    @Override
    public void initView() {
        setHeaderTitle(R.string.title_modloginpwd_activity);
        setContentView(R.layout.activity_modify_loginpasswd_step2);
        // Binds the @ViewInject fields to views of the layout set just above, so it has to run
        // after setContentView.
        ViewUtils.inject(this);
    }

    @Override
    public void doBusiness(Context arg0) {
        oldPwd = getIntent().getStringExtra("oldPwd");
        LoginResult lresult = UserManager.getInstance().getLoginUser();
        if (!ObjectUtils.isEmpty(lresult)) {
            mMember = lresult.getMemberVO();

            mobile = mMember.getMobile();
            // Masks the middle four characters: an 11-digit number 12345678901 is shown as
            // [123****8901], keeping indexes 0 to 2 and 7 onward.
            mTxtMobile.setText("[" + mobile.substring(0, 3) + "****" + mobile.substring(7) + "]");
        }
        setListener();
        // 设置广播实例信息
        initSMSReceiver();
    }

    private void setListener() {
        // 键盘触发事件
        mCode.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the IME send action submits; returning true consumes it, while any other
                // action returns false and gets the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    onReset(v);
                    handled = true;
                }
                return handled;
            }
        });

        // 点击按钮事件
        login_switchBtn.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // 如果选中，显示密码
                    mPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    // 否则隐藏密码
                    mPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Moves the cursor back to the end after the display switch, so typing continues
                // after the last character.
                mPwd.setSelection(mPwd.length());
            }
        });
    }

    /**
     * 接受短信进行验证码填充
     */
    private void initSMSReceiver() {
        mSMSBroadcaseReceiver = new SMSBroadcaseReceiver();

        // 实例化过滤器并设置要过滤的广播
        IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        // Integer.MAX_VALUE is the highest priority a filter can ask for, so this receiver is
        // ordered ahead of lower-priority ones.
        intentFilter.setPriority(Integer.MAX_VALUE);

        // 注册广播
        this.registerReceiver(mSMSBroadcaseReceiver, intentFilter);
        // Whatever string the receiver passes to this listener overwrites the code field,
        // replacing anything the user typed.
        mSMSBroadcaseReceiver.setMessageListener(new SMSBroadcaseReceiver.MessageListener() {
            @Override
            public void onReceived(String message) {
                mCode.setText(message);
            }
        });
    }

    @OnClick(R.id.modpwd_btn_code)
    private void getAuthCode(View v) {
        // Disabled before the request so repeated taps cannot start a second one; it is enabled
        // again on failure, on a non-"0" reply, or when the countdown ends.
        mBtnCode.setEnabled(false);
        SweetAlertDialogHelper.showLoading(this, getString(R.string.sweet_loading_get_code), true);
        UserManager.getInstance().getAuthCode(this, mobile,
                new AsyncJavaCubeHttpModelResponseHandler<JavaSendSMSResponse>(new OnCubeHttpResultListener<JavaSendSMSResponse>() {
                    @Override
                    public void onSuccess(JavaSendSMSResponse response) {
                        // A respCode of "0" counts as success; any other code closes the dialog
                        // and lets the user ask again.
                        if ("0".equals(response.getRespCode())) {
                            SweetAlertDialogHelper.changeLoading(getString(R.string.sweet_loading_get_code_success), null);
                            mSubmit.setEnabled(true);
                            // The code button stays disabled during the countdown, which
                            // checkValid reads as the code still being valid.
                            smsCountDown();
                        } else {
                            SweetAlertDialogHelper.closeLoading();
                            mBtnCode.setEnabled(true);
                        }
                    }

                    @Override
                    public void onFailure(FailData failData) {
                        mBtnCode.setEnabled(true);
                        SweetAlertDialogHelper.closeLoading();
                    }
                }, this));
    }

    @OnClick(R.id.modpwd_btn_submit)
    private void onReset(View v) {
        if (checkValid()) {
            // Disabled while the request is in flight so the reset is not sent twice; both
            // callbacks enable it again.
            mSubmit.setEnabled(false);
            SecurityManager.getInstance().modifyLoginPwd(this, mobile, oldPwd, mPwd.getText().toString(),
                    mMember.getId(), mCode.getText().toString(),
                    new AsyncJavaCubeHttpModelResponseHandler<JavaModifyLoginPwdResponse>(
                            new OnCubeHttpResultListener<JavaModifyLoginPwdResponse>() {
                                @Override
                                public void onFailure(FailData failData) {
                                    mSubmit.setEnabled(true);
                                }

                                @Override
                                public void onSuccess(JavaModifyLoginPwdResponse response) {
                                    // On "0" the result screen opens with the LoginPwd type and
                                    // this screen finishes; on any other code the user stays here
                                    // and can retry.
                                    if ("0".equals(response.getRespCode())) {
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("type", Eenum.SecurityType.LoginPwd);
                                        getOperation().startActivity(MemberSecurityResultActivity.class, bundle);
                                        finish();
                                    }
                                    mSubmit.setEnabled(true);
                                }
                            }, this));
        }
    }

    /**
     * Checks run in order and only the first failing message is shown: blank new password, fewer
     * than 6 characters ("abc12" fails, "abc123" passes), blank code, then an enabled code button,
     * meaning no code was sent yet or the countdown ran out. Returns true only when all four pass.
     */
    private boolean checkValid() {
        if (StringUtils.isBlank(mPwd.getText().toString())) {
            getOperation().showMsg(getString(R.string.modify_login_passwd_valid_new_blank_error));
        } else if (mPwd.getText().toString().length() < 6) {
            getOperation().showMsg(getString(R.string.modify_login_passwd_valid_new_format_error));
        } else if (StringUtils.isBlank(mCode.getText().toString())) {
            getOperation().showMsg(getString(R.string.regist_valid_code_error));
        } else if (mBtnCode.isEnabled()) {
            getOperation().showMsg(getString(R.string.regist_valid_code_overtime_error));
        } else {
            return true;
        }
        return false;
    }

    private void smsCountDown() {
        mTxtCodeTime.setVisibility(View.VISIBLE);
        timer = new Timer();
        // Ninety one-second ticks: the first tick shows 89, and the tick that brings count to 0
        // ends the countdown about 90 seconds after the code was sent.
        count = 90;// 倒计时

        final TimerTask task = new TimerTask() {

            @Override
            public void run() {
                // A TimerTask runs on the Timer's own thread, so count and the views are changed
                // on the UI thread instead.
                runOnUiThread(new Runnable() {
                    public void run() {
                        count--;
                        mTxtCodeTime.setText("重新获取(" + count + ")");
                        // At zero the text is hidden and cleared, the code button is enabled again
                        // and the timer stops, so no more ticks arrive.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 反注册广播
        unregisterReceiver(mSMSBroadcaseReceiver);
    }
}
