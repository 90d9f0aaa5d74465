/*
 * Second step of changing the bound mobile number: it verifies an SMS code sent to the member's
 * current number. It masks and shows that number, requests a code for it, fills the code field
 * from incoming SMS broadcasts, and sends the code with the member id to the server. While a sent
 * code counts down for 90 seconds the code button stays disabled, which checkValid requires before
 * submitting. On a "0" reply the old password received from step 1 is passed on to
 * ModifyMobileBindStep3Activity. This screen is not finished, so it stays on the back stack.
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
import android.widget.TextView.OnEditorActionListener;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.TitleBaseActivity;
import com.ixdarel.mall.domain.Member;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.SecurityManager;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.receivers.SMSBroadcaseReceiver;
import com.ixdarel.mall.response.security.JavaValidateMobileCodeResponse;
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
 * 个人中心-》安全信息-》密码重置/修改手机-》修改手机号码-》验证
 * 
 * 
 */
public class ModifyMobileBindStep2Activity extends TitleBaseActivity {

    /**
     * Member from the stored login result; null when no login user is stored.
     */
    private Member mMember;

    private String mobile;

    /**
     * Password checked in step 1, read from the "oldPwd" extra; it is not used here except to pass
     * it on to step 3.
     */
    private String oldPwd;

    /** 获取短信验证码倒计时 */
    private int count;

    /**
     * Created anew for each successful code request and cancelled by its own task when count
     * reaches zero.
     */
    private Timer timer;

    @ViewInject(R.id.modmobile_txt_mobile)
    private TextView mTxtMobile;

    @ViewInject(R.id.modmobile_txt_smscode)
    private EditText mCode;

    @ViewInject(R.id.modmobile_btn_code)
    private Button mBtnCode;

    @ViewInject(R.id.modmobile_txt_codeTimeTxt)
    private TextView mTxtCodeTime;

    @ViewInject(R.id.modmobile_btn_submit)
    private Button mSubmit;

    private SMSBroadcaseReceiver mSMSBroadcaseReceiver;// 接受短信广播实例对象

    @Override
    public void initView() {
        setHeaderTitle(R.string.title_modmobile_activity);
        setContentView(R.layout.activity_modify_mobilebind_step2);
        // Must follow setContentView, since the annotated fields are looked up in that layout.
        ViewUtils.inject(this);
    }

    @Override
    public void doBusiness(Context arg0) {
        oldPwd = getIntent().getStringExtra("oldPwd");
        LoginResult lresult = UserManager.getInstance().getLoginUser();
        if (!ObjectUtils.isEmpty(lresult)) {
            mMember = lresult.getMemberVO();

            mobile = mMember.getMobile();
            // Keeps the first three characters and those from index 7 on: 12345678901 is shown as
            // [123****8901].
            mTxtMobile.setText("[" + mobile.substring(0, 3) + "****" + mobile.substring(7) + "]");
        }

        // 键盘触发事件
        mCode.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the send action submits; true consumes it, other actions return false and
                // get the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    onReset(v);
                    handled = true;
                }
                return handled;
            }
        });

        // 设置广播实例信息
        initSMSReceiver();
    }

    /**
     * 接受短信进行验证码填充
     */
    private void initSMSReceiver() {
        mSMSBroadcaseReceiver = new SMSBroadcaseReceiver();

        // 实例化过滤器并设置要过滤的广播
        IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        // The highest priority a filter can ask for, so this receiver is ordered ahead of
        // lower-priority ones.
        intentFilter.setPriority(Integer.MAX_VALUE);

        // 注册广播
        this.registerReceiver(mSMSBroadcaseReceiver, intentFilter);
        // Whatever string the receiver hands over replaces the current text of the code field.
        mSMSBroadcaseReceiver.setMessageListener(new SMSBroadcaseReceiver.MessageListener() {
            @Override
            public void onReceived(String message) {
                mCode.setText(message);
            }
        });
    }

    @OnClick(R.id.modmobile_btn_code)
    private void getAuthCode(View v) {
        // Disabled before the request so repeated taps cannot send a second one; it is enabled
        // again on failure, on a non-"0" reply, or when the countdown ends.
        mBtnCode.setEnabled(false);
        SweetAlertDialogHelper.showLoading(this, getString(R.string.sweet_loading_get_code), true);
        UserManager.getInstance().getAuthCode(this, mobile,
                new AsyncJavaCubeHttpModelResponseHandler<JavaSendSMSResponse>(new OnCubeHttpResultListener<JavaSendSMSResponse>() {
                    @Override
                    public void onSuccess(JavaSendSMSResponse response) {
                        if ("0".equals(response.getRespCode())) {
                            SweetAlertDialogHelper.changeLoading(getString(R.string.sweet_loading_get_code_success), null);
                            // Submit is enabled only once a code was sent, and the countdown keeps
                            // the code button disabled for the next 90 seconds.
                            mSubmit.setEnabled(true);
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

    @OnClick(R.id.modmobile_btn_submit)
    private void onReset(View v) {
        if (checkValid()) {
            // Disabled while the check is in flight; both callbacks enable it again.
            mSubmit.setEnabled(false);
            // 调用接口验证旧手机的验证码
            SecurityManager.getInstance().validOldMobile(this, mobile, mMember.getId(), mCode.getText().toString(),
                    new AsyncJavaCubeHttpModelResponseHandler<JavaValidateMobileCodeResponse>(
                            new OnCubeHttpResultListener<JavaValidateMobileCodeResponse>() {
                                @Override
                                public void onFailure(FailData failData) {
                                    mSubmit.setEnabled(true);
                                }

                                @Override
                                public void onSuccess(JavaValidateMobileCodeResponse response) {
                                    // Unlike step 1, this screen does not call finish(), so going
                                    // back from step 3 returns here.
                                    if ("0".equals(response.getRespCode())) {
                                        // 验证成功，跳转到下一个界面
                                        Bundle bundle = new Bundle();
                                        bundle.putString("oldPwd", oldPwd);
                                        getOperation().startActivity(ModifyMobileBindStep3Activity.class, bundle);
                                    }
                                    mSubmit.setEnabled(true);
                                }
                            }, this));
        }
    }

    /**
     * The first failing check wins: a blank code, then an enabled code button, meaning no code was
     * sent yet or the countdown has run out. Returns true only when both pass.
     */
    private boolean checkValid() {
        if (StringUtils.isBlank(mCode.getText().toString())) {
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
        // Ninety one-second ticks: the first shows 89, and the tick that brings count to 0 ends
        // it, about 90 seconds after sending.
        count = 90;// 倒计时

        final TimerTask task = new TimerTask() {

            @Override
            public void run() {
                // The TimerTask runs on the Timer's thread, so count and the views are updated on
                // the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        count--;
                        mTxtCodeTime.setText("重新获取(" + count + ")");
                        // At zero the text is hidden and cleared, the code button is enabled again
                        // and the timer stops.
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

        // First tick after one second, then one every second.
        timer.schedule(task, 1000, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 反注册广播
        unregisterReceiver(mSMSBroadcaseReceiver);
    }
}
