/*
 * Collects feedback text from the logged-in member and submits it through FeekBackManager. The
 * button and the keyboard's send action both call onClickSubmit. It sends only when the text
 * passes checkValid and a member is present, and it disables the button and shows a loading dialog
 * while the request runs. Response code "0" switches the dialog to a success message and finishes
 * the screen when that dialog closes; any other outcome closes the dialog and re-enables the
 * button.
 */
package com.ixdarel.mall.activity.member;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.TitleBaseActivity;
import com.ixdarel.mall.domain.Member;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.manager.FeekBackManager;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.response.feekback.JavaAddFeekBackResponse;
import com.ixdarel.mall.response.user.LoginResult;
import com.ixdarel.mall.utils.SweetAlertDialogHelper;
import com.plugin.frameworklib.data.ObjectUtils;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import in.srain.cube.request.FailData;

/**
 * 反馈意见
 */
public class FeekBackActivity extends TitleBaseActivity {

    @ViewInject(R.id.feekTxtContent)
    private TextView mTxtContent;

    @ViewInject(R.id.feek_btn_save)
    private Button mBtnSubmit;

    /**
     * Set in doBusiness from the logged-in user; its id identifies who sent the feedback.
     */
    private Member mMember;
    @Override
    public void doBusiness(Context mContext) {
        LoginResult lresult = UserManager.getInstance().getLoginUser();
        // mMember stays null when nobody is logged in, and submitting is then skipped.
        if (!ObjectUtils.isEmpty(lresult)) {
            mMember = lresult.getMemberVO();
        }
        mTxtContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Sending from the keyboard follows the same path as the button; returning true
                // consumes the action, while other actions return false and keep default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    onClickSubmit(v);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void initView() {
        setHeaderTitle(R.string.title_feedback_activity);
        setContentView(R.layout.activity_feek_back);
        ViewUtils.inject(this);
    }

    @OnClick(R.id.feek_btn_save)
    private void onClickSubmit(View view){
        // checkValid shows its own message on failure; when no member is logged in, nothing is
        // sent and no message appears.
        if(checkValid() && mMember != null){
            // Prevents duplicate submissions; the button is enabled again on failure or on a
            // non-"0" reply, and on success the screen finishes instead.
            mBtnSubmit.setEnabled(false);
            SweetAlertDialogHelper.showLoading(FeekBackActivity.this, getString(R.string.sweet_loading_common), true);
            // Sends the content as typed, untrimmed, with the fixed value "0" and the member id.
            FeekBackManager.getInstance().add(this, mTxtContent.getText().toString(), "0", mMember.getId(), new AsyncJavaCubeHttpModelResponseHandler<>(new OnCubeHttpResultListener<JavaAddFeekBackResponse>() {
                @Override
                public void onFailure(FailData failData) {
                    // Neither the response handler nor the client (no LoadingVo) closes the loading
                    // dialog opened above, so it is closed here.
                    SweetAlertDialogHelper.closeLoading();
                    mBtnSubmit.setEnabled(true);
                }
                @Override
                public void onSuccess(JavaAddFeekBackResponse data) {
                    if ("0".equals(data.getRespCode())) {
                        // The screen closes only after the success dialog is dismissed. Any other
                        // response code (its message is shown by the response handler) closes the
                        // dialog and lets the user submit again.
                        SweetAlertDialogHelper.changeLoading(getString(R.string.feek_back_success), new SweetAlertDialogHelper.SweetAlertDialogCallBack() {
                            @Override
                            public void close() {
                                finish();
                            }
                        });
                    } else {
                        SweetAlertDialogHelper.closeLoading();
                        mBtnSubmit.setEnabled(true);
                    }
                }
            }, FeekBackActivity.this));
        }
    }

    private boolean checkValid(){
          // Blank content is rejected with a message before any request is made.
          if(StringUtils.isBlank(mTxtContent.getText().toString())){
                  getOperation().showMsg(getString(R.string.feek_back_blank_error));
                  return false;
          }
        return true;
    }

}
