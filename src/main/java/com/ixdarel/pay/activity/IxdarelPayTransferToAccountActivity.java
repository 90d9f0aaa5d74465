/*
 * Collects an account transfer (payee account, amount, notice mobile, remark) and passes it as
 * JSON to the verification screen. Each edit of the payee field clears the verified payee fields
 * and sends a validation request tagged with the text sent. A response is applied only while its
 * tag still equals the field's text, and a success fills the payee fields the next button
 * requires. A record from the intent or from saved state pre-fills the payee field, and the
 * contact picker can fill it with the first phone number of a chosen contact.
 */
package com.ixdarel.pay.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.mall.old.pay.http.ETPayHttpsClient;
import com.ixdarel.mall.old.pay.http.IxdarelPayHttpStateJsonTagCallback;
import com.ixdarel.mall.old.pay.modle.IxdarelPayLoginModle;
import com.ixdarel.mall.old.pay.modle.IxdarelPayTransferRecordModle;
import com.ixdarel.pay.security.CustomDateUtils;
import com.ixdarel.pay.security.PasswordSecurityUtils;
import com.ixdarel.pay.security.SignUtils;
import com.ixdarel.pay.utils.GetPhone;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IxdarelPayTransferToAccountActivity extends BaseFragmentActivity {

	/**
	 * Request code for the contact picker, checked again in onActivityResult.
	 */
	public static final int CHOOSEPHONE_FOR_RESULT = 1;
	private EditText transferAccountEdit;
	private EditText transferAmountEdit;
	private EditText transferMobileEdit;
	private EditText transferSayWordEdit;
	private TextView contactChooseText;
	private Button nextBtn;
	private TextView goBackView, titleView;
	/**
	 * Filled only by a successful validation whose tag matches the current payee text, and reset
	 * to null on every validated edit.
	 */
	private String payeeAccountID;
	private String payeeAccountName;
	private String payeeRealName;
	/**
	 * Record passed in when a past transfer is reopened; null for a blank form.
	 */
	private IxdarelPayTransferRecordModle record;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.etongpay_activity_transfertoaccount);
		record = (IxdarelPayTransferRecordModle) getIntent().getSerializableExtra("record");
		// A restored instance takes the saved record over the intent extra, keeping whatever
		// onSaveInstanceState wrote.
		if (savedInstanceState!=null){
			record = (IxdarelPayTransferRecordModle) savedInstanceState.getSerializable("record");
		}
		findWidget();
		initWidget();
		// initData must run after initWidget: its setText fires the text watcher, so a pre-filled
		// payee is validated at once.
		initData();
	}

	private void initData() {
		if (record!=null){
			transferAccountEdit.setText(record.getPayeeAccountName());
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("record", record);
	}

	private void findWidget() {
		transferAccountEdit = (EditText) findViewById(R.id.edit_transferto_account);
		transferAmountEdit = (EditText) findViewById(R.id.edit_transferto_amount);
		transferMobileEdit = (EditText) findViewById(R.id.edit_transferto_mobile);
		transferSayWordEdit = (EditText) findViewById(R.id.edit_transferto_sayword);
		goBackView = (TextView) findViewById(R.id.tv_back);
		titleView = (TextView) findViewById(R.id.text_title);
		nextBtn = (Button) findViewById(R.id.next_step_btn);
		contactChooseText = (TextView) findViewById(R.id.contact_choose);
	}

	private void initWidget() {
		titleView.setText("账户转账");
		goBackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IxdarelPayTransferToAccountActivity.this.finish();
				IxdarelPayTransferToAccountActivity.this.overridePendingTransition(R.anim.o_exit_tran,
						R.anim.o_enter_tran);
			}
		});

		transferAccountEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Clearing the field sends no request and leaves the payee fields as they were;
				// the next button rejects an empty account before it checks them.
				if (s.toString().length() > 0) {
					checkAccountAvialable(s.toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		nextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order: account, amount and mobile must be non-empty, then all
				// three payee fields must be set, meaning the latest validation for the current
				// text succeeded. The remark may be empty, and the amount is sent as typed text.
				if (transferAccountEdit.getText().toString().equals("")) {
					showMsg("请输入转入账户");
				} else if (transferAmountEdit.getText().toString().equals("")) {
					showMsg("请输入转入金额");
				} else if (transferMobileEdit.getText().toString().equals("")) {
					showMsg("请输入通知手机");
				} else if (payeeAccountName == null || payeeRealName == null || payeeAccountID == null) {
					showMsg("账户未验证");
				} else {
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
						in.putExtra("json", jb.toString());
						// Type 0 tells the verification screen the JSON describes an account
						// transfer.
						in.putExtra("type", 0);
						startActivity(in);
						// The form finishes after launching verification, so going back from there
						// does not return to this form.
						IxdarelPayTransferToAccountActivity.this.finish();
						IxdarelPayTransferToAccountActivity.this.overridePendingTransition(R.anim.enter_tran,
								R.anim.exit_tran);
					} catch (JSONException e) {
						e.printStackTrace();
						showMsg("数据组织失败");
					}
				}
			}
		});

		contactChooseText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picked contact's URI comes back through onActivityResult with
				// CHOOSEPHONE_FOR_RESULT.
				Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intent, CHOOSEPHONE_FOR_RESULT);
			}
		});
	}

	/**
	 * Sends one validation request per call, tagged with the text it checks. Typing "ab" sends "a"
	 * then "ab"; if the "a" response arrives last, its tag no longer matches and it is ignored.
	 */
	private synchronized void checkAccountAvialable(final String string) {

		// Clearing first means the next button rejects the transfer while this request is pending,
		// and the black colour marks the text as unverified.
		payeeAccountName = null;
		payeeRealName = null;
		payeeAccountID = null;
		transferAccountEdit.setTextColor(getResources().getColor(R.color.normal_black));

		IxdarelPayLoginDatamanager edm = IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance());
		IxdarelPayLoginModle elm = new IxdarelPayLoginModle(edm.getLoginData());

		String reqtimeStr = CustomDateUtils.formatDate(new Date(), "yyyyMMddHHmmss");
		String cipher = PasswordSecurityUtils.encrypt(edm.getPassword(), elm.getAccountID(), reqtimeStr);
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("accountID", elm.getAccountID());
		// The typed text is validated as the payee's account name; the signed map holds accountID,
		// accountName and reqTime.
		param.put("accountName", string);
		param.put("reqTime", reqtimeStr);
		param.put("sign", SignUtils.generateSign(param, cipher));
		ETPayHttpsClient.getInstacne().requestPost("https://api.example/webservices/api/validate/validateUser",
				param, new IxdarelPayHttpStateJsonTagCallback() {

					@Override
					public void Failure(Exception e, String tag) {
						showMsg("网络错误");
					}

					@Override
					public void StateTrue(JSONObject jb, String tag) throws JSONException {
						// only apply the result if the input hasn't changed since the request
						if (tag.equals(transferAccountEdit.getText().toString())) {
							payeeAccountName = jb.getString("payeeAccountName");
							payeeRealName = jb.getString("payeeRealName");
							payeeAccountID = jb.getString("payeeAccountID");
							// Blue marks text that passed validation.
							transferAccountEdit.setTextColor(getResources().getColor(R.color.btn_blue));
						}
					}

					@Override
					public void StateFalse(String str, String tag) {
						// Red marks text the server rejected; the payee fields stay null from the
						// reset, so the next button refuses the transfer.
						if (tag.equals(transferAccountEdit.getText().toString()))
							transferAccountEdit.setTextColor(getResources().getColor(R.color.red));
					}

					@Override
					public void JSONFalse(JSONException jb, String tag) {
						// Network and parse errors show a message whatever the tag, so results
						// from old text can still surface.
						showMsg("数据解析错误");
					}
		}, string);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled; a cancelled pick changes nothing.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case CHOOSEPHONE_FOR_RESULT:
				Uri contactData = data.getData();
				Cursor c = managedQuery(contactData, null, null, null, null);
				// The picker returns a single contact, so its only row is read.
				c.moveToFirst();
				List<String> phones = GetPhone.getContactPhone(this, c);
				if (phones.size() > 0) {
					// Spaces are stripped ("123 456" becomes "123456"), and setting the text
					// triggers validation through the watcher.
					String phoneNum = phones.get(0).replace(" ", "");
					transferAccountEdit.setText(phoneNum);
				} else {
					showMsg("所选联系人号码为空");
				}
				break;
			}
			break;
		}
	}
}
