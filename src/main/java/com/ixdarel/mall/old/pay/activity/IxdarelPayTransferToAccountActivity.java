/*
 * Lets the user transfer money to another account on this payment service after checking the payee
 * account online. Each non-empty edit of the account field clears the stored payee details and
 * posts a signed lookup request. A successful reply for the text still in the field fills in the
 * payee name, real name and ID and turns the text blue; a rejection turns it red. The Next button
 * requires payment certification, valid inputs and all three payee values, then passes them as
 * JSON to the verification screen and closes this one.
 */
package com.ixdarel.mall.old.pay.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.manager.EpayManager;
import com.ixdarel.mall.old.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.old.pay.config.IxdarelPayConfig;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.mall.old.pay.http.ETPayHttpsClient;
import com.ixdarel.mall.old.pay.http.IxdarelPayHttpStateJsonTagCallback;
import com.ixdarel.mall.old.pay.modle.IxdarelPayLoginModle;
import com.ixdarel.mall.old.pay.modle.IxdarelPayTransferRecordModle;
import com.ixdarel.pay.security.CustomDateUtils;
import com.ixdarel.pay.security.PasswordSecurityUtils;
import com.ixdarel.pay.security.SignUtils;
import com.ixdarel.pay.utils.GetPhone;
import com.ixdarel.mall.utils.CommonTools;
import com.ixdarel.mall.widget.EtDialog;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IxdarelPayTransferToAccountActivity extends BaseFragmentActivity{

	/**
	 * Request code that onActivityResult matches before reading a picked contact.
	 */
	public static final int CHOOSEPHONE_FOR_RESULT = 1;
	private EditText transferAccountEdit;
	private EditText transferAmountEdit;
	private EditText transferMobileEdit;
	private EditText transferSayWordEdit;
	/**
	 * These three payee values are cleared at the start of every check and set only by a
	 * successful reply whose tag equals the field's current text. The Next button needs all three
	 * to be non-null.
	 */
	private String payeeAccountName;//易通账户
	private String payeeRealName;//真实姓名
	private String payeeAccountID;//标识符
	private LinearLayout goBackView;//返回
	private TextView titleView;//标题
	private TextView contactChooseText;
	private Button nextBtn;//下一步
	/**
	 * Earlier transfer whose payee account is reused. It comes from the intent extra or from saved
	 * state.
	 */
	private IxdarelPayTransferRecordModle record;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.old_etongpay_activity_transfertoaccount);
		record = (IxdarelPayTransferRecordModle) getIntent().
				getSerializableExtra("record");
		// Saved state, when present, replaces the value read from the intent.
		if(savedInstanceState!=null){
			record = (IxdarelPayTransferRecordModle) savedInstanceState.getSerializable("record");
		}
		findWidget();
		initWidget();
		// Runs after initWidget, so the text set here already has the watcher attached and starts
		// an account check.
		initData();
	}
	/**
	 * 记录不为空时复用上一次转账的账户,填入后会触发账户有效性检测
	 */
	private void initData() {
		if(record != null){
			transferAccountEdit.setText(record.getPayeeAccountName());
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the record across recreation so initData can fill the account field again.
		outState.putSerializable("record", record);
	}

	private void findWidget() {
		
		transferAccountEdit = (EditText) findViewById(R.id.edit_transferto_account);
		transferAmountEdit = (EditText) findViewById(R.id.edit_transferto_amount);
		transferMobileEdit = (EditText) findViewById(R.id.edit_transferto_mobile);
		transferSayWordEdit = (EditText) findViewById(R.id.edit_transferto_sayword);
		goBackView = (LinearLayout) findViewById(R.id.left_top_lay);
		titleView = (TextView) findViewById(R.id.text_title);
		nextBtn = (Button) findViewById(R.id.next_step_btn);
	}

	private void initWidget() {
		titleView.setText("转账到易通账户");
		/*
		 * 后退
		 */
		goBackView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.old_o_exit_tran, R.anim.old_o_enter_tran);
			}
		});
		transferAccountEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Clearing the field starts no check, so the payee values from the last check
				// remain. The empty-account test on Next still blocks the transfer.
				if(s.toString().length() > 0){
					checkAccountAvialable(s.toString());
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		/*
		 * 转账
		 */
		nextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without certification, only a dialog is shown and no input is checked.
				if (EpayManager.getInstance().isCertification()){
					if(transferAccountEdit.getText().toString().equals("")){
						showMsg("请输入转入账户");
					}else if("".equals(transferAmountEdit.getText().toString()) || "null".equals(transferAmountEdit.getText().toString())){
						getOperation().showMsg("请输入转入金额");
					}else if(20000<parseAmount(transferAmountEdit.getText().toString())||parseAmount(transferAmountEdit.getText().toString())<10){
						getOperation().showMsg("单笔10-20000元");
					}else if(transferMobileEdit.getText().toString().equals("")){
						showMsg("请输入通知手机");
					}else if(payeeAccountName!=null&&payeeRealName!=null
							&&payeeAccountID!=null){
						//跳转带参数到验证窗口
						try {
							JSONObject jb = new JSONObject();
							jb.put("payeeAccountID", payeeAccountID);
							jb.put("payeeAccountName", payeeAccountName);
							jb.put("payeeRealName", payeeRealName);
							jb.put("amount", transferAmountEdit.getText().toString());
							jb.put("payeeMobileNo", transferMobileEdit.getText().toString());
							jb.put("remark", transferSayWordEdit.getText().toString());
							Intent in = new Intent();
			    		 	in.setClass(getBaseContext(), IxdarelPayTransferVerifActivity.class);
			    		 	in.putExtra("json",jb.toString());
			    		 	// Type 0 tells the verification screen that the transfer goes to an
			    		 	// account of this service.
			    		 	in.putExtra("type", 0);//0:转账到易通账户
			    		 	startActivity(in);
			    		 	// Finishing here means going back from the verification screen does
			    		 	// not return to this form.
			    		 	finish();
			    		 	overridePendingTransition(R.anim.old_enter_tran, R.anim.old_exit_tran);
						} catch (JSONException e) {
							e.printStackTrace();
							showMsg("数据组织失败");
						}
					}else{
						showMsg("账户未验证");
					}
				}else{
					EtDialog dialog = CommonTools.getEtDialog(IxdarelPayTransferToAccountActivity.this, getString(R.string.confirm_dialog_title),
							getString(R.string.dialog_nopay_certification), "", getString(R.string.confirm_dialog_btn_close), false);
					dialog.setOnButtonClickListener(new EtDialog.OnButtonClickListener() {
						
						@Override
						public void onOKButtonClick(EtDialog dialog) {
							dialog.dismiss();
						}
						
						@Override
						public void onCancelButtonClick(EtDialog dialog) {
							
						}
					});
					dialog.show();
				}
			}
		});
	}
	
	/**
	 * Returns -1 for text Double.parseDouble cannot read, which always falls outside the 10 to
	 * 20000 range.
	 */
	private double parseAmount(String text) {
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return -1;
		}
	}
	
	/*
	 * 检测此账户是否为易通有效账户
	 */
	private synchronized void checkAccountAvialable(String account) {
		//改变状态准备检测
		payeeAccountName = null;
		// Clearing the values before the request stops a reply for earlier text from leaving the
		// button enabled.
		payeeRealName = null;
		payeeAccountID = null;
		// Black marks an account whose check is still pending. Blue means accepted and red means
		// rejected.
		transferAccountEdit.setTextColor(getResources().
				getColor(R.color.normal_black));
		IxdarelPayLoginDatamanager manager = IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance_2());
		IxdarelPayLoginModle modle = new IxdarelPayLoginModle(manager.getLoginData());
		// The request time is formatted to the second and is used both in the cipher and as a
		// signed field.
		String reqtimeStr = CustomDateUtils.formatDate(new Date(), "yyyyMMddHHmmss");
		// The signing key is derived from the stored password, the logged-in account ID and this
		// request time.
		String cipher = PasswordSecurityUtils.encrypt(manager.getPassword(), modle.getAccountID(), reqtimeStr);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("accountID", modle.getAccountID());
		map.put("accountName", account);
		map.put("reqTime", reqtimeStr);
		// Java evaluates the argument before the put, so the signature covers only accountID,
		// accountName and reqTime.
		map.put("sign", SignUtils.generateSign(map, cipher));
		ETPayHttpsClient.getInstacne().requestPost(IxdarelPayConfig.ETONGPAYISACCOUNTTRUE, map,
				new IxdarelPayHttpStateJsonTagCallback(){
					@Override
					public void Failure(Exception e,String tag) {
						// Network and parse errors show a message whatever the tag, even for a
						// lookup of text that has since changed.
						showMsg("网络错误");
					}
					
					@Override
					public void StateTrue(JSONObject jb,String tag) throws JSONException {
						// The tag is the account string passed as the last argument below.
						// Comparing it with the live text discards replies for text the user has
						// since edited.
						if(tag.equals(transferAccountEdit.getText().toString())){
						payeeAccountName = jb.getString("payeeAccountName");
						payeeRealName = jb.getString("payeeRealName");
						payeeAccountID = jb.getString("payeeAccountID");
						transferAccountEdit.setTextColor(getResources().getColor(R.color.btn_blue));
						}
					}
					
					@Override
					public void StateFalse(String msg,String tag) {
						if(tag.equals(transferAccountEdit.getText().toString())){
							transferAccountEdit.setTextColor(getResources().
									getColor(R.color.red));
						}
					}
					
					@Override
					public void JSONFalse(JSONException e,String tag) {
						showMsg("数据解析错误");
					}

		},account);
	}
	/*
	 * 选择联系人返回
	 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or any other result code leaves the field unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSEPHONE_FOR_RESULT:
                    Uri contactData = data.getData();  
                    Cursor cursor = managedQuery(contactData, null, null, null, null);  
                    // Only the first row of the picked contact is read.
                    cursor.moveToFirst();
                    List<String> phones = GetPhone.getContactPhone(this, cursor);
                    if(phones.size() > 0){
                    	// Only the first phone number is used, with its spaces removed. Setting it
                    	// triggers an account check through the watcher.
                    	String phoneNum = phones.get(0).replace(" ", "");
                    	transferAccountEdit.setText(phoneNum);
                    }else{
                    	showMsg("所选联系人号码为空");
                    }
                    break;
                default:
                    break;
            }
        }
    }
	
}
