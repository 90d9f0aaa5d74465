/*
 * Shows the logged-in member's parent recommend code, or lets the member bind one when none is
 * set. doBusiness reads the member from UserManager and closes the screen when there is none, then
 * asks the server for the parent code. Only a respCode of "0" hands the response to initData,
 * which puts the screen into one of two modes. In display mode the button only closes the screen.
 * In bind mode the button and the keyboard's send action both go through onClickBind, which
 * validates, asks for confirmation, posts the code and closes the screen once the save succeeds.
 */
package com.ixdarel.mall.activity.member;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.TitleBaseActivity;
import com.ixdarel.mall.domain.Member;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.utils.CommonTools;
import com.ixdarel.mall.response.user.JavaParentRecomCodeResponse;
import com.ixdarel.mall.response.user.JavaSetRecomCodeResponse;
import com.ixdarel.mall.response.user.LoginResult;
import com.ixdarel.mall.utils.SweetAlertDialogHelper;
import com.ixdarel.mall.widget.EtDialog;
import com.plugin.frameworklib.data.ObjectUtils;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;

import in.srain.cube.request.FailData;

/**
 * 我的推荐码
 *
 */
public class MyRecommondActivity extends TitleBaseActivity {

    /**
     * Serves as either the close button or the bind button; initData decides which listener it
     * gets.
     */
    @ViewInject(R.id.myrecommond_btn_bind)
    private Button mBtnSubmit;
    @ViewInject(R.id.myrecommond_et)
    private EditText mRecommondEditText;
    @ViewInject(R.id.myrecommond_tips_tv)
    private TextView mReCommondTipTextView;
    @ViewInject(R.id.myrecommond_tv)
    private TextView mReCommondTextView;

    /**
     * Set once in doBusiness from the login result, and every later request uses its id; if it
     * stays null the activity finishes before any request is sent.
     */
    private Member mMember;


    @Override
    public void doBusiness(Context mContext) {

        final LoginResult lresult = UserManager.getInstance().getLoginUser();
        if(!ObjectUtils.isEmpty(lresult)) {
            mMember = lresult.getMemberVO();
        }
        if (mMember == null) {
            finish();
            return;
        }

        // On failure, or on any respCode other than "0", initData never runs, so this class
        // attaches no listener to the button and the entry field's send action.
        UserManager.getInstance().getParentRecomCode(this, mMember.getId(), new AsyncJavaCubeHttpModelResponseHandler<JavaParentRecomCodeResponse>(new OnCubeHttpResultListener<JavaParentRecomCodeResponse>() {
            @Override
            public void onSuccess(JavaParentRecomCodeResponse data) {
                if("0".equals(data.getRespCode())) {
                    initData(data);
                }
            }
            @Override
            public void onFailure(FailData failData) {
            }

        }, this));

    }


    @Override
    public void initView() {

        setHeaderTitle(R.string.title_myrecommend_activity);
        setContentView(R.layout.activity_myrecommond);
        // Must follow setContentView, because the injected fields are looked up in the inflated
        // layout; initData and the click handlers rely on these fields.
        ViewUtils.inject(this);
    }


    private void initData(JavaParentRecomCodeResponse data) {

        // A parent member in the data map means a code is already bound, so it is shown read-only;
        // a missing data map or parent member opens the entry field instead.
        if(!ObjectUtils.isEmpty(data.getDataMap()) && !ObjectUtils.isEmpty(data.getDataMap().getParentMemberVO())) {

            mBtnSubmit.setText(getString(R.string.btn_back));

            mReCommondTipTextView.setVisibility(View.GONE);
            mReCommondTextView.setVisibility(View.VISIBLE);
            mReCommondTextView.setText(data.getDataMap().getParentMemberVO().getRecommendCode());


            mBtnSubmit.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                   finish();
                }
            });

        } else {

            mReCommondTipTextView.setVisibility(View.VISIBLE);
            mRecommondEditText.setVisibility(View.VISIBLE);


            mBtnSubmit.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onClickBind();
                }
            });

            mRecommondEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {  //点击输入法中的按钮，绑定
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the send action triggers a bind; returning false for other actions
                    // leaves them to the EditText's default handling.
                    if(actionId == EditorInfo.IME_ACTION_SEND) {
                        onClickBind();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    private void onClickBind() {
        // A blank entry stops here with a message, before any dialog is shown.
        if (checkValid()) {

            final EtDialog dialog = CommonTools.getEtDialog(this, getString(R.string.confirm_dialog_title), getString(R.string.myrecommond_code_msg_bind), getString(R.string.confirm_dialog_btn_negative), getString(R.string.confirm_dialog_btn_positive), false);
            dialog.setOnButtonClickListener(new EtDialog.OnButtonClickListener() {

                public void onCancelButtonClick(EtDialog diag) {
                    diag.dismiss();
                }

                public void onOKButtonClick(EtDialog diag) {


                    diag.dismiss();
                    // Kept disabled while the save is in flight so the code cannot be posted
                    // twice; every response path below turns it back on.
                    mBtnSubmit.setEnabled(false);
                    SweetAlertDialogHelper.showLoading(MyRecommondActivity.this, getString(R.string.sweet_loading_recommond), true);

                    // The field text is sent exactly as typed, without trimming.
                    UserManager.getInstance().saveParentRecomCode(MyRecommondActivity.this, mMember.getId(), mRecommondEditText.getText().toString(), new AsyncJavaCubeHttpModelResponseHandler<JavaSetRecomCodeResponse>(new OnCubeHttpResultListener<JavaSetRecomCodeResponse>() {

                        @Override
                        public void onSuccess(final JavaSetRecomCodeResponse data) {
                            if ("0".equals(data.getRespCode())) {
                                // On success the loading dialog turns into a success message, and
                                // the screen finishes only when that dialog reports close.
                                SweetAlertDialogHelper.changeLoading(getString(R.string.sweet_loading_recommond_success), new SweetAlertDialogHelper.SweetAlertDialogCallBack() {
                                    @Override
                                    public void close() {
                                        finish();
                                    }
                                });
                            } else {
                                // Any non-"0" respCode just closes the loading dialog and leaves
                                // the entry in place for another try.
                                SweetAlertDialogHelper.closeLoading();

                            }
                            mBtnSubmit.setEnabled(true);

                        }
                        @Override
                        public void onFailure(FailData failData) {
                            mBtnSubmit.setEnabled(true);
                            SweetAlertDialogHelper.closeLoading();
                        }

                    }, MyRecommondActivity.this));

                }
            });
            dialog.show();

        }
    }



    private boolean checkValid() {
        boolean valid = true;

        // Only blankness is checked here, so whitespace-only input is rejected; whether the code
        // exists is decided by the server's respCode.
        if(StringUtils.isBlank(mRecommondEditText.getText().toString())) {
            getOperation().showMsg(getString(R.string.myrecommond_code_blank_error));
            valid = false;
        }
        return valid;
    }



}
