/*
 * Collects the details of a transfer to a bank card and hands them on for verification. The bank
 * comes back from a chooser activity through onActivityResult, and the province and city come from
 * a dialog's confirm callback. The card type comes from a signed server lookup, which the
 * card-number watcher starts while the typed number has 16 to 19 characters. checkData reads all
 * these fields plus the text inputs, and only when it passes does the next-step button pack them
 * into a JSON string and start the verification screen. The transfer record from the intent, or
 * from saved state after recreation, only prefills the card number.
 */
package com.ixdarel.pay.activity;

import android.content.Intent;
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
import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.pay.Widget.ChooseBankAddressDialog;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.mall.old.pay.http.ETPayHttpsClient;
import com.ixdarel.mall.old.pay.http.IxdarelPayHttpStateJsonTagCallback;
import com.ixdarel.mall.old.pay.modle.IxdarelPayBankAddrModle;
import com.ixdarel.mall.old.pay.activity.IxdarelPayChooseBankActivity;
import com.ixdarel.mall.old.pay.modle.IxdarelPayBankModle;
import com.ixdarel.mall.old.pay.modle.IxdarelPayLoginModle;
import com.ixdarel.mall.old.pay.modle.IxdarelPayTransferRecordModle;
import com.ixdarel.pay.security.CustomDateUtils;
import com.ixdarel.pay.security.PasswordSecurityUtils;
import com.ixdarel.pay.security.SignUtils;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class IxdarelPayTransferToBankActivity extends BaseFragmentActivity {

	/**
	 * Transfer record received under the "record" key; saved in onSaveInstanceState and used only
	 * to prefill the card number.
	 */
	private IxdarelPayTransferRecordModle record;

	private LinearLayout chooseBankLay;
	private TextView choosedBankNameText;
	private EditText cardNumberEdit;
	private TextView chooseBankAddressText;
	private EditText trueNameEdit;
	private LinearLayout chooseBankAddresslay;
	private EditText anmountEdit;
	private EditText phoneEdit;
	private EditText syaWordEdit;
	private TextView cardnumberHeadText;

	private Button nextStepBtn;

	private TextView goBackView;
	private TextView titleView;

	/**
	 * Bank picked in the chooser activity; it stays null until a RESULT_OK result arrives, and
	 * checkData rejects a null value.
	 */
	private IxdarelPayBankModle choosedModle;
	/**
	 * Province and city are set together by the address dialog's confirm callback, and checkData
	 * needs both to be non-null.
	 */
	private IxdarelPayBankAddrModle provinceModle;
	private IxdarelPayBankAddrModle cityModle;

	public final static int CHOOSEBANK_FOR_RESULT = 0;

	/**
	 * Card type code from the server lookup. It is null when the number is outside 16 to 19
	 * characters, while a lookup is pending, or when the code is unknown.
	 */
	private String cardType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.etongpay_activity_transfertobank);
		record = (IxdarelPayTransferRecordModle) getIntent().getSerializableExtra(
				"record");
		// Saved state, when present, replaces the intent extra, so the record survives activity
		// recreation.
		if (savedInstanceState != null) {

			record = (IxdarelPayTransferRecordModle) savedInstanceState
					.getSerializable("record");
		}
		// Views must be found before initWidget attaches listeners and before initData writes into
		// them.
		findWidget();
		initWidget();
		initData();
	}

	private void initData() {

		if (record != null) {

			// Setting the text fires the card-number watcher, so a prefilled number of 16 to 19
			// characters starts a card-type lookup at once.
			cardNumberEdit.setText(record.getPayeeBankAccount());
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("record", record);
	}

	private void findWidget() {

		chooseBankAddressText = (TextView) findViewById(R.id.choosebankaddress_text);
		chooseBankAddresslay = (LinearLayout) findViewById(R.id.choosebankaddress_lay);
		cardNumberEdit = (EditText) findViewById(R.id.edit_transferto_cardnumber);
		trueNameEdit = (EditText) findViewById(R.id.edit_card_truename);
		anmountEdit = (EditText) findViewById(R.id.edit_transferto_amount);
		phoneEdit = (EditText) findViewById(R.id.edit_transferto_mobile);
		syaWordEdit = (EditText) findViewById(R.id.edit_transferto_sayword);
		chooseBankLay = (LinearLayout) findViewById(R.id.choosebank_lay);
		choosedBankNameText = (TextView) findViewById(R.id.choosebank_text);
		cardnumberHeadText = (TextView) findViewById(R.id.card_number_head);

		goBackView = (TextView) findViewById(R.id.tv_back);
		titleView = (TextView) findViewById(R.id.text_title);

		nextStepBtn = (Button) findViewById(R.id.next_step_btn);

	}

	private void initWidget() {

		titleView.setText("银行转账");

		goBackView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.o_exit_tran,
						R.anim.o_enter_tran);
			}
		});

		chooseBankLay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				in.setClass(getBaseContext(), IxdarelPayChooseBankActivity.class);
				startActivityForResult(in, CHOOSEBANK_FOR_RESULT);
				overridePendingTransition(R.anim.enter_tran, R.anim.exit_tran);
			}
		});

		cardNumberEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// A 19-digit number triggers a lookup, while a 15- or 20-digit number clears
				// cardType, so checkData later reports the type as unrecognised. Each edit inside
				// the range sends a new request.
				if (s.toString().length() >= 16 && s.toString().length() < 20) {
					checkCardType(s.toString());
				} else {
					cardType = null;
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
		
		//提交
		nextStepBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// choosedModle, provinceModle and cityModle are dereferenced below, and checkData
				// has already ensured they are non-null.
				if (checkData()) {
					try {
						JSONObject jb = new JSONObject();
						jb.put("cardNo", cardNumberEdit.getText().toString());
						jb.put("bankName", choosedModle.getBankName());
						jb.put("bankPro", provinceModle.getName());
						jb.put("bankCity", cityModle.getName());
						jb.put("payeeRealName", trueNameEdit.getText()
								.toString());
						jb.put("amount", anmountEdit.getText().toString());
						jb.put("payeeMobileNo", phoneEdit.getText().toString());
						jb.put("remark", syaWordEdit.getText().toString());

						Intent in = new Intent();
						in.setClass(getBaseContext(),
								IxdarelPayTransferVerifActivity.class);
						in.putExtra("json", jb.toString());
						in.putExtra("type", 1);
						startActivity(in);
						overridePendingTransition(R.anim.enter_tran,
								R.anim.exit_tran);

					} catch (JSONException e) {
						e.printStackTrace();
						showMsg("数据组织失败");
					}
				}
			}
		});

		chooseBankAddresslay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showChooseProvinceDialog();

			}
		});

	}

	protected void showChooseProvinceDialog() {

		final ChooseBankAddressDialog.Builder builder = new ChooseBankAddressDialog.Builder(
				IxdarelPayTransferToBankActivity.this);

		// Cancel does nothing here, so any earlier province and city selection is kept.
		builder.setCancleListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		builder.setConfrimListener(new ChooseBankAddressDialog.Builder.OnClickListener() {

			@Override
			public void onClick(View v, IxdarelPayBankAddrModle province,
					IxdarelPayBankAddrModle city) {
				IxdarelPayTransferToBankActivity.this.provinceModle = province;
				IxdarelPayTransferToBankActivity.this.cityModle = city;
				// A null city name is shown as an empty string, so only the province appears, yet
				// the city object is still stored and passes checkData.
				chooseBankAddressText.setText(provinceModle.getName()
						+ (cityModle.getName() == null ? "" : cityModle
								.getName()));

			}

		});

		builder.create().show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, so leaving the chooser without a choice keeps any earlier
		// bank.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CHOOSEBANK_FOR_RESULT:
				choosedModle = (IxdarelPayBankModle) data
						.getSerializableExtra("choosed");
				choosedBankNameText.setText(choosedModle.getBankName());
				break;
			}
		}
	};

	/** 检测填写信息**/
	protected boolean checkData() {

		boolean check = false;

		// Checks run in a fixed order and only the first failure shows its message; an empty
		// amount is reported even when the phone is also empty.
		if (cardNumberEdit.getText().toString().equals("")) {
			showMsg("请输入银行卡账户");
		} else if (cardNumberEdit.getText().toString().length() < 16) {
			showMsg("银行卡号长度不正确");
		}
		else if (anmountEdit.getText().toString().equals("")) {
			showMsg("请输入转账金额");
		}
		
		else if (phoneEdit.getText().toString().equals("")) {
			showMsg("请输入通知手机");
		}else if(phoneEdit.getText().toString().length() < 11){
			showMsg("手机号码长度不正确");
		}
		else if(choosedModle == null){
			showMsg("请选择开户银行");
		}
		else if (provinceModle == null || cityModle == null) {
			showMsg("请选择开户地址");
		}
		else if (trueNameEdit.getText().toString().equals("")) {
			showMsg("请输入真实姓名");
		}
		else if(cardType == null){
			showMsg("银行卡类型未识别");
		}
		else {
			check = true;
		}

		return check;
	}

	/**
	 * 检测银行卡种类
	 */
	synchronized private void checkCardType(String bankAccount) {
		// Cleared first, so a submit made while this request is in flight fails the cardType check
		// in checkData.
		cardType = null;
		
		IxdarelPayLoginDatamanager dm = IxdarelPayLoginDatamanager
				.getInstance(MyApplication.getInstance());
		
		IxdarelPayLoginModle modle = new IxdarelPayLoginModle(dm.getLoginData());
		
		// The request time, formatted as yyyyMMddHHmmss, goes into both the cipher and the signed
		// parameters.
		String reqtimeStr = CustomDateUtils.formatDate(new Date(),
				"yyyyMMddHHmmss");
		
		// The stored password, encrypted with the account ID and request time, becomes the key
		// used to sign the parameter map.
		String cipher = PasswordSecurityUtils.encrypt(dm.getPassword(),
				modle.getAccountID(), reqtimeStr);
		
		HashMap<String, String> map = new HashMap<String, String>();
		
		map.put("accountID", modle.getAccountID());

		map.put("bankAccount", bankAccount);
		
		map.put("reqTime", reqtimeStr);
		
		// The sign is generated from the three entries put so far (accountID, bankAccount and
		// reqTime) and then added to the same map.
		map.put("sign", SignUtils.generateSign(map, cipher));
		
		
		// The card number is passed as the request tag and is handed back to each callback.
		ETPayHttpsClient
				.getInstacne()
				.requestPost(
						"https://pay.example/webservices/api/bankType/getCardType",
						map, new IxdarelPayHttpStateJsonTagCallback() {

							@Override
							public void Failure(Exception e, String tag) {
								// On network failure cardType stays null, as cleared at the start
								// of checkCardType, so submitting is refused until a later lookup
								// succeeds.
								showMsg("网络错误");
							}

							@Override
							public void StateTrue(JSONObject json, String tag)
									throws JSONException {
								
								// Replies for a number the user has since edited are dropped, so a
								// slow reply to an older keystroke cannot set cardType for a
								// different number.
								if (tag.equals(cardNumberEdit.getText().toString())){
									cardType = json.getString("cardType");
									
									// Each known code colours the number blue, labels it with the
									// card kind and returns, which keeps cardType set.
									switch (cardType) {
									//0借记卡 1信用卡 2贷记卡 3准贷记卡 4预付费卡
									case "0":
										cardNumberEdit.setTextColor(getResources()
												.getColor(
														android.R.color.holo_blue_dark));
										
										cardnumberHeadText.setText("借记卡:");
										return;
									case "1":
										cardNumberEdit.setTextColor(getResources()
												.getColor(
														android.R.color.holo_blue_dark));
										
										cardnumberHeadText.setText("信用卡:");
										return;
									case "2":
										cardNumberEdit.setTextColor(getResources()
												.getColor(
														android.R.color.holo_blue_dark));
										
										cardnumberHeadText.setText("贷记卡:");
										return;
									case "3":
										cardNumberEdit.setTextColor(getResources()
												.getColor(
														android.R.color.holo_blue_dark));
										
										cardnumberHeadText.setText("准贷记卡:");
										return;
									case "4":
										cardNumberEdit.setTextColor(getResources()
												.getColor(
														android.R.color.holo_blue_dark));
										
										cardnumberHeadText.setText("预付费卡:");
										return;
									}
									
									// Any other code reaches this point, so cardType is cleared,
									// the number turns red and an error message is shown.
									cardType = null;
									cardNumberEdit.setTextColor(getResources()
											.getColor(
													R.color.red));

									showMsg("您输入的银行卡号不正确!");
								}
							}

							@Override
							public void StateFalse(String message, String tag) {
								// A server rejection shows the server's message, and cardType
								// remains null.
								showMsg(message);
							}

							@Override
							public void JSONFalse(JSONException exception,
									String tag) {
								showMsg("数据解析错误");
							}
						}, bankAccount);
	}

}
