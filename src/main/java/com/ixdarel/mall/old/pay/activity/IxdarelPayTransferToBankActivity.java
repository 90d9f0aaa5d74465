/*
 * Collects the details of a transfer to a bank card, checks them, and passes them as JSON to
 * IxdarelPayTransferVerifActivity for the next step. onCreate registers the view listeners before
 * initData fills in any prefilled payee, so the text watchers see that first fill. Each qualifying
 * card-number edit starts a signed lookup through checkCardType. The lookup's response sets
 * cardType, which checkData requires before the verification screen can open. Results from the
 * bank picker, the city picker and the verification screen come back through onActivityResult and
 * fill the shared fields that the submit step reads.
 */
package com.ixdarel.mall.old.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.unionpaytransfer.CitySelectActivity;
import com.ixdarel.mall.domain.FamilyAreaInfo;
import com.ixdarel.mall.manager.EpayManager;
import com.ixdarel.mall.old.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.old.pay.config.IxdarelPayConfig;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.mall.old.pay.http.ETPayHttpsClient;
import com.ixdarel.mall.old.pay.http.IxdarelPayHttpStateJsonTagCallback;
import com.ixdarel.mall.old.pay.modle.IxdarelPayBankAddrModle;
import com.ixdarel.mall.old.pay.modle.IxdarelPayBankModle;
import com.ixdarel.mall.old.pay.modle.IxdarelPayLoginModle;
import com.ixdarel.mall.old.pay.modle.IxdarelPayTransferRecordModle;
import com.ixdarel.pay.security.CustomDateUtils;
import com.ixdarel.pay.security.PasswordSecurityUtils;
import com.ixdarel.pay.security.SignUtils;
import com.ixdarel.mall.utils.CommonTools;
import com.ixdarel.mall.wallet.WalletUtil;
import com.ixdarel.mall.widget.EtDialog;
import com.ixdarel.mall.widget.EtDialog.OnButtonClickListener;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class IxdarelPayTransferToBankActivity extends BaseFragmentActivity {
	
	/**
	 * Request code for the verification screen; when it returns RESULT_OK this screen also
	 * finishes with RESULT_OK.
	 */
	private static final int TRANSFER_TO_BANK_REQUEST = 100;
	/**
	 * Prefilled payee, taken from the intent or from saved state; it may be null, in which case
	 * the card and name fields start empty.
	 */
	private IxdarelPayTransferRecordModle record;
	private Button nextStepBtn;
	private EditText cardNumberEdit;
	/**
	 * Unmasked card number used for lookups and submission; the field itself may show a masked
	 * form.
	 */
	private String cardNumber;
	private EditText trueNameEdit;
	/**
	 * Flags that make each text watcher skip its first change, so the masked text set by initData
	 * does not overwrite the real values in cardNumber and trueName.
	 */
	private boolean isCardNumberChange = false;
	private boolean isTrueNameChange = false;
	private EditText anmountEdit;
	private EditText phoneEdit;
	private EditText syaWordEdit;
	private String trueName;
	/**
	 * Set only by a successful lookup whose code is accepted; null means the card has not been
	 * recognised and blocks submission.
	 */
	private String cardType;
	public static final int CHOOSEBANK_FOR_RESULT = 0;
	private LinearLayout chooseBankLay;
	private TextView choosedBankNameText;
	private TextView chooseBankAddressText;
	private LinearLayout chooseBankAddresslay;
	/**
	 * Province and city picked in CitySelectActivity; the two bank address models receive their
	 * names from it.
	 */
	private FamilyAreaInfo areaSelected;
	private TextView cardnumberHeadText;
	private IxdarelPayBankModle choosedModle;
	private IxdarelPayBankAddrModle provinceModle;
	private IxdarelPayBankAddrModle cityModle;
	private TextView titleView;
	private LinearLayout goBackView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.old_etongpay_activity_transfertobank);
		// A saved record replaces the intent extra, so the payee survives the activity being
		// recreated.
		record = (IxdarelPayTransferRecordModle) getIntent().getSerializableExtra("record");
		if(savedInstanceState!=null){
			record = (IxdarelPayTransferRecordModle) savedInstanceState.getSerializable("record");
		}
		// Views must be found and their listeners added before initData calls setText, otherwise
		// the skip flags would not be consumed by that first fill.
		findWidget();
		initWidget();
		initData();	
	}
	
	private void initData() {
		if(record!=null){
			// The fields show masked values, while the raw number and name are kept in fields for
			// checking and sending.
			cardNumberEdit.setText(WalletUtil.maskBankCardNum(record.getPayeeBankAccount()));
			trueNameEdit.setText(WalletUtil.maskName(record.getPayeeName()));
			cardNumber = record.getPayeeBankAccount();
			trueName = record.getPayeeName();
			checkCardType(cardNumber);
		}
		// These start as empty models, so provinceModle.getName() stays null until a city is
		// picked, and checkData reports a missing address until then.
		areaSelected = new FamilyAreaInfo();
		provinceModle = new IxdarelPayBankAddrModle();
		cityModle= new IxdarelPayBankAddrModle();
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("record", record);
	}
	private void findWidget(){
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
		goBackView = (LinearLayout) findViewById(R.id.left_top_lay);
		titleView = (TextView) findViewById(R.id.text_title);
		nextStepBtn = (Button) findViewById(R.id.next_step_btn);
	}
	private void initWidget(){
		titleView.setText("转账到银行卡");
		
		goBackView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				IxdarelPayTransferToBankActivity.this.finish();
				IxdarelPayTransferToBankActivity.this.overridePendingTransition(R.anim.old_o_exit_tran, R.anim.old_o_enter_tran);
			}
		});
		chooseBankLay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				// The chosen bank comes back under request code CHOOSEBANK_FOR_RESULT as the
				// "choosed" extra.
				in.setClass(getBaseContext(), IxdarelPayChooseBankActivity.class);
				IxdarelPayTransferToBankActivity.this.startActivityForResult(in, CHOOSEBANK_FOR_RESULT);
				IxdarelPayTransferToBankActivity.this.overridePendingTransition(R.anim.old_enter_tran, R.anim.old_exit_tran);
			}
		});
		cardNumberEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				if(isCardNumberChange){
					cardNumber = s.toString();
					// Any edit clears the last recognised type, so a number cannot be submitted
					// with the type of an earlier number.
					cardType = null;
					// A lookup starts only for text containing "*" or with 17 to 19 characters;
					// for example, 16 typed digits pass the length check in checkData but get no
					// lookup here, so cardType stays null.
					if(s.toString().contains("*")||(s.toString().length()>16&&s.toString().length()<20)){
						checkCardType(cardNumber);
					}
				}else{
					isCardNumberChange=true;
				}
			}
		}); 
		trueNameEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(isTrueNameChange){
					trueName = s.toString();
				}else{
					isTrueNameChange=true;
				}
			}
		});
		nextStepBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only certified users go on to validation; others see a dialog whose only action
				// closes it.
				if(EpayManager.getInstance().isCertification()){//已实名认证
					if(checkData()){
						try {
							JSONObject params = new JSONObject();
							// Sends the raw card number and name, not the masked text shown in the
							// fields.
							params.put("cardNo", cardNumber);
							params.put("bankName", choosedModle.getBankName());
							params.put("bankPro", provinceModle.getName());
							params.put("bankCity", cityModle.getName());
							params.put("payeeRealName", trueName);
							params.put("amount", anmountEdit.getText().toString());
							params.put("payeeMobileNo", phoneEdit.getText().toString());
							params.put("remark", syaWordEdit.getText().toString());
							Intent in = new Intent();
							in.setClass(getBaseContext(), IxdarelPayTransferVerifActivity.class);
							in.putExtra("json", params.toString());
							// Type 1 is passed to the verification screen along with the JSON.
							in.putExtra("type", 1);
							startActivityForResult(in, TRANSFER_TO_BANK_REQUEST);
							IxdarelPayTransferToBankActivity.this.overridePendingTransition(R.anim.old_enter_tran, R.anim.old_exit_tran);
						} catch (JSONException e) {
							e.printStackTrace();
							showMsg("数据组织失败");
						}
					}
				}else{//未实名认证
					EtDialog dialog = CommonTools.getEtDialog(IxdarelPayTransferToBankActivity.this, getString(R.string.confirm_dialog_title), getString(R.string.dialog_nopay_certification), "", getString(R.string.confirm_dialog_btn_close), false);
					dialog.setOnButtonClickListener(new OnButtonClickListener() {
						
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
		chooseBankAddresslay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				showChooseProvinceDialog();
			}
		});
	}
	protected void showChooseProvinceDialog() {
		Bundle mBundle = new Bundle();
		// The current choice is passed back to the picker only when both a province and a city are
		// set.
		if(!(areaSelected.getParentArea() == null || areaSelected.getChildArea() == null)){
			mBundle.putSerializable("intent_city", areaSelected);
		}                        
		Intent localIntent = new Intent(this, CitySelectActivity.class);
		localIntent.putExtras(mBundle);
		// Request code 13 is handled in onActivityResult apart from the resultCode check.
		startActivityForResult(localIntent, 13);
		overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
	}
	/**
	 * Checks run in a fixed order and the first failure shows its message and returns false. For
	 * example, a 15-character card number fails on length before the bank or address is looked at.
	 * A true result needs a recognised cardType, a chosen bank, a named province, an unmasked
	 * name, an amount and a phone of at least 11 characters.
	 */
	protected boolean checkData() {
		boolean result = false;
		if(cardNumber==null||"".equals(cardNumber)){
			showMsg("请输入银行卡账户");
		}else if(cardNumber.length()<16){
			showMsg("银行卡号长度不正确");
		}else if(cardType==null){
			showMsg("银行卡类型未识别,暂不支持该银行");
		}else if(choosedModle==null){
			showMsg("请选择开户银行");
		}else if(provinceModle==null||provinceModle.getName()==null||cityModle==null){
			showMsg("请选择开户地址");
		}else if(trueName==null||"".equals(trueName)||trueName.contains("*")){
			showMsg("请输入真实姓名");
		}else if(anmountEdit.getText().toString().equals("")){
			showMsg("请输入转账金额");
		}else if(phoneEdit.getText().toString().equals("")){
			showMsg("请输入手机号码");
		}else if(phoneEdit.getText().toString().length()<11){
			showMsg("手机号码长度不正确");
		}else{
			result = true;
		}
		return result;
	}
	/**
	 * Posts a signed card-type query for the given number and updates cardType and the field's
	 * colour from the reply.
	 */
	private synchronized void checkCardType(String bankAccount){
		cardType = null;
		IxdarelPayLoginDatamanager manager = IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance_2());
		IxdarelPayLoginModle modle = new IxdarelPayLoginModle(manager.getLoginData());
		// The request time in yyyyMMddHHmmss goes into the request and into the cipher, so the
		// sign is tied to this moment.
		String reqtimeStr = CustomDateUtils.formatDate(new Date(), "yyyyMMddHHmmss");
		String cipher = PasswordSecurityUtils.encrypt(manager.getPassword(), modle.getAccountID(), reqtimeStr);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("accountID", modle.getAccountID());
		map.put("bankAccount", bankAccount);
		map.put("reqTime", reqtimeStr);
		// The sign is computed over the map after the other three entries are in it; adding
		// entries after this line would leave them out of the sign.
		map.put("sign", SignUtils.generateSign(map, cipher));
		ETPayHttpsClient.getInstacne().requestPost(IxdarelPayConfig.ETONGPAYGETCARDTYPE, map, new IxdarelPayHttpStateJsonTagCallback() {

			@Override
			public void Failure(Exception e, String tag) {
				showMsg("网络错误");
			}

			@Override
			public void StateTrue(JSONObject json, String tag) throws JSONException {
				// The callback tag is the number that was queried, so a reply for a number the
				// user has since changed is ignored.
				if(tag.equals(cardNumber)){
					cardType = json.getString("cardType");
					// Codes 0 to 4 are accepted card kinds. Any other code clears cardType, marks
					// the number red and warns the user.
					switch (cardType) {
					case "0":
						cardNumberEdit.setTextColor(getResources().getColor(android.R.color.holo_blue_dark));
						cardnumberHeadText.setText("借记卡:");
						break;
					case "1":
						cardNumberEdit.setTextColor(getResources().getColor(android.R.color.holo_blue_dark));
						cardnumberHeadText.setText("信用卡:");
						break;
					case "2":
						cardNumberEdit.setTextColor(getResources().getColor(android.R.color.holo_blue_dark));
						cardnumberHeadText.setText("贷记卡:");
						break;
					case "3":
						cardNumberEdit.setTextColor(getResources().getColor(android.R.color.holo_blue_dark));
						cardnumberHeadText.setText("准贷记卡:");
						break;
					case "4":
						cardNumberEdit.setTextColor(getResources().getColor(android.R.color.holo_blue_dark));
						cardnumberHeadText.setText("预付费卡:");
						break;
					default: 
						cardType = null;
						cardNumberEdit.setTextColor(getResources().getColor(R.color.red));
						showMsg("您输入的银行卡号不正确!");
					}
				}

			}

			@Override
			public void StateFalse(String msg, String tag) {
				// A rejected query only marks the number red; cardType stays null from the reset
				// at the start, so checkData still blocks submission.
				cardNumberEdit.setTextColor(getResources().getColor(R.color.red));
			}

			@Override
			public void JSONFalse(JSONException e, String tag) {
				showMsg("数据解析错误");
			}
		}, bankAccount);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Bank choice and verification results count only with RESULT_OK.
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			case CHOOSEBANK_FOR_RESULT:
				// A null choice leaves the earlier bank name in place.
				choosedModle = (IxdarelPayBankModle) data.getSerializableExtra("choosed");
				if(choosedModle!=null){
					choosedBankNameText.setText(choosedModle.getBankName());
				}
				break;
			case TRANSFER_TO_BANK_REQUEST:
				setResult(RESULT_OK);
				finish();
				break;
			}
		}
		// City results are read whenever data is present, whatever the result code.
		if(requestCode == 13){
			if(null!=data){
				Bundle mBundle = data.getExtras();
				if(mBundle.getSerializable("intent_city")!=null){
					//拿到市的信息
					areaSelected = (FamilyAreaInfo)mBundle.getSerializable("intent_city");
					// Both parent and child areas are read here without null checks. The label
					// then joins province and city, and leaves out a city whose name is null.
					provinceModle.setName(areaSelected.getParentArea().getAreaName());
					cityModle.setName(areaSelected.getChildArea().getAreaName());
					chooseBankAddressText.setText(areaSelected.getParentArea().getAreaName()+(areaSelected.getChildArea().getAreaName()==null?"":areaSelected.getChildArea().getAreaName()));
				}
			}
		}
	
	}
}
