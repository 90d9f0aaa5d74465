/*
 * Confirms a transfer that an earlier screen described as a JSON string in the intent. On creation
 * it asks the server to send an SMS verification code to the logged-in account. When the user taps
 * next, it checks the code and pay password, builds a signed parameter map from the login data,
 * the JSON and the two inputs, and posts it to the account or bank-card transfer endpoint.
 * transferType and transferJB come from the intent and are restored after recreation. The views
 * must be looked up before the listeners are wired and the code is requested.
 */
package com.ixdarel.pay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.mall.old.pay.http.ETPayHttpsClient;
import com.ixdarel.mall.old.pay.http.IxdarelPayHttpStateJsonCallBack;
import com.ixdarel.mall.old.pay.modle.IxdarelPayLoginModle;
import com.ixdarel.pay.security.CustomDateUtils;
import com.ixdarel.pay.security.DigestUtils;
import com.ixdarel.pay.security.PasswordSecurityUtils;
import com.ixdarel.pay.security.SignUtils;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转账验证界面
 */
public class IxdarelPayTransferVerifActivity extends BaseFragmentActivity {
    private TextView titleView, tipTextView;
    private Button getVerifBtn, nextStepBtn;
    private TextView goBackView;
    private EditText verifEdit, passwordEdit;
    
    /**
     * Chooses the endpoint and payee fields in submitData; a value other than the two constants
     * below makes submitting send nothing.
     */
    private int transferType;
    /**
     * JSON of the transfer details; the keys read from it differ by transferType.
     */
    private String transferJB; 
    
    public static final int TANSFER_TO_ACCOUNT = 0;//转到账户
    public static final int TANSFER_TO_BANK = 1;//转到银行卡

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.etongpay_activity_transferverif);
        // Falls back to an account transfer when the intent carries no type.
        transferType = getIntent().getIntExtra("type", TANSFER_TO_ACCOUNT);
        transferJB = getIntent().getStringExtra("json");
        
        // Saved state overrides the intent values, so the values written in onSaveInstanceState
        // win after recreation.
        if(savedInstanceState != null){
            transferType = savedInstanceState.getInt("transferType");
            transferJB = savedInstanceState.getString("transferJB");
        }
        
        // findWidget must run first because initWidget and getVerify dereference the view fields;
        // since getVerify runs in onCreate, a recreated activity requests another code.
        findWidget();
        initWidget();
        getVerify();
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("transferType", transferType);
        outState.putString("transferJB", transferJB);
    }

    private void findWidget(){
        tipTextView = (TextView) findViewById(R.id.verify_tips);
        verifEdit = (EditText) findViewById(R.id.edit_verifcode);
        passwordEdit = (EditText) findViewById(R.id.edit_paypassword);
        getVerifBtn = (Button) findViewById(R.id.get_verifcode_btn);
        nextStepBtn = (Button) findViewById(R.id.next_step_btn);
        goBackView = (TextView) findViewById(R.id.tv_back);
        titleView = (TextView) findViewById(R.id.text_title);
       
    }
    
    /**
     * Requests an SMS code: shows which number it goes to, then posts accountID and reqTime signed
     * with a key derived from the stored login password.
     */
    private void getVerify(){
        IxdarelPayLoginDatamanager dm = IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance());
        IxdarelPayLoginModle lm = new IxdarelPayLoginModle(dm.getLoginData());
        
        tipTextView.setText("请输入"+ lm.getENMobile() + "收到的验证码");
        
        // Fourteen-digit timestamp that goes into both the request and the signing key, so each
        // request gets a fresh key.
        String reqtimeStr = CustomDateUtils.formatDate(new Date(), "yyyyMMddHHmmss");
        String desPwd = PasswordSecurityUtils.encrypt(dm.getPassword(), lm.getAccountID(), reqtimeStr);
        
        HashMap<String, String> paramsmap = new HashMap<String, String>();
        paramsmap.put("accountID", lm.getAccountID());
        paramsmap.put("reqTime", reqtimeStr);
        // The sign is added last, so the map given to generateSign holds only accountID and
        // reqTime.
        paramsmap.put("sign", SignUtils.generateSign(paramsmap, desPwd));
        // Every callback only shows a message; none of them re-enables or changes the button.
        ETPayHttpsClient.getInstacne().requestPost("https://www.pay.example/webservices/api/send/mobileCode", paramsmap, 
                new IxdarelPayHttpStateJsonCallBack() {
            
            @Override
            public void Failure(Exception ex) {
                showMsg("网络错误");
            }
            
            @Override
            public void StateTrue(JSONObject jb)  throws JSONException {
                showMsg("验证码已发送");   
            }
            
            @Override
            public void StateFalse(String message, String falseCode) {
                showMsg(message);  
            }
            
            @Override
            public void JSONFalse(JSONException je) {
                showMsg("数据解析错误");   
            }
        });
        
        // Runs right after the request is issued, not in a callback, so the get-code button is
        // locked whether or not the request later succeeds.
        setVerifBtnCantClick(getVerifBtn, 60);
    }
    
    private void initWidget(){
        
        titleView.setText("支付验证");
        goBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // overridePendingTransition is called after finish so the custom exit animation
                // applies to this close.
                finish();
                overridePendingTransition(R.anim.o_exit_tran, R.anim.o_enter_tran);
            }
        });
        
        getVerifBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                getVerify();
            }
        });
        
        nextStepBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Nothing is sent unless all checks in checkData pass.
                if(checkData())
                    submitData();
            }
        });
    }
    
    /**
     * Both branches follow the same pattern: same-timestamp signing key, shared header fields,
     * payee fields from transferJB, the entered code and password, then the sign and a POST; they
     * differ only in payee keys and endpoint.
     */
    protected void submitData() {
        if(transferType == TANSFER_TO_ACCOUNT){
            IxdarelPayLoginDatamanager dm = IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance());
            IxdarelPayLoginModle lm = new IxdarelPayLoginModle(dm.getLoginData());
            
            String reqtimeStr = CustomDateUtils.formatDate(new Date(), "yyyyMMddHHmmss");
            // Signing key from the stored login password, distinct from the pay password typed on
            // this screen.
            String desPwd = PasswordSecurityUtils.encrypt(dm.getPassword(), lm.getAccountID(), reqtimeStr);
            HashMap<String, String> paramsmap = new HashMap<String, String>();
            paramsmap.put("accountID", lm.getAccountID());
            paramsmap.put("mobile", lm.getMobileNum());
            paramsmap.put("reqTime", reqtimeStr);
            try {
                // getString throws JSONException when a key is absent, so all six payee keys must
                // be present in transferJB.
                JSONObject fromJb = new JSONObject(transferJB);
                paramsmap.put("payeeAccountName", fromJb.getString("payeeAccountName"));
                paramsmap.put("payeeAccountID", fromJb.getString("payeeAccountID"));
                paramsmap.put("payeeRealName", fromJb.getString("payeeRealName"));
                paramsmap.put("amount", fromJb.getString("amount"));
                paramsmap.put("payeeMobileNo", fromJb.getString("payeeMobileNo"));
                paramsmap.put("remark",  fromJb.getString("remark"));
                
                paramsmap.put("verificationCode", verifEdit.getText().toString());
                // The typed pay password is MD5-hashed first, then encrypted with the same
                // accountID and reqTime as the signing key.
                paramsmap.put("payPassword", 
                        PasswordSecurityUtils.encrypt(DigestUtils.md5Hex(passwordEdit.getText().toString()), lm.getAccountID(), reqtimeStr));
            } catch (JSONException e) {
                e.printStackTrace();
            }
           
            // Computed after every other field is in the map, so the sign covers the payee data,
            // the code and the encrypted pay password.
            paramsmap.put("sign", SignUtils.generateSign(paramsmap, desPwd));
            // Each callback below dismisses this dialog before showing its message, so it closes
            // on every outcome.
            showProgressbarDialog(false);
            ETPayHttpsClient.getInstacne().requestPost("https://www.pay.example/webservices/api/transfer/transferToAccount", paramsmap, new IxdarelPayHttpStateJsonCallBack() {
                @Override
                public void Failure(Exception ex) {
                    dissMissProgressbarDialog();
                    showMsg("网络错误");
                }
                
                @Override
                public void StateTrue(JSONObject jb)  throws JSONException {
                    dissMissProgressbarDialog();
                    showMsg("提交成功");
                    // Only a successful submission closes the screen; on failure the user stays
                    // here to correct the input.
                    finish();
                    overridePendingTransition(R.anim.o_exit_tran, R.anim.o_enter_tran);
                }
                
                @Override
                public void StateFalse(String message, String falseCode) {
                    dissMissProgressbarDialog();
                    showMsg(message);  
                }
                
                @Override
                public void JSONFalse(JSONException je) {
                    dissMissProgressbarDialog();
                    showMsg("数据解析错误");   
                }
            });
        }
        // A separate if rather than else; transferType does not change between the two tests, so
        // at most one branch runs.
        if(transferType == TANSFER_TO_BANK){
            IxdarelPayLoginDatamanager dm = IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance());
            IxdarelPayLoginModle lm = new IxdarelPayLoginModle(dm.getLoginData());
            
            String reqtimeStr = CustomDateUtils.formatDate(new Date(), "yyyyMMddHHmmss");
            String desPwd = PasswordSecurityUtils.encrypt(dm.getPassword(), lm.getAccountID(), reqtimeStr);
            HashMap<String, String> paramsmap = new HashMap<String, String>();
            paramsmap.put("accountID", lm.getAccountID());
            paramsmap.put("mobile", lm.getMobileNum());
            paramsmap.put("reqTime", reqtimeStr);
            try {
                JSONObject fromJb = new JSONObject(transferJB);
                // Bank transfers need name, bank, card, amount, bank province and city, mobile and
                // remark keys; any missing key throws as above.
                paramsmap.put("payeeRealName", fromJb.getString("payeeRealName"));
                paramsmap.put("bankName", fromJb.getString("bankName"));
                paramsmap.put("cardNo", fromJb.getString("cardNo"));
                paramsmap.put("amount", fromJb.getString("amount"));
                paramsmap.put("bankPro", fromJb.getString("bankPro"));
                paramsmap.put("bankCity", fromJb.getString("bankCity"));
                paramsmap.put("payeeMobileNo", fromJb.getString("payeeMobileNo"));
                paramsmap.put("remark", fromJb.getString("remark"));
                
                paramsmap.put("verificationCode", verifEdit.getText().toString());
                paramsmap.put("payPassword", 
                        PasswordSecurityUtils.encrypt(DigestUtils.md5Hex(passwordEdit.getText().toString()), lm.getAccountID(), reqtimeStr));
            } catch (JSONException e) {
                e.printStackTrace();
            }
           
            // Same ordering as the account branch: the sign is computed over every field already
            // put, including payPassword.
            paramsmap.put("sign", SignUtils.generateSign(paramsmap, desPwd));
            showProgressbarDialog(false);
            ETPayHttpsClient.getInstacne().requestPost("https://www.pay.example/webservices/api/transferToBank/transferToBankCard", paramsmap, new IxdarelPayHttpStateJsonCallBack() {
                @Override
                public void Failure(Exception ex) {
                    dissMissProgressbarDialog();
                    showMsg("网络错误");
                }
                
                @Override
                public void StateTrue(JSONObject jb)  throws JSONException {
                    dissMissProgressbarDialog();
                    showMsg("提交成功");   
                    finish();
                    overridePendingTransition(R.anim.o_exit_tran, R.anim.o_enter_tran);
                }
                
                @Override
                public void StateFalse(String message, String falseCode) {
                    dissMissProgressbarDialog();
                    showMsg(message);  
                }
                
                @Override
                public void JSONFalse(JSONException je) {
                    dissMissProgressbarDialog();
                    showMsg("数据解析错误");   
                }
            });
        }
    }

    /**
     * Checks run in order and only the first failing one shows a message; for example "12345" is
     * not empty, but its length 5 is below 6, so the length message appears and false is returned.
     * Codes longer than six characters pass, and the password is only checked for being empty.
     */
    protected boolean checkData() {
        boolean flag = false;
        if(verifEdit.getText().toString().equals("")){
            showMsg("请输入验证码");
        }else if(verifEdit.getText().toString().length()<6){
            showMsg("验证码长度不正确");
        }
        else if(passwordEdit.getText().toString().equals("")){
            showMsg("请输入支付密码");  
        }else{
            flag = true;
        }
        return flag;
    }
}
