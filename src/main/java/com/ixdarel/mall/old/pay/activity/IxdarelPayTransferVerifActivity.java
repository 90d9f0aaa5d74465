/*
 * Runs the last step of a wallet transfer: it asks the server to text a verification code, then
 * takes that code and the payment password and posts the transfer. The launching Intent supplies
 * the transfer details as a JSON string and a type that picks an account or a bank transfer, and
 * both are kept across recreation in the saved-instance Bundle. Each request reads the logged-in
 * user from the login data manager, stamps it with the current time as yyyyMMddHHmmss, encrypts
 * the stored login password with the account ID and that time, and uses the result to sign the
 * parameter map. A successful transfer returns RESULT_OK to the caller and closes the screen.
 */
package com.ixdarel.mall.old.pay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.old.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.old.pay.config.IxdarelPayConfig;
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

public class IxdarelPayTransferVerifActivity extends BaseFragmentActivity {
	/**
	 * Values of the "type" Intent extra; submitData compares against exactly these two, so any
	 * other value makes the submit button post nothing.
	 */
	public final static int TANSFER_TO_ACCOUNT = 0;
	public final static int TANSFER_TO_BANK = 1;
	
	private Button getVerifBtn;  //获取验证码按钮
	private Button nextStepBtn;  //下一步按钮
	private LinearLayout goBackView; //返回按钮
	private TextView titleView;  //标题
	private TextView tipTextView; //提示
	private EditText verifEdit;  //验证码
	private EditText passwordEdit; //支付密码
	
	private int transferType;  //转账类型
	/**
	 * Raw JSON of the transfer form, parsed in submitData; which keys are read depends on
	 * transferType.
	 */
	private String transferJB;  //申请参数
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.old_etongpay_activity_transferverif);
		// A missing "type" extra defaults to an account transfer.
		transferType = getIntent().getIntExtra("type", TANSFER_TO_ACCOUNT);
		transferJB = getIntent().getStringExtra("json");
		// After recreation the saved values replace the Intent ones, so the restored state is what
		// onSaveInstanceState wrote.
		if (savedInstanceState != null) {
			transferType = savedInstanceState.getInt("transferType");
		    transferJB = savedInstanceState.getString("transferJB");
		}
		findWidget();
		initWidget();
		// A code is requested as soon as the screen opens, and that call also starts the
		// resend-button lockout.
		getVerify();  //获取验证码
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("transferType", transferType);
		outState.putString("transferJB", transferJB);
	}
	
	private void findWidget(){
		tipTextView = (TextView)findViewById(R.id.verify_tips);
		verifEdit = (EditText)findViewById(R.id.edit_verifcode);
		passwordEdit = (EditText)findViewById(R.id.edit_paypassword);
		getVerifBtn = (Button)findViewById(R.id.get_verifcode_btn);
		nextStepBtn = (Button)findViewById(R.id.next_step_btn);
		goBackView = (LinearLayout)findViewById(R.id.left_top_lay);
		titleView = (TextView)findViewById(R.id.text_title);
	}
	//发送验证码
	private void getVerify(){
		//获取当前登录用户信息
		IxdarelPayLoginDatamanager ldm = IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance_2());
		// The model is rebuilt from the stored login data on each call, so the tip and request use
		// the user saved at login.
		IxdarelPayLoginModle lm = new IxdarelPayLoginModle(ldm.getLoginData());
		//显示手机
		tipTextView.setText("请输入"+lm.getENMobile()+"收到的验证码");
		//获取当前时间
		String reqtimeStr = CustomDateUtils.formatDate(new Date(), "yyyyMMddHHmmss");
		//加密用户密码
		String cipher = PasswordSecurityUtils.encrypt(ldm.getPassword(), lm.getAccountID(), reqtimeStr);
		// Only accountID and reqTime go into this request, and sign is put after them so
		// generateSign works on the map before it holds a sign entry.
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("accountID", lm.getAccountID());
		map.put("reqTime",reqtimeStr);
		map.put("sign",SignUtils.generateSign(map, cipher));
		
		// The callbacks only report the outcome through showMsg; nothing else on the screen
		// changes.
		ETPayHttpsClient.getInstacne().requestPost(IxdarelPayConfig.ETONGPAYSENDVERF, map, new IxdarelPayHttpStateJsonCallBack(){
			@Override
			public void Failure(Exception arg0) {
				showMsg("网络错误");
			}
			@Override
			public void StateTrue(JSONObject jb) throws JSONException {
				showMsg("验证码已发送");
			}

			@Override
			public void StateFalse(String str,String falseCode) {
				showMsg(str);
			}

			@Override
			public void JSONFalse(JSONException arg0) {
				showMsg("数据解析错误");
			}
		});
		// Runs right after the request is issued, not inside a callback, so the button is locked
		// whether or not the send succeeds.
		setVerifBtnCantClick(getVerifBtn, 60);
	}
	private void initWidget(){
		titleView.setText("支付验证");
		//退出
		goBackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
	            overridePendingTransition(R.anim.old_o_exit_tran,
	                    R.anim.old_o_enter_tran);
			}
		});
		//获取验证码
		getVerifBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getVerify();
			}
		});
		//提交数据
		nextStepBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Nothing is sent unless checkData passes; checkData shows a message for the first
				// problem it finds.
				if(checkData()){
					submitData();
				}
			}
		});
	}
	
	/**
	 * Builds and posts one of two signed transfer requests chosen by transferType; the branches
	 * differ only in the payee fields copied from transferJB and the endpoint.
	 */
	protected void submitData() {
		if(transferType == TANSFER_TO_ACCOUNT){
			//获取当前登录用户信息
			IxdarelPayLoginDatamanager ldm = IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance_2());
			IxdarelPayLoginModle lm = new IxdarelPayLoginModle(ldm.getLoginData());
			//获取当前时间
			String reqtimeStr = CustomDateUtils.formatDate(new Date(), "yyyyMMddHHmmss");
			//加密用户密码
			String cipher = PasswordSecurityUtils.encrypt(ldm.getPassword(), lm.getAccountID(), reqtimeStr);
			HashMap<String,String> map = new HashMap<String,String>();
			map.put("accountID", lm.getAccountID());
			map.put("mobile",lm.getMobileNum());
			map.put("reqTime",reqtimeStr);
			try {
				// getString throws JSONException when a key is missing; the catch prints it and
				// execution goes on to signing and posting with the fields put so far.
				JSONObject jb = new JSONObject(transferJB);
				map.put("payeeAccountName", jb.getString("payeeAccountName"));
				map.put("payeeAccountID", jb.getString("payeeAccountID"));
				map.put("payeeRealName", jb.getString("payeeRealName"));
				map.put("amount", jb.getString("amount"));
				map.put("payeeMobileNo", jb.getString("payeeMobileNo"));
				map.put("remark", jb.getString("remark"));
				
				map.put("verificationCode", verifEdit.getText().toString());
				// The typed password is MD5-hashed to hex, then encrypted with the account ID and
				// the same reqTime that goes into the signed map.
				map.put("payPassword", PasswordSecurityUtils.encrypt(DigestUtils.md5Hex(passwordEdit.getText().toString()),lm.getAccountID(), reqtimeStr));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Signed last, so the sign covers every field put above, including verificationCode
			// and payPassword.
			map.put("sign",SignUtils.generateSign(map, cipher));
			
			// Every callback below dismisses this dialog before anything else.
			showProgressbarDialog(false);
			ETPayHttpsClient.getInstacne().requestPost(IxdarelPayConfig.ETONGPAYTRANSFERTOACCOUNT, map, new IxdarelPayHttpStateJsonCallBack(){
				@Override
				public void Failure(Exception arg0) {
					dissMissProgressbarDialog();
					showMsg("网络错误");
				}
				@Override
				public void StateTrue(JSONObject jb) throws JSONException {
					dissMissProgressbarDialog();
					showMsg("提交成功");
					// Only this path sets RESULT_OK and closes the screen; on the other callbacks
					// the screen stays open so the user can retry.
					setResult(RESULT_OK);
					finish();
		            overridePendingTransition(R.anim.old_o_exit_tran,
		                    R.anim.old_o_enter_tran);
				}

				@Override
				public void StateFalse(String str,String falseCode) {
					dissMissProgressbarDialog();
					showMsg(str);
				}

				@Override
				public void JSONFalse(JSONException arg0) {
					dissMissProgressbarDialog();
					showMsg("数据解析错误");
				}
			});
		}
		// A separate if rather than else-if; the two constants differ, so at most one branch runs.
		if(transferType == TANSFER_TO_BANK){
			//获取当前登录用户信息
			IxdarelPayLoginDatamanager ldm = IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance_2());
			IxdarelPayLoginModle lm = new IxdarelPayLoginModle(ldm.getLoginData());
			//获取当前时间
			String reqtimeStr = CustomDateUtils.formatDate(new Date(), "yyyyMMddHHmmss");
			//加密用户密码
			String cipher = PasswordSecurityUtils.encrypt(ldm.getPassword(), lm.getAccountID(), reqtimeStr);
			HashMap<String,String> map = new HashMap<String,String>();
			map.put("accountID", lm.getAccountID());
			map.put("mobile",lm.getMobileNum());
			map.put("reqTime",reqtimeStr);
			try {
				JSONObject jb = new JSONObject(transferJB);
				// Bank transfers send card number, bank name, bank province and bank city instead
				// of the payee account fields.
				map.put("payeeRealName", jb.getString("payeeRealName"));
				map.put("bankName", jb.getString("bankName"));
				map.put("cardNo", jb.getString("cardNo"));
				map.put("amount", jb.getString("amount"));
				map.put("bankPro", jb.getString("bankPro"));
				map.put("bankCity", jb.getString("bankCity"));
				map.put("payeeMobileNo", jb.getString("payeeMobileNo"));
				map.put("remark", jb.getString("remark"));
				
				map.put("verificationCode", verifEdit.getText().toString());
				map.put("payPassword", PasswordSecurityUtils.encrypt(DigestUtils.md5Hex(passwordEdit.getText().toString()),lm.getAccountID(), reqtimeStr));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			map.put("sign",SignUtils.generateSign(map, cipher));
			
			showProgressbarDialog(false);
			ETPayHttpsClient.getInstacne().requestPost(IxdarelPayConfig.ETONGPAYTRANSFERTOBANK, map, new IxdarelPayHttpStateJsonCallBack(){
				@Override
				public void Failure(Exception arg0) {
					dissMissProgressbarDialog();
					showMsg("网络错误");
				}
				@Override
				public void StateTrue(JSONObject jb) throws JSONException {
					dissMissProgressbarDialog();
					showMsg("提交成功");
					setResult(RESULT_OK);
					finish();
		            overridePendingTransition(R.anim.old_o_exit_tran,
		                    R.anim.old_o_enter_tran);
				}

				@Override
				public void StateFalse(String str,String falseCode) {
					dissMissProgressbarDialog();
					showMsg(str);
				}

				@Override
				public void JSONFalse(JSONException arg0) {
					dissMissProgressbarDialog();
					showMsg("数据解析错误");
				}
			});
		}
	}
	//数据检查
	protected boolean checkData() {
		boolean ok = false;
		// Checks run in order and stop at the first failure; for example "12345" is not empty but
		// its length 5 is under 6, so the length message shows and the password is not checked;
		// codes of 6 or more characters pass this step.
		if(verifEdit.getText().toString().equals("")){
			showMsg("请输入验证码");
		}else if(verifEdit.getText().toString().length() < 6){
			showMsg("验证码长度不正确");
		}else if(passwordEdit.getText().toString().equals("")){
			showMsg("请输入支付密码");
		}else{
			ok = true;
		}
		return ok;
	}

}
