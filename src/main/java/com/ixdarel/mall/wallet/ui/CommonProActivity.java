/*
 * FAQ screen whose fourth tip holds two clickable links. The first acts on the "authStatus" extra.
 * A value of "1" shows an information dialog, "0" opens the real-name application screen, and any
 * other value does nothing. The second link requires a logged-in member and runs a chain of
 * requests: a wallet login supplies the member's real-name status. If the member is verified, a
 * pay-password status request follows, and it ends in either an information dialog or the password
 * setup screen. Otherwise a dialog offers real-name application. The fields member,
 * realNameDifStr_2 and PayPwdStatus are written by one step of this chain and read by the next.
 * The progress dialog shown at the start stays open until an end of the chain cancels it.
 */
package com.ixdarel.mall.wallet.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.WalletTitleBaseActivity;
import com.ixdarel.mall.activity.member.LoginActivity;
import com.ixdarel.mall.domain.Member;
import com.ixdarel.mall.listener.AsyncJavaCubeHttpModelResponseHandler;
import com.ixdarel.mall.listener.OnCubeHttpResultListener;
import com.ixdarel.mall.listener.OnLiteHttpResultListener;
import com.ixdarel.mall.manager.EpayManager;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.utils.CommonTools;
import com.ixdarel.mall.response.epay.JavaWalletLoginResponse;
import com.ixdarel.mall.response.wallet.JavaWalletGetPayPwdStatusResponse;
import com.ixdarel.mall.views.wallet.EtSimpleShowStyle1Dialog;
import com.ixdarel.mall.views.wallet.EtSimpleShowStyle3Dialog;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.Response;
import com.plugin.frameworklib.data.ObjectUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;

import in.srain.cube.request.FailData;

/**
 * [两江e付钱包]
 */
public class CommonProActivity extends WalletTitleBaseActivity{
    
    /**
     * Set in turnSetpayPassWord. transferToNextTep later reads its id for the pay-password
     * request.
     */
    private Member member;
    /**
     * Copied from the response's isSetPay flag and read by setPwdDialog.
     */
    private boolean PayPwdStatus;
    /**
     * The authStatus passed in by the caller. It is read only by the first link.
     */
    private String realNameDifStr;
    /**
     * Real-name status from the wallet login response. It decides the branch taken in
     * transferToNextTep.
     */
    private String realNameDifStr_2;
    
    @ViewInject(R.id.common_problem_tip_4)
    private TextView commonProblemTvFour;
     
    @Override
    public void doBusiness(Context mContext) {
        realNameDifStr = getIntent().getStringExtra("authStatus");
        // Both spans use fixed offsets into this resource text, so changing its wording shifts
        // which characters become links.
        SpannableString ss = new SpannableString(
                getString(R.string.common_problem_tip_four));
        ClickableSpan clickSpan = new CustomizedClickableSpan();
        // The first link runs from index 47 to 15 characters before the end. Example: for a
        // 100-character text it covers indices 47 to 84.
        ss.setSpan(clickSpan, 47, ss.length() - 15,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        commonProblemTvFour.setText(ss);
        
        
        ClickableSpan clickSpan2 = new CustomizedClickableSpan2();
        // The second link runs from index 52 to 8 characters before the end, for example 52 to 91
        // in a 100-character text. The text is set again afterwards so the view shows both spans.
        ss.setSpan(clickSpan2, 52, ss.length() - 8,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        commonProblemTvFour.setText(ss);
        // Without LinkMovementMethod, taps on the ClickableSpans do not reach their onClick.
        commonProblemTvFour.setMovementMethod(LinkMovementMethod.getInstance());
    }
    
    /**
     * 
     * 超链接监听
     */
    private class CustomizedClickableSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            // Without a call to super, the default link styling, including the underline, is not
            // applied. Only this color is set.
            ds.setColor(Color.parseColor("#0292DA"));
        }


        @Override
        public void onClick(View widget) {
            // Clears the tap highlight before the link's action runs.
            avoidHintColor(widget);
            RealNameAuthentication();
        }
    }
    
    private class CustomizedClickableSpan2 extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#0292DA"));
        }


        @Override
        public void onClick(View widget) {
            avoidHintColor(widget);
            turnSetpayPassWord();
        }
    }

    
    @Override
    public void initView() {
        setHeaderTitle(R.string.common_problem_tip_title);
        setContentView(R.layout.common_proplem_activity);
        ViewUtils.inject(this);
    }
    
    private void RealNameAuthentication(){
        if("1".equals(realNameDifStr)){
        EtSimpleShowStyle1Dialog realNameDifDialog = CommonTools
                .getEtRealNameValidateStyle1Dialog(CommonProActivity.this, getString(R.string.commen_prom_tip), 
                        getString(R.string.confirm_dialog_btn_negative));
        realNameDifDialog.show();
        // Both handlers are empty, so this dialog only informs the user.
        realNameDifDialog.setOnButtonClickListener(new OnButtonClickListener() {

            @Override
            public void onOKButtonClick(Dialog dialog) {
               
            }

            @Override
            public void onCancelButtonClick(Dialog dialog) {
            
            }
        });
        }else if("0".equals(realNameDifStr)){
            getOperation().startActivity(ApplyRealNameAuthenticaonActivity.class, null);
        }
    }
    
    /**
     * Shared callback for the wallet login started by turnSetpayPassWord. Both failure paths close
     * the progress dialog and show the same message.
     */
    private OnLiteHttpResultListener<JavaWalletLoginResponse> walletLoginListener = new OnLiteHttpResultListener<JavaWalletLoginResponse>() {


        @Override
        public void onFailure(HttpException e, Response response) {
            cancelProgress();
            getOperation().showMsg("验证账户失败");
        }

        @Override
        public void onSuccess(JavaWalletLoginResponse data, Response res) {
            if ("0".equals(data.getRespCode())) {// 钱包账户存在,验证通过
                realNameDifStr_2 = data.getAuthStatus();
                // On success the progress dialog stays open, because transferToNextTep either
                // makes another request or shows a dialog.
                transferToNextTep();
            } else {
                cancelProgress();
                getOperation().showMsg("验证账户失败");
            }
        }
    };
    
    private void turnSetpayPassWord(){
        member = UserManager.getInstance().getLoginUser().getMemberVO();
        // With no member the login screen opens and no request is sent.
        if(ObjectUtils.isEmpty(member)){
            getOperation().startActivity(LoginActivity.class,null);
        }else{
            showProgress();
            EpayManager.getInstance().walletLogin(this, member.getUserName(), member.getId(), member.getMobile(),
                    walletLoginListener);
        }
    }
    
    private void transferToNextTep(){
        if("1".equals(realNameDifStr_2)){
            //已实名，成功
            EpayManager.getInstance().getPayPwdStatus(this, false, member.getId(),
                    new AsyncJavaCubeHttpModelResponseHandler<JavaWalletGetPayPwdStatusResponse>(new OnCubeHttpResultListener<JavaWalletGetPayPwdStatusResponse>() {

                        @Override
                        public void onFailure(FailData failData) {
                            cancelProgress();
                            getOperation().showMsg("请求异常，稍后再试");
                           
                        }

                        @Override
                        public void onSuccess(JavaWalletGetPayPwdStatusResponse data) {
                            if ("0".equals(data.getRespCode())) {
                                cancelProgress();
                                // The progress dialog is closed before the next dialog or screen
                                // is shown.
                                PayPwdStatus = data.dataMap.isSetPay;
                                setPwdDialog();
                            } else {
                                cancelProgress();
                                getOperation().showMsg("请求异常，稍后再试");
                            }
                        }
                    }, this));
        }else{
            EtSimpleShowStyle3Dialog realNameDialog = CommonTools
                    .getEtRealNameValidateStyle3Dialog(CommonProActivity.this, getString(R.string.wallet_apply_real_name_real_name_tips), 
                            getString(R.string.wallet_no_quick_pay_tip), 
                            getString(R.string.confirm_dialog_btn_negative),
                            getString(R.string.wallet_dialog_real_confirm));
            // The progress dialog from the login request stays open until one of this dialog's
            // buttons cancels it.
            realNameDialog.show();
            realNameDialog.setOnButtonClickListener(new OnButtonClickListener() {

                @Override
                public void onOKButtonClick(Dialog dialog) {
                    cancelProgress();
                    getOperation().startActivity(ApplyRealNameAuthenticaonActivity.class, null);
                }

                @Override
                public void onCancelButtonClick(Dialog dialog) {
                    cancelProgress();
                }
            });
           
        }
    }
    
    private void setPwdDialog(){
        // A password that is already set gets an information dialog. Otherwise the pay-password
        // setup screen opens.
        if(PayPwdStatus){
            EtSimpleShowStyle1Dialog realNameDifDialog = CommonTools
                    .getEtRealNameValidateStyle1Dialog(CommonProActivity.this, getString(R.string.commen_prom_tip_2), 
                            getString(R.string.confirm_dialog_btn_negative));
            realNameDifDialog.show();
            realNameDifDialog.setOnButtonClickListener(new OnButtonClickListener() {

                @Override
                public void onOKButtonClick(Dialog dialog) {
                   
                }

                @Override
                public void onCancelButtonClick(Dialog dialog) {
                
                }
            });
        }else if(!PayPwdStatus){
            getOperation().startActivity(WalletPayPsdSettingActivity.class, null);
        }
    }
    
    /**
     * 去掉超链接点击后的高亮颜色
     *
     */
    private void avoidHintColor(View view) {
        // Only a TextView has a highlight color, so other views are left alone.
        if (view instanceof TextView) {
            ((TextView) view).setHighlightColor(getResources().getColor(
                    R.color.transparent));
        }
    }
}
