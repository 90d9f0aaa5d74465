/*
 * Screen that confirms a wallet transfer, either to another wallet account or to a bank card,
 * using a JSON payload and a type passed in the launching intent. doBusiness loads the logged-in
 * user's data, reads the type and JSON, and initWidget parses the JSON into payee fields and fills
 * the summary views. For bank transfers the user first requests an SMS code, which starts a
 * 90-second countdown on the send button. Pressing next runs checkData and then submitData, which
 * signs a request and posts it. On success it returns RESULT_OK and shows a dialog that finishes
 * the activity.
 */
package com.ixdarel.mall.wallet.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.WalletTitleBaseActivity;
import com.ixdarel.mall.old.pay.config.IxdarelPayConfig;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.mall.old.pay.http.ETPayHttpsClient;
import com.ixdarel.mall.old.pay.http.IxdarelPayHttpStateJsonCallBack;
import com.ixdarel.mall.old.pay.modle.IxdarelPayLoginModle;
import com.ixdarel.pay.security.CustomDateUtils;
import com.ixdarel.pay.security.DigestUtils;
import com.ixdarel.pay.security.PasswordSecurityUtils;
import com.ixdarel.pay.security.SignUtils;
import com.ixdarel.pay.utils.FormatTool;
import com.ixdarel.mall.utils.CommonTools;
import com.ixdarel.mall.utils.StringUtil;
import com.ixdarel.mall.utils.SweetAlertDialogHelper;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.views.uview.EditTextWithDel;
import com.ixdarel.mall.views.wallet.EtSimpleShowStyle3Dialog;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class IxdarelPayTransferVerifNewActivity extends WalletTitleBaseActivity
{

    @ViewInject(R.id.validate_code_ll)
    private LinearLayout validateCodeLayout;
    @ViewInject(R.id.tv_verif_tip)
    private TextView tvVerifTip;
    @ViewInject(R.id.et_validate_code)
    private EditText etValidateCode;
    @ViewInject(R.id.pay_detail_amount)
    private TextView payDetailAmount;
    @ViewInject(R.id.btn_send_msg)
    private Button btnSendMsg;
    @ViewInject(R.id.btn_next_step)
    private Button btnNextStep;
    /**
     * Holds TANSFER_TO_ACCOUNT (0) or TANSFER_TO_BANK (1) and picks both the layout setup in
     * initWidget and the request branch in submitData.
     */
    private int transferType;
    /**
     * Set from the launching intent's extras in initView, not from the framework's saved-state
     * bundle, so it is non-null whenever the intent carries extras.
     */
    private Bundle savedInstanceState;
    
    private String payeeAccountName;
    private String payeeAccountID;
    private String payeeRealName;
    private String amount;
    private String remark;
    
    private String bankName;
    private String cardNo;
    private String bankPro;
    private String bankCity;
    
    /**
     * Sent as payeeMobileNo in both request branches.
     */
    private String payeeMobileNo;
    
    @ViewInject(R.id.et_current_pay_psd)
    private EditTextWithDel etCurrentPayPsd;
    /**
     * Created anew by each successful SMS request and cancelled when the countdown reaches zero or
     * a bank transfer is submitted.
     */
    protected Timer timer;
    /**
     * Seconds left in the SMS countdown. It is only changed inside runOnUiThread, so the timer
     * thread never touches it directly.
     */
    protected int count;
    private IxdarelPayLoginModle modle;
    private IxdarelPayLoginDatamanager manager;
    /**
     * Login mobile number used only to build the masked number in the SMS prompt.
     */
    private String moblie;
    /**
     * Raw JSON string of payee and amount fields, parsed by initWidget according to transferType.
     */
    private String transferJB;
    @ViewInject(R.id.bank_card_name)
    private TextView bankCardName;
    /**
     * Formatted arrival date for the success dialog, filled when the dialog is built.
     */
    private String startFifeenDaySrt;
    @ViewInject(R.id.bank_card_num)
    private TextView bankCardNum;
    
    @ViewInject(R.id.pay_detail_image)
    private ImageView payDetailImage;
    
    
    /**
     * 转账到易通富账户
     */
    public static final int TANSFER_TO_ACCOUNT = 0;
    /**
     * 转账到银行卡
     */
    public static final int TANSFER_TO_BANK = 1;

    /**
     * Stores the type and JSON under the keys "transferType" and "transferJB".
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("transferType", transferType);
        outState.putString("transferJB", transferJB);
    }
    
    @Override
    public void initView()
    {
        setHeaderTitle(R.string.transfer_to_bank);
        setContentView(R.layout.etpaytansfer_to_bankcard_activity);
        ViewUtils.inject(this);
        // Keeps the intent extras so doBusiness can read "type" and "json" from them a second
        // time.
        savedInstanceState = getIntent().getExtras();
    }
    @Override
    public void doBusiness(Context arg0)
    {
        // These fields are set before initWidget and are reused by submitData to sign the transfer
        // requests.
        manager = IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance_2());
        modle = new IxdarelPayLoginModle(manager.getLoginData());
        moblie = modle.getENMobile();
        
        transferType = getIntent().getExtras().getInt("type");
        transferJB = getIntent().getStringExtra("json");
        // Runs before the block below, so values read there do not reach the views filled here.
        initWidget();
        
        if(savedInstanceState != null){
            transferType = savedInstanceState.getInt("type");
            transferJB = savedInstanceState.getString("json");
        }
    
    }

    private void initWidget()
    {
        // Account mode hides the SMS-code row because this branch needs only the payment password.
        if (transferType == TANSFER_TO_ACCOUNT)
        {
            setHeaderTitle("转账易通富账户");
            btnNextStep.setText("确认转账");
            validateCodeLayout.setVisibility(View.GONE);
            tvVerifTip.setText("支付密码");
            // Any key missing from the JSON throws at that key. The fields after it stay null and
            // the error is only logged.
            try
            {
                JSONObject jb = new JSONObject(transferJB);
                payeeAccountName = jb.getString("payeeAccountName");
                payeeAccountID = jb.getString("payeeAccountID");
                payeeRealName = jb.getString("payeeRealName");
                amount = jb.getString("amount");
                payeeMobileNo = jb.getString("payeeMobileNo");
                remark = jb.getString("remark");
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            
            // Shows the payee's real name when one is present and falls back to the account name
            // when it is null or empty.
            if(StringUtil.isNullOrEmpty(payeeRealName)){
                bankCardName.setText(payeeAccountName);
            }else{
                bankCardName.setText(payeeRealName);
            }
            // Keeps the first 3 and last 4 characters, e.g. "13812345678" becomes "138****5678".
            // Names shorter than 4 characters throw here.
            bankCardNum.setText(payeeAccountName.substring(0, 3)+"****"+payeeAccountName.substring(payeeAccountName.length()-4));
            payDetailAmount.setText("¥"+FormatTool.formatPriceStr(amount));
            
        }
        
        else if(transferType == TANSFER_TO_BANK)
        {  
            // The mask assumes an 11-character number: indices 0–2 and 7–10 are kept, e.g.
            // "13812345678" gives "138****5678". A shorter string throws.
            SpannableStringBuilder style = new SpannableStringBuilder(
                    "请点击获取验证码,查看手机"+moblie.substring(0, 3)+"****"+moblie.substring(7, 11)+"短信，\n请输入正确的验证码：");
            // Colors the four characters at indices 4 to 7 of the prompt, the part that asks the
            // user to get the code.
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)),4, 8,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvVerifTip.setText(style);
            try
            {
                JSONObject jb = new JSONObject(transferJB);
                payeeRealName = jb.getString("payeeRealName");        
                bankName = jb.getString("bankName");
                cardNo = jb.getString("cardNo");
                amount = jb.getString("amount");
                bankPro = jb.getString("bankPro");
                bankCity = jb.getString("bankCity");
                payeeMobileNo = jb.getString("payeeMobileNo");
                remark = jb.getString("remark");
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            bankCardName.setText(bankName);
            // Keeps the first 7 and last 4 digits, e.g. "6222020200001234567" becomes
            // "6222020****4567". A number shorter than 7 characters throws.
            bankCardNum.setText(cardNo.substring(0, 7)+"****"+cardNo.substring(cardNo.length()-4));
            payDetailAmount.setText("¥"+FormatTool.formatPriceStr(amount));
            // The bank logo is looked up by the bank name taken from the JSON.
            payDetailImage.setImageResource(Utils.getComparedBankLogo(this,bankName));
        }
        
    }
    /**
     * 获取验证码
     */
    @OnClick(R.id.btn_send_msg)
    private void getVerifyMsg(View view) {
        // The third argument is passed as true, and the loading dialog stays up until a callback
        // closes or changes it.
        SweetAlertDialogHelper.showLoading(this, getString(R.string.sweet_loading_get_code), true);//显示加载动画
        getVerify();
    }
    /**
     * 获取验证码逻辑
     */
    private void getVerify() {
        // These locals shadow the fields of the same name and give the same login data, read again
        // at the time of the request.
        IxdarelPayLoginDatamanager manager = IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance_2());
        IxdarelPayLoginModle modle = new IxdarelPayLoginModle(manager.getLoginData());

        // Disabled up front to block repeated taps while the request is in flight. Every failure
        // path enables it again, and success leaves it to the countdown.
        btnSendMsg.setEnabled(false);//禁用按钮
        String reqtimeStr = CustomDateUtils.formatDate(new Date(), "yyyyMMddHHmmss");
        // The signing key is derived from the stored login password, the account ID and this
        // request's timestamp, so each request gets its own key.
        String cipher = PasswordSecurityUtils.encrypt(manager.getPassword(), modle.getAccountID(), reqtimeStr);

        HashMap<String, String> map = new HashMap<String, String>();

        map.put("accountID", modle.getAccountID());
        map.put("reqTime", reqtimeStr);
        // The sign is computed from the map as filled so far. It must be added last so that it
        // covers accountID and reqTime.
        map.put("sign", SignUtils.generateSign(map, cipher));

        ETPayHttpsClient.getInstacne().requestPost(IxdarelPayConfig.ETONGPAYSENDVERF, map, new IxdarelPayHttpStateJsonCallBack() {

            @Override
            public void Failure(Exception e) {
                getOperation().showMsg("网络错误");
                SweetAlertDialogHelper.closeLoading();
                btnSendMsg.setEnabled(true);
            }

            @Override
            public void StateTrue(JSONObject jb) throws JSONException {
                // Success leaves the button disabled and starts the countdown, which enables it
                // again after 90 seconds.
                smsCountDown();
                SweetAlertDialogHelper.changeLoading(getString(R.string.sweet_loading_get_code_success), null);
            }

            @Override
            public void StateFalse(String str, String falseCode) {
                getOperation().showMsg(str);
                SweetAlertDialogHelper.closeLoading();
                btnSendMsg.setEnabled(true);
            }

            @Override
            public void JSONFalse(JSONException jb) {
                // Parse errors close the loading dialog and enable the button like the other
                // failure callbacks, so the user can request again.
                getOperation().showMsg("数据解析错误");
                SweetAlertDialogHelper.closeLoading();
                btnSendMsg.setEnabled(true);
            
                SweetAlertDialogHelper.closeLoading();
            }
        });
    }
    /**
     * 短信验证倒计时
     */
    private void smsCountDown() {
        // A new Timer and a count reset to 90 on each call. The previous timer is not kept,
        // because the button stays disabled while one is running.
        timer = new Timer();
        count = 90;
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The first tick fires after one second and shows 89. After 90 ticks count
                        // reaches 0, the label is restored and the timer stops.
                        count--;
                        btnSendMsg.setText(count + "秒后重新发送");
                        if (count <= 0) {
                            btnSendMsg.setEnabled(true);
                            btnSendMsg.setText(getString(R.string.ixdarel_btn_smscode));
                            timer.cancel();
                        }
                    }
                });
            }

        };
        // A one-second delay, then a one-second period.
        timer.schedule(task, 1000, 1000);
    }
    /**
     * 提交转账请求
     */
    @OnClick(R.id.btn_next_step)
    private void tansferToBankCard(View view){
            // Nothing is sent unless the code and password checks pass. checkData already shows
            // the reason for a rejection.
            if(checkData()){
                submitData();
            }
    }
    /**
     * 提交转帐请求
     */
    private void submitData()
    {
        // The two branches share the signing scheme and callbacks and differ only in payee fields,
        // endpoint and code source.
        if(transferType == TANSFER_TO_ACCOUNT){
            String reqtimeStr = CustomDateUtils.formatDate(new Date(), "yyyyMMddHHmmss");
            // A fresh timestamp and key are made per submission, so the same reqTime appears in
            // the map, the password cipher and the sign.
            String cipher = PasswordSecurityUtils.encrypt(manager.getPassword(), modle.getAccountID(), reqtimeStr);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("accountID", modle.getAccountID());
            map.put("mobile", modle.getMobileNum());
            map.put("reqTime", reqtimeStr);
            map.put("payeeAccountName", payeeAccountName);
            map.put("payeeAccountID", payeeAccountID);
            map.put("payeeRealName", payeeRealName);
            map.put("amount", amount);
            map.put("payeeMobileNo", payeeMobileNo);
            map.put("remark", remark);
            // Account mode has no SMS step, so a constant code is sent instead of user input.
            map.put("verificationCode", "123456");
            // The typed password is MD5-hex-digested first, then encrypted with the account ID and
            // this request's timestamp.
            map.put("payPassword", PasswordSecurityUtils.encrypt(DigestUtils.md5Hex(etCurrentPayPsd.getText().toString()),
                    modle.getAccountID(), reqtimeStr));
            // Added after every other field so the signature covers the whole request body.
            map.put("sign", SignUtils.generateSign(map, cipher));
            showProgress();
            ETPayHttpsClient.getInstacne().requestPost(IxdarelPayConfig.ETONGPAYTRANSFERTOACCOUNT, map, new IxdarelPayHttpStateJsonCallBack() {

                @Override
                public void Failure(Exception e) {
                    cancelProgress();
                    getOperation().showMsg("网络错误");
                }

                @Override
                public void StateTrue(JSONObject jb) throws JSONException {
                    cancelProgress();
                    // The result is set before the dialog appears, so the caller sees RESULT_OK
                    // whether or not the dialog is confirmed.
                    setResult(Activity.RESULT_OK);
                    showTransferSuccessDialog();
                    overridePendingTransition(R.anim.old_o_exit_tran, R.anim.old_o_enter_tran);
                }

                @Override
                public void StateFalse(String str, String falseCode) {
                    cancelProgress();
                    getOperation().showMsg(str);
                }

                @Override
                public void JSONFalse(JSONException jb) {
                    cancelProgress();
                    getOperation().showMsg("数据解析错误");
                }

            });
        }
        
        if(transferType == TANSFER_TO_BANK){
            // Stops any running SMS countdown and restores the button before submitting, so it can
            // be used again if the transfer fails.
            btnSendMsg.setText(getString(R.string.ixdarel_btn_smscode));
            if (timer != null) {
                timer.cancel();
                btnSendMsg.setEnabled(true);
            }
            String reqtimeStr = CustomDateUtils.formatDate(new Date(), "yyyyMMddHHmmss");
            String cipher = PasswordSecurityUtils.encrypt(manager.getPassword(), modle.getAccountID(), reqtimeStr);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("accountID", modle.getAccountID());
            map.put("mobile", modle.getMobileNum());
            map.put("reqTime", reqtimeStr);
            map.put("payeeRealName", payeeRealName);
            map.put("bankName", bankName);
            map.put("cardNo", cardNo);
            map.put("amount", amount);
            map.put("bankPro", bankPro);
            map.put("bankCity", bankCity);
            map.put("payeeMobileNo", payeeMobileNo);
            map.put("remark", remark);
            // Sends the code typed by the user, which checkData has required to be at least 6
            // characters.
            map.put("verificationCode", etValidateCode.getText().toString());
            map.put("payPassword", PasswordSecurityUtils.encrypt(DigestUtils.md5Hex(etCurrentPayPsd.getText().toString()),
                    modle.getAccountID(), reqtimeStr));
            // As in the account branch, the sign is computed last over all fields above.
            map.put("sign", SignUtils.generateSign(map, cipher));
            showProgress();
            ETPayHttpsClient.getInstacne().requestPost(IxdarelPayConfig.ETONGPAYTRANSFERTOBANK, map, new IxdarelPayHttpStateJsonCallBack() {

                @Override
                public void Failure(Exception e) {
                    cancelProgress();
                    getOperation().showMsg("网络错误");
                }

                @Override
                public void StateTrue(JSONObject jb) throws JSONException {
                    cancelProgress();
                    setResult(Activity.RESULT_OK);
                    showTransferSuccessDialog();
                    overridePendingTransition(R.anim.old_o_exit_tran, R.anim.old_o_enter_tran);
                }

                @Override
                public void StateFalse(String str, String falseCode) {
                    cancelProgress();
                    getOperation().showMsg(str);
                }

                @Override
                public void JSONFalse(JSONException jb) {
                    cancelProgress();
                    getOperation().showMsg("数据解析错误");
                }

            });
        }
        
    }
    /**
     * 校验输入的验证码和支付密码
     */
    protected boolean checkData()
    {
        // 判断验证码短信是否为空
        boolean flag = false;
        // The SMS code is checked only for bank transfers, and only for emptiness and a minimum
        // length of 6. Longer input passes.
        if (transferType == TANSFER_TO_BANK)
        {
            if (etValidateCode.getText().toString().equals(""))
            {
                getOperation().showMsg("请输入验证码");
                return false;
            } 
            else if (etValidateCode.getText().toString().length() < 6)
            {
                getOperation().showMsg("验证码长度不正确");
                return false;
            }
        }
        
        // 判断支付密码是否为空
        if(etCurrentPayPsd.getText().toString().equals("")){
            getOperation().showMsg("请输入支付密码");
        }else{
            return true;
        }
        
        return flag;
    }
    
    /**
     * 显示转账成功对话框
     */
    @SuppressLint("SimpleDateFormat")
    private void showTransferSuccessDialog()
    {
        
        Calendar c = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        // Adds one day to today. The calendar rolls the month and year as needed, e.g. the last
        // day of a month becomes the 1st of the next.
        c.set(Calendar.DATE, c.get(Calendar.DATE) + 1);
        startFifeenDaySrt = formatter.format(c.getTime());
        
        final EtSimpleShowStyle3Dialog realNameDialog = CommonTools
        .getEtRealNameValidateStyle3Dialog(this, getString(R.string.wallet_transfer_success_title), "到账时间"+startFifeenDaySrt+getString(R.string.wallet_transfer_success_contents),
                        "", getString(R.string.wallet_dialog_real_confirm));
        realNameDialog.show();
        // Only the confirm button acts: it dismisses the dialog and finishes the activity,
        // returning the result set earlier.
        realNameDialog.setOnButtonClickListener(new OnButtonClickListener()
        {

            @Override
            public void onOKButtonClick(Dialog d)
            {
                realNameDialog.dismiss();
                finish();
            }

            @Override
            public void onCancelButtonClick(Dialog d)
            {
            }
        });
    }
}
