/*
 * Second step of changing the pay password. It loads the stored pay-account login data, shows the
 * account's mobile number masked, and sends an SMS code to that account. It then submits the new
 * password together with the old one from the "oldPwd" extra, the code, the mobile and the account
 * id. A successful code send enables submit and starts a 90-second countdown; while it runs the
 * code button stays disabled, which checkValid reads as the code still being valid. A receiver
 * registered in doBusiness copies incoming SMS text into the code field, and a "0" reply opens the
 * result screen with the PayPwd type.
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
import android.widget.EditText;
import android.widget.TextView;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.TitleBaseActivity;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.listener.OnLiteHttpResultListener;
import com.ixdarel.mall.manager.EpayManager;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.mall.old.pay.modle.IxdarelPayLoginModle;
import com.ixdarel.mall.receivers.SMSBroadcaseReceiver;
import com.ixdarel.mall.response.epay.JavaEpaySendSMSResponse;
import com.ixdarel.mall.response.epay.JavaModifyPayPwdResponse;
import com.ixdarel.mall.utils.SweetAlertDialogHelper;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.Response;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import java.util.Timer;
import java.util.TimerTask;

public class ModifyPayPwdStep2Activity extends TitleBaseActivity {
    @ViewInject(R.id.modpaypwd_txt_mobile) private TextView mTxtMobile;
    @ViewInject(R.id.modpaypwd_txt_password) private EditText mPwd;
    @ViewInject(R.id.modpaypwd_txt_smscode) private EditText mCode;
    @ViewInject(R.id.modpaypwd_btn_code) private Button mBtnCode;
    @ViewInject(R.id.modpaypwd_btn_submit) private Button mSubmit;
    @ViewInject(R.id.modpaypwd_txt_codeTimeTxt) private TextView mTxtCodeTime;
    
    @ViewInject(R.id.login_switchBtn) private CheckBox login_switchBtn;
    
    /**
     * Rebuilt from locally stored login data rather than passed from step one; supplies the
     * account id and the mobile number.
     */
    private IxdarelPayLoginModle modle;

    /**
     * Old pay password that step one validated, passed on under the "oldPwd" key.
     */
    private String oldPwd;
    
    private String mobile;
    @Override
    public void doBusiness(Context mContext) {
        oldPwd = getIntent().getStringExtra("oldPwd");
        
        String data = IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance_2()).getLoginData();
        // Parses the stored login string into the model that getAccountID and getMobileNum read
        // from.
        modle = new IxdarelPayLoginModle(data);

        mobile = modle.getMobileNum();
        // Keeps the first three characters and everything from index 7 onward, so 13812345678
        // becomes [138****5678]; the number must be at least seven characters long for
        // substring(7).
        mTxtMobile.setText("[" + mobile.substring(0,3) + "****" + mobile.substring(7) + "]");
        setListener();
        initSMSReceiver();
    }

    @Override
    public void initView() {
        setHeaderTitle(R.string.title_modpaypwd_activity);
        setContentView(R.layout.activity_modify_paypasswd_step2);
        ViewUtils.inject(this);
    }
    
    private void setListener()
    {
        // The keyboard's send action in the code field runs the same path as the submit button and
        // is reported as handled.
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
        
        login_switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Checked shows the new password as plain text; unchecked masks it again.
                if (isChecked)
                {
                    mPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                else
                {
                    mPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                
                // Puts the cursor back after the last character once the display method has
                // changed.
                mPwd.setSelection(mPwd.length());
            }
        });
    }

    // ------------------- 短信内容自动填充Start
    private SMSBroadcaseReceiver mSMSBroadcaseReceiver;

    private void initSMSReceiver() {
        mSMSBroadcaseReceiver = new SMSBroadcaseReceiver();
        IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        intentFilter.setPriority(Integer.MAX_VALUE);
        // Registered here and unregistered in onDestroy, so the two calls must stay paired.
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
    @OnClick(R.id.modpaypwd_btn_code)
    private void getAuthCode(View view) {
        // Disabled before the request so repeated taps cannot send several codes; only failure
        // paths re-enable it, and success leaves it disabled for the countdown.
        mBtnCode.setEnabled(false);
        SweetAlertDialogHelper.showLoading(this, getString(R.string.sweet_loading_get_code), true);

        // The code is requested by account id; this screen has no field for choosing the number.
        EpayManager.getInstance().getAuthCode(this, modle.getAccountID(), new OnLiteHttpResultListener<JavaEpaySendSMSResponse>()
        {
             
             @Override
             public void onSuccess(JavaEpaySendSMSResponse data, Response res)
             {
                 if ("0".equals(data.getRespCode()))
                 {
                     SweetAlertDialogHelper.changeLoading(getString(R.string.sweet_loading_get_code_success), null);
                     // Submit becomes usable only after a code has been sent successfully.
                     mSubmit.setEnabled(true);
                     smsCountDown();
                 }
                 else
                 {
                     SweetAlertDialogHelper.closeLoading();
                     mBtnCode.setEnabled(true);
                 }
             }
             
             @Override
             public void onFailure(HttpException e, Response res)
             {
                 mBtnCode.setEnabled(true);
                 SweetAlertDialogHelper.closeLoading();
             }
        });
    }

    /**
     * 提交修改
     *
     * @param view
     */
    @OnClick(R.id.modpaypwd_btn_submit)
    private void onReset(View view) {
        if (checkValid()) {
            mSubmit.setEnabled(false);
            
            EpayManager.getInstance().modifyPayPwd(this, mobile, oldPwd, mPwd.getText().toString(), modle.getAccountID(), mCode.getText().toString(), new OnLiteHttpResultListener<JavaModifyPayPwdResponse>()
            {
                
                @Override
                public void onSuccess(JavaModifyPayPwdResponse data, Response res)
                {
                    // Only "0" counts as success: the result screen is told the PayPwd type and
                    // this screen finishes.
                    if ("0".equals(data.getRespCode())) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("type", Eenum.SecurityType.PayPwd);
                        getOperation().startActivity(MemberSecurityResultActivity.class, bundle);
                        finish();
                    }
                    // Re-enabled after every reply, including a non-"0" code, so the user can
                    // retry.
                    mSubmit.setEnabled(true);
                }
                
                @Override
                public void onFailure(HttpException e, Response res)
                {
                    mSubmit.setEnabled(true);
                }
            });
        }
    }

    /**
     * 验证输入有效性
     * 1、新密码不能为空
     * 2、新密码长度不能少于6位
     * 3、验证码不能为空
     * 4、验证码是否过期
     *
     * @return true：通过<br>
     * false：不通过
     */
    private boolean checkValid() {
        // Checks run in order and only the first failure is shown; for example "12345" fails the
        // length check and "123456" passes it.
        boolean flag = false;
        if (StringUtils.isBlank(mPwd.getText().toString())) {
            getOperation().showMsg(getString(R.string.modify_pay_passwd_valid_new_blank_error));
        } else if (mPwd.getText().toString().length() < 6) {
            getOperation().showMsg(getString(R.string.modify_pay_passwd_valid_new_format_error));
        } else if (StringUtils.isBlank(mCode.getText().toString())) {
            getOperation().showMsg(getString(R.string.regist_valid_code_error));
        } else if (mBtnCode.isEnabled()) {
            // An enabled code button means no code was requested or the countdown has reached
            // zero, so the code is treated as expired.
            getOperation().showMsg(getString(R.string.regist_valid_code_overtime_error));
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
        // Example: count starts at 90, the first tick after 1000 ms shows 89, and the 90th tick,
        // about 90 seconds later, reaches 0.
        count = 90;
        TimerTask task = new TimerTask() {
            public void run() {
                // The Timer fires on its own thread, so the count change and the view updates are
                // posted to the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        --count;
                        mTxtCodeTime.setText("重新获取(" + count + ")");
                        // At zero the label is hidden and the timer cancelled; re-enabling the
                        // code button makes checkValid reject the old code.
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
