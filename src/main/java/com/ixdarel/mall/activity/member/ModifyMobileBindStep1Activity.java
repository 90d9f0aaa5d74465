/*
 * First step of changing the bound mobile number: the member re-enters the current login password,
 * which is sent with the member's id to the server for checking. A checkbox toggles whether the
 * password is shown, and the keyboard send action submits just like the button. On a "0" reply the
 * password is handed on in the "oldPwd" extra to ModifyMobileBindStep2Activity, so later steps can
 * send it without asking again.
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
import android.widget.CompoundButton.OnCheckedChangeListener;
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
import com.ixdarel.mall.response.security.JavaModifyLoginPwdResponse;
import com.ixdarel.mall.response.user.LoginResult;
import com.plugin.frameworklib.data.ObjectUtils;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import in.srain.cube.request.FailData;

/**
 * 个人中心-》安全信息-》密码重置/修改手机-》修改手机号码
 * 
 * 
 */
public class ModifyMobileBindStep1Activity extends TitleBaseActivity {

    /**
     * Member from the stored login result; only its id is used here, and it stays null when no
     * login user is stored.
     */
    private Member mMember;

    @ViewInject(R.id.modpwd_txt_oldpassword)
    private EditText mOldPwd;

    @ViewInject(R.id.modpwd_step1_btn_submit)
    private Button mSubmit;

    @ViewInject(R.id.login_switchBtn)
    private CheckBox login_switchBtn;

    @Override
    public void initView() {
        setHeaderTitle(R.string.title_modmobile_activity);
        setContentView(R.layout.activity_modify_mobilebind_step1);
        // Must follow setContentView, since the @ViewInject fields are looked up in that layout.
        ViewUtils.inject(this);
    }

    @Override
    public void doBusiness(Context arg0) {
        LoginResult lresult = UserManager.getInstance().getLoginUser();
        if (!ObjectUtils.isEmpty(lresult)) {
            mMember = lresult.getMemberVO();
        }
        // Listeners are attached only after initView has bound the fields they use.
        setListener();
    }

    private void setListener() {
        // 键盘触发事件
        mOldPwd.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the IME send action submits; true consumes it, other actions return false
                // and get the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    onClickValid(v);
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
                    mOldPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    // 否则隐藏密码
                    mOldPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Keeps the cursor at the end of the text after switching between plain and masked
                // display.
                mOldPwd.setSelection(mOldPwd.length());
            }
        });
    }

    @OnClick(R.id.modpwd_step1_btn_submit)
    private void onClickValid(View v) {
        if (checkValid()) {
            // Disabled during the check so a second tap cannot send it twice; both callbacks
            // enable it again.
            mSubmit.setEnabled(false);
            SecurityManager.getInstance().validLoginPwd(this, mOldPwd.getText().toString(), mMember.getId(),
                    new AsyncJavaCubeHttpModelResponseHandler<JavaModifyLoginPwdResponse>(
                            new OnCubeHttpResultListener<JavaModifyLoginPwdResponse>() {
                                @Override
                                public void onFailure(FailData failData) {
                                    mSubmit.setEnabled(true);
                                }

                                @Override
                                public void onSuccess(JavaModifyLoginPwdResponse response) {
                                    // Only respCode "0" lets the flow go on; any other code leaves
                                    // the user on this screen to retry.
                                    if ("0".equals(response.getRespCode())) {
                                        // 跳转下一界面，带上当前验证过的原密码
                                        Bundle bundle = new Bundle();
                                        // The text is read from the field when the reply arrives,
                                        // not when the request was sent.
                                        bundle.putString("oldPwd", mOldPwd.getText().toString());
                                        // On to step 2 (SMS check of the old number) with the password.
                                        // This step's finish() removes it from the back stack.
                                        getOperation().startActivity(ModifyMobileBindStep2Activity.class, bundle);
                                        finish();
                                    }
                                    // Also runs after finish() and for non-"0" codes, where it is
                                    // what lets the user retry.
                                    mSubmit.setEnabled(true);
                                }
                            }, this));
        }
    }

    /**
     * Only a blank password is rejected locally, with a message; whether it is correct is left to
     * the server.
     */
    private boolean checkValid() {
        if (StringUtils.isBlank(mOldPwd.getText().toString())) {
            getOperation().showMsg(getString(R.string.modify_mobile_valid_passwd_error));
        } else {
            return true;
        }
        return false;
    }
}
