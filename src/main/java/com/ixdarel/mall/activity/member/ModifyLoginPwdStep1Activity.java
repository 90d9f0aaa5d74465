/*
 * Checks the user's current login password with the server as the first step of changing it. The
 * user types the old password and submits it with the button or the keyboard send action.
 * checkValid rejects blank input, and the button is disabled while SecurityManager.validLoginPwd
 * runs. A response code of "0" opens ModifyLoginPwdStep2Activity with the typed password under the
 * key oldPwd and finishes this screen. A check box switches the field between masked and plain
 * text.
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
import com.ixdarel.mall.domain.Member;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.response.security.JavaModifyLoginPwdResponse;
import com.ixdarel.mall.response.user.LoginResult;
import com.plugin.frameworklib.data.ObjectUtils;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import in.srain.cube.request.FailData;

public class ModifyLoginPwdStep1Activity extends TitleBaseActivity {

    @ViewInject(R.id.modpwd_txt_oldpassword)
    private EditText mOldPwd;
    @ViewInject(R.id.modpwd_step1_btn_submit)
    private Button mSubmit;
    @ViewInject(R.id.login_switchBtn)
    private CheckBox login_switchBtn;

    /**
     * Member from the cached login result, assigned only when one exists; its id is sent with the
     * password check.
     */
    private Member mMember;

    @Override
    public void doBusiness(Context mContext) {
        LoginResult lresult = UserManager.getInstance().getLoginUser();
        if(!ObjectUtils.isEmpty(lresult)) {
            mMember = lresult.getMemberVO();
        }
        setListener();
    }

    @Override
    public void initView() {
        setHeaderTitle(R.string.title_modloginpwd_activity);
        setContentView(R.layout.activity_modify_loginpasswd_step1);
        ViewUtils.inject(this);
    }

    private void setListener() {
        mOldPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the send action submits; other editor actions return false so the system
                // handles them as usual.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // onClickValid does not use its view argument, so passing the edit field runs
                    // the same path as the button.
                    onClickValid(v);
                    handled = true;
                }
                return handled;
            }
        });
        login_switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it again.
                if (isChecked) {
                    mOldPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mOldPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Moves the cursor back to the end of the text after the display change.
                mOldPwd.setSelection(mOldPwd.length());
            }
        });
    }

    @OnClick(R.id.modpwd_step1_btn_submit)
    private void onClickValid(View v) {
        if (checkValid()) {
            // Disabled to block repeated submissions while the request is pending; the failure and
            // success callbacks both enable it again.
            mSubmit.setEnabled(false);
            com.ixdarel.mall.manager.SecurityManager.getInstance().validLoginPwd(this, mOldPwd.getText()
                            .toString(),
                    mMember.getId(), new
                            AsyncJavaCubeHttpModelResponseHandler<JavaModifyLoginPwdResponse>(new
                                                                                                      OnCubeHttpResultListener<JavaModifyLoginPwdResponse>() {
                                                                                                  @Override
                                                                                                  public void onFailure(FailData failData) {
                                                                                                      mSubmit.setEnabled(true);
                                                                                                  }

                                                                                                  @Override
                                                                                                  public void onSuccess(JavaModifyLoginPwdResponse
                                                                                                                                data) {
                                                                                                      // Only a response code of "0" moves on; any other
                                                                                                      // code just re-enables the button so the user can
                                                                                                      // retry.
                                                                                                      if ("0".equals(data.getRespCode())) {
                                                                                                          Bundle bundle = new Bundle();
                                                                                                          // The field is read again when the response arrives,
                                                                                                          // so the bundle carries whatever text the field
                                                                                                          // holds at that moment.
                                                                                                          bundle.putString("oldPwd", mOldPwd.getText().toString());
                                                                                                          getOperation().startActivity(ModifyLoginPwdStep2Activity.class, bundle);
                                                                                                          // Finishing removes this step from the back stack,
                                                                                                          // so going back from step two does not return here.
                                                                                                          finish();
                                                                                                      }
                                                                                                      mSubmit.setEnabled(true);
                                                                                                  }
                                                                                              }, ModifyLoginPwdStep1Activity.this));

        }

    }

    private boolean checkValid() {
        boolean valid = true;
        // A blank old password shows an error message and stops before any network call.
        if (StringUtils.isBlank(mOldPwd.getText().toString())) {
            getOperation().showMsg(getString(R.string.modify_login_passwd_valid_old_blank_error));
            valid = false;
        }
        return valid;
    }

}
