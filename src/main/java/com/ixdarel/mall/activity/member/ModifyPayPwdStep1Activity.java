/*
 * First step of changing the pay password. Once the asynchronous pay-account login check delivers
 * the account model, the old pay password typed here is checked against the server for that
 * account. On a "0" reply the old password is handed to ModifyPayPwdStep2Activity under the
 * "oldPwd" key and this screen finishes. A checkbox switches the password field between hidden and
 * visible text.
 */
package com.ixdarel.mall.activity.member;

import android.content.Context;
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

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.TitleBaseActivity;
import com.ixdarel.mall.listener.OnLiteHttpResultListener;
import com.ixdarel.mall.manager.EpayManager;
import com.ixdarel.mall.old.pay.modle.IxdarelPayLoginModle;
import com.ixdarel.mall.response.epay.JavaModifyPayPwdResponse;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.Response;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

public class ModifyPayPwdStep1Activity extends TitleBaseActivity {
    @ViewInject(R.id.modpwd_txt_oldpaypwd) private EditText mOldPwd;
    
    @ViewInject(R.id.modpaypwd_step1_btn_submit) private Button mSubmit;
    
    @ViewInject(R.id.login_switchBtn) private CheckBox login_switchBtn;
    
    /**
     * Supplies the account id that validPayPwd sends with the old password.
     */
    private IxdarelPayLoginModle modle;
    
    @Override
    public void doBusiness(Context mContext) 
    {
        
        // modle is filled in asynchronously by the login check; until success is called it is
        // null, and onClickValid does nothing.
        EpayManager.getInstance().checkLogin(this, new EpayManager.IxdarelPayLoginCallBack()
        {
            
            @Override
            public void success(IxdarelPayLoginModle modle)
            {
                ModifyPayPwdStep1Activity.this.modle = modle;
            }
        });
        
        setListener();
    }

    @Override
    public void initView() {
        setHeaderTitle(R.string.title_modpaypwd_activity);
        setContentView(R.layout.activity_modify_paypasswd_step1);
        ViewUtils.inject(this);
    }
    
    private void setListener()
    {
        // The keyboard's send action in the password field runs the same check as the submit
        // button and is reported as handled.
        mOldPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId,KeyEvent event)
            {
                if(actionId == EditorInfo.IME_ACTION_SEND )
                {
                    onClickValid(v);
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
                // Checked shows the password as plain text; unchecked masks it again.
                if (isChecked)
                {
                    mOldPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                else
                {
                    mOldPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                
                // Puts the cursor after the last character once the display method has changed.
                mOldPwd.setSelection(mOldPwd.length());
            }
        });
    }

    /**
     * 修改验证
     *
     * @param view
     */
    @OnClick(R.id.modpaypwd_step1_btn_submit)
    private void onClickValid(View view) {
        // Does nothing while modle is still null; when the field is blank, checkValid shows a
        // message instead.
        if (modle != null && checkValid()) {
            // Disabled for the duration of the request; both callbacks re-enable it, including
            // after a non-"0" reply.
            mSubmit.setEnabled(false);
            
            EpayManager.getInstance().validPayPwd(this, mOldPwd.getText().toString(), modle.getAccountID(), new OnLiteHttpResultListener<JavaModifyPayPwdResponse>()
            {
                @Override
                public void onSuccess(JavaModifyPayPwdResponse data, Response res)
                {
                    if ("0".equals(data.getRespCode())) {
                        Bundle bundle = new Bundle();
                        // The next step reads this with getStringExtra("oldPwd") and sends it with
                        // the final change request.
                        bundle.putString("oldPwd", mOldPwd.getText().toString());
                        getOperation().startActivity(ModifyPayPwdStep2Activity.class, bundle);
                        finish();
                    }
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
     *
     * @return true：通过<br>
     * false：不通过
     */
    private boolean checkValid() {
        boolean flag = false;
        // Only a blank field is rejected here; no length or format check is made on the old
        // password.
        if (StringUtils.isBlank(mOldPwd.getText().toString())) {
            getOperation().showMsg(getString(R.string.modify_pay_passwd_valid_old_blank_error));
        } else {
            flag = true;
        }
        return flag;
    }
}
