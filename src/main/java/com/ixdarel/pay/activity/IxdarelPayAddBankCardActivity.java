/*
 * Collects a bank card to bind to the logged-in account: card number, holder name, bank, and the
 * bank's province and city, then posts them as a signed request. Typing a number of 16 to 19
 * characters starts a signed card-type lookup, whose reply fills cardType and the head label. The
 * bank comes back from a picker activity through onActivityResult, and the address comes from a
 * dialog. The fields choosedModle, provinceModle, cityModle and cardType are shared state filled
 * by these paths; checkData must pass before submitData reads them, and a successful bind finishes
 * with RESULT_OK.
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
import com.ixdarel.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.pay.http.ETPayHttpsClient;
import com.ixdarel.pay.http.IxdarelPayHttpStateJsonCallBack;
import com.ixdarel.pay.http.IxdarelPayHttpStateJsonTagCallback;
import com.ixdarel.mall.old.pay.modle.IxdarelPayBankAddrModle;
import com.ixdarel.mall.old.pay.activity.IxdarelPayChooseBankActivity;
import com.ixdarel.mall.old.pay.modle.IxdarelPayBankModle;
import com.ixdarel.pay.modle.IxdarelPayLoginModle;
import com.ixdarel.pay.security.CustomDateUtils;
import com.ixdarel.pay.security.PasswordSecurityUtils;
import com.ixdarel.pay.security.SignUtils;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 添加银行卡
 * 
 *
 */
public class IxdarelPayAddBankCardActivity extends BaseFragmentActivity {

	private TextView goBackView;
	private TextView titleView;
	private Button nextStepBtn;
	private EditText trueNameEdit;
	private EditText cardNumberEdit;
	private TextView chooseBankText;
	private TextView chooseBankAddressText;
	private LinearLayout chooseBanklay;
	private LinearLayout chooseBankAddresslay;
	/**
	 * Bank picked in the chooser activity; it stays null until a RESULT_OK result arrives, and
	 * checkData blocks submission while it is null.
	 */
	private IxdarelPayBankModle choosedModle;
	private TextView chooseBankHead;
	/**
	 * Province and city from the address dialog; both are set together on confirm, and checkData
	 * requires both.
	 */
	private IxdarelPayBankAddrModle provinceModle;
	private IxdarelPayBankAddrModle cityModle;
	/**
	 * Type code from the lookup, one of "0" to "4" when accepted; null while no lookup has
	 * succeeded for the current text.
	 */
	private String cardType;
	/**
	 * Request code passed to startActivityForResult and matched again in onActivityResult.
	 */
	public static final int CHOOSEBANK_FOR_RESULT = 0x0000;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.etongpay_activity_addbankcards);
		// Views must be looked up before initWidget attaches listeners to them.
		findWidget();
		initWidget();
	}
	private void findWidget() {
		this.goBackView = (TextView) findViewById(R.id.tv_back);
		this.titleView = (TextView) findViewById(R.id.text_title);
		this.cardNumberEdit = (EditText) findViewById(R.id.cardnumber_edit);
		this.trueNameEdit = (EditText) findViewById(R.id.truename_edit);
		this.chooseBankText = (TextView) findViewById(R.id.choosebank_text);
		this.chooseBankAddressText = (TextView) findViewById(R.id.choosebankaddress_text);
		this.chooseBankHead = (TextView) findViewById(R.id.cardtype_head);
		this.chooseBanklay = (LinearLayout) findViewById(R.id.choosebank_lay);
		this.chooseBankAddresslay = (LinearLayout) findViewById(R.id.choosebankaddress_lay);
		this.nextStepBtn = (Button) findViewById(R.id.next_step_btn);
	}

	private void initWidget() {
		this.titleView.setText("添加银行卡");
		
		this.goBackView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.o_exit_tran, R.anim.o_enter_tran); 
			}
		});
		this.cardNumberEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Lookups run only for lengths 16 to 19; shorter or longer input clears cardType,
				// so checkData blocks submission.
				if ((s.toString().length() >= 16)&&(s.toString().length())<20) {
					checkCardType(s.toString());
				} else {
					cardType = null;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		this.nextStepBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkData()) {
					submitData();
				}
			}
		});
		this.chooseBanklay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the bank chooser; the pick returns through onActivityResult under
				// CHOOSEBANK_FOR_RESULT.
				Intent in = new Intent();
				in.setClass(getBaseContext(), IxdarelPayChooseBankActivity.class);
				startActivityForResult(in,CHOOSEBANK_FOR_RESULT);
				overridePendingTransition(R.anim.enter_tran, R.anim.exit_tran); 
			}
		});
		this.chooseBankAddresslay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showChooseProvinceDialog();
			}
		});
	}

	/**
	 * 展示选择provinc和city的dialog
	 * 
	 * 
	 */
	protected void showChooseProvinceDialog() {
		ChooseBankAddressDialog.Builder builder = new ChooseBankAddressDialog.Builder(IxdarelPayAddBankCardActivity.this);
		
		// Cancel does nothing, so any earlier province and city choice stays in place.
		builder.setCancleListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
			}
		});
		builder.setConfrimListener(new com.ixdarel.pay.Widget.ChooseBankAddressDialog.Builder.OnClickListener() {
			
			@Override
			public void onClick(View v, IxdarelPayBankAddrModle province, IxdarelPayBankAddrModle city) {
				provinceModle = province;
				cityModle = city;
				// When the city name is null the label shows only the province name, and
				// submitData sends an empty bankCity to match.
				chooseBankAddressText.setText(provinceModle.getName()+(cityModle.getName()==null?"":cityModle.getName()));
			}
		});
		builder.create().show();
	}
	
	/***
	 *判断银行卡类型卡头以及银行卡是否存在
	 * 
	 * @param cardNumber
	 */
	synchronized private void checkCardType(final String cardNumber) {
		// Cleared first so that while this lookup is pending, or if it fails, checkData rejects
		// submission instead of using a type left over from an earlier number.
		cardType = null;
		IxdarelPayLoginDatamanager dataManager = IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance());
		final IxdarelPayLoginModle modle = new IxdarelPayLoginModle(dataManager.getLoginData());
		final String reqtimeStr = CustomDateUtils.formatDate(new Date(), "yyyyMMddHHmmss");
		// The signing key is derived from the stored password, the account ID and the same
		// timestamp sent as reqTime, so both must come from one reqtimeStr value.
		final String enckey = PasswordSecurityUtils.encrypt(dataManager.getPassword(), modle.getAccountID(), reqtimeStr);
		final HashMap<String,String> postParams = new HashMap<String,String>();
		postParams.put("accountID", modle.getAccountID());
		postParams.put("bankAccount", cardNumber);
		postParams.put("reqTime", reqtimeStr);
		// The sign is computed over the map as filled so far and added last, so it covers
		// accountID, bankAccount and reqTime.
		postParams.put("sign",SignUtils.generateSign(postParams, enckey));
		ETPayHttpsClient.getInstacne().requestPost("https://www.pay-service.example/webservices/api/bankType/getCardType", postParams, new IxdarelPayHttpStateJsonTagCallback(){

			@Override
			public void Failure(Exception e, String tag) {
				// Errors only show a message, and cardType keeps the null set at the start of this
				// method.
				showMsg("网络错误");
			}

			@Override
			public void StateTrue(JSONObject jb, String tag) throws JSONException {
				// The request was tagged with the number it looked up, so a reply whose tag no
				// longer matches the edit text belongs to older input and is ignored. For example,
				// typing one more digit sends a new lookup, and the earlier reply is then dropped,
				// so cardType only ever describes the current number.
				if (tag.equals(cardNumberEdit.getText().toString())) {
					cardType = jb.getString("cardType");
					// Codes "0" to "4" are accepted types; any other value clears cardType, so
					// checkData blocks submission after the error message.
					switch (cardType) {
					case "0":
						// 借记卡
						cardNumberEdit.setTextColor(getResources().getColor(android.R.color.holo_blue_dark));
						chooseBankHead.setText("借记卡:");
						break;
					case "1":
						// 信用卡
						cardNumberEdit.setTextColor(getResources().getColor(android.R.color.holo_blue_dark));
						chooseBankHead.setText("信用卡:");
						break;
					case "2":
						// 贷记卡
						cardNumberEdit.setTextColor(getResources().getColor(android.R.color.holo_blue_dark));
						chooseBankHead.setText("贷记卡:");
						break;
					case "3":
						// 准贷记卡
						cardNumberEdit.setTextColor(getResources().getColor(android.R.color.holo_blue_dark));
						chooseBankHead.setText("准贷记卡:");
						break;
					case "4":
						// 预付费卡
						cardNumberEdit.setTextColor(getResources().getColor(android.R.color.holo_blue_dark));
						chooseBankHead.setText("预付费卡:");
						break;
					default:
						cardType = null;
						cardNumberEdit.setTextColor(getResources().getColor(R.color.red));
						showMsg("您输入的银行卡号不正确!");
						break;
					}
				}
			}

			@Override
			public void StateFalse(String str, String tag) {
				showMsg(str);
			}

			@Override
			public void JSONFalse(JSONException jb, String tag) {
				showMsg("数据解析错误");
			}
		}, cardNumber);
	}

	/***
	 * 提交数据
	 * 
	 */
	private void submitData() {
		// Runs only after checkData returned true, which guarantees that choosedModle,
		// provinceModle, cityModle and cardType are all set.
		IxdarelPayLoginDatamanager dataManager = IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance());
		final IxdarelPayLoginModle modle = new IxdarelPayLoginModle(dataManager.getLoginData());
		final String reqtimeStr = CustomDateUtils.formatDate(new Date(), "yyyyMMddHHmmss");
		final String enckey = PasswordSecurityUtils.encrypt(dataManager.getPassword(), modle.getAccountID(), reqtimeStr);
		final HashMap<String,String> postParams = new HashMap<String,String>();
		postParams.put("accountID", modle.getAccountID());
		postParams.put("bankCode", choosedModle.getBankCode());
		postParams.put("reqTime", reqtimeStr);
		postParams.put("accountName", trueNameEdit.getText().toString());
		postParams.put("bankAccount", cardNumberEdit.getText().toString());
		postParams.put("bankName", choosedModle.getBankName());
		postParams.put("bankID", choosedModle.getBankID());
		postParams.put("cardType",cardType);
		postParams.put("bankPro",provinceModle.getName());
		// A null city name is sent as an empty string, the same way the address label treats it.
		postParams.put("bankCity", (cityModle.getName()==null?"":cityModle.getName()));
		// As in checkCardType, the sign is added after every other field so it covers all of them.
		postParams.put("sign",SignUtils.generateSign(postParams, enckey));
		// The progress dialog is shown before the request and dismissed in every callback.
		showProgressbarDialog(false);
		ETPayHttpsClient.getInstacne().requestPost("https://www.pay-service.example/webservices/api/bankCard/bindBankCard", postParams, new IxdarelPayHttpStateJsonCallBack() {
			
			@Override
			public void StateTrue(JSONObject jb) throws JSONException {
				dissMissProgressbarDialog();
				// RESULT_OK tells the starting activity that a card was bound.
				setResult(RESULT_OK);
				finish();
				overridePendingTransition(R.anim.o_exit_tran, R.anim.o_enter_tran); 
			}
			
			@Override
			public void StateFalse(String str,String falseCode) {
				dissMissProgressbarDialog();
				showMsg(str);
			}
			
			@Override
			public void JSONFalse(JSONException jb) {
				dissMissProgressbarDialog();
				showMsg("数据解析错误");
			}
			
			@Override
			public void Failure(Exception e) {
				showMsg("网络错误");
				dissMissProgressbarDialog();
			}
		});
	}

	/***
	 * 检验数据
	 * 
	 * @return
	 */
	protected boolean checkData() {
		// Checks run in order and only the first failing one shows its message; flag becomes true
		// only when all of them pass. For example, a 15-digit number with no bank chosen reports
		// the length, not the missing bank.
		boolean flag = false;
		if (this.cardNumberEdit.getText().toString().equals("")) {
			showMsg("请输入银行卡账户");
		}else if (this.cardNumberEdit.getText().toString().length()<16) {
			showMsg("银行卡号长度不正确");
		}else if (this.choosedModle == null) {
			showMsg("请选择开户银行");
		}else if ((this.provinceModle == null || this.cityModle == null)) {
			showMsg("请选择开户地址");
		}else if (this.trueNameEdit.getText().toString().equals("")) {
			showMsg("请输入真实姓名");
		}else if (this.cardType == null) {
			showMsg("银行卡类型未识别");
		}else {
			flag = true;
		}
		return flag;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed pick leaves the previously chosen bank unchanged.
		if (resultCode != RESULT_OK) {
			return ;
		}
		switch (requestCode) {
		case CHOOSEBANK_FOR_RESULT:
			// The chooser returns the picked bank as a serializable extra under the key "choosed".
			this.choosedModle = (IxdarelPayBankModle) data.getSerializableExtra("choosed");
			this.chooseBankText.setText(this.choosedModle.getBankName());
			break;

		default:
			break;
		}
	}
}
