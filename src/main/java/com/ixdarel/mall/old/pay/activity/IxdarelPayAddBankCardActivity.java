/*
 * Collects a card number, issuing bank, province and city and the holder's name, then registers
 * the card with the pay service. While the number is 16 to 19 characters long, each edit sends a
 * signed lookup whose reply sets cardType and labels the bank row. The bank and address come back
 * from picker activities through onActivityResult into choosedModle, provinceModle and cityModle.
 * The next-step button runs checkData, which needs all of these, before submitData posts a signed
 * request and on success finishes with RESULT_OK. Both requests derive their signing key from the
 * stored password, the account ID and the request time.
 */
package com.ixdarel.mall.old.pay.activity;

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
import com.ixdarel.mall.activity.unionpaytransfer.CitySelectActivity;
import com.ixdarel.mall.domain.FamilyAreaInfo;
import com.ixdarel.mall.old.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.old.pay.config.IxdarelPayConfig;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.mall.old.pay.http.ETPayHttpsClient;
import com.ixdarel.mall.old.pay.http.IxdarelPayHttpStateJsonCallBack;
import com.ixdarel.mall.old.pay.http.IxdarelPayHttpStateJsonTagCallback;
import com.ixdarel.mall.old.pay.modle.IxdarelPayBankAddrModle;
import com.ixdarel.mall.old.pay.modle.IxdarelPayBankModle;
import com.ixdarel.mall.old.pay.modle.IxdarelPayLoginModle;
import com.ixdarel.pay.security.CustomDateUtils;
import com.ixdarel.pay.security.PasswordSecurityUtils;
import com.ixdarel.pay.security.SignUtils;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class IxdarelPayAddBankCardActivity extends BaseFragmentActivity {
	private EditText cardNumberEdit,trueNameEdit;
	private TextView chooseBankText,chooseBankAddressText;
	public static final int CHOOSEBANK_FOR_RESULT=0x0000;
	private LinearLayout  chooseBanklay,chooseBankAddresslay;
	private Button nextStepBtn;
	/**
	 * Bank returned by IxdarelPayChooseBankActivity; null until the user picks one, and checkData
	 * refuses to proceed while it is null.
	 */
	private IxdarelPayBankModle choosedModle;
	/**
	 * Type code from the lookup, "0" to "4"; null while the number is out of range, while a lookup
	 * is pending or after an unusable reply.
	 */
	private String cardType;
	
	/**
	 * Created empty in initWidget and named only from the city picker's result, so a null province
	 * name means no address was chosen.
	 */
	private IxdarelPayBankAddrModle provinceModle,cityModle;
	private LinearLayout goBackView;
	private TextView titleView,chooseBankHead;
	private boolean isAddFlag;
	/**
	 * Last area chosen, handed back to the city picker so it can start from it.
	 */
	private FamilyAreaInfo areaSelected;
	public static int REQUEST_CODE_CITY_SELECT = 13;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.old_etongpay_activity_addbankcards);
		findWidget();
		initWidget();
	}
	
	private void findWidget(){
		goBackView=(LinearLayout) findViewById(R.id.left_top_lay);
		titleView=(TextView) findViewById(R.id.text_title);
		cardNumberEdit=(EditText) findViewById(R.id.cardnumber_edit);
		trueNameEdit=(EditText) findViewById(R.id.truename_edit);
		chooseBankText=(TextView) findViewById(R.id.choosebank_text);
		chooseBankAddressText = (TextView) findViewById(R.id.choosebankaddress_text);
		chooseBankHead=(TextView) findViewById(R.id.cardtype_head);
		chooseBanklay=(LinearLayout) findViewById(R.id.choosebank_lay);
		chooseBankAddresslay = (LinearLayout) findViewById(R.id.choosebankaddress_lay);
		nextStepBtn=(Button) findViewById(R.id.next_step_btn);
	}
	
	private void initWidget(){
		if(IxdarelPayAddBankCardActivity.this.getIntent().hasExtra("ADD_CARD")){
			isAddFlag=IxdarelPayAddBankCardActivity.this.getIntent().getBooleanExtra("ADD_CARD", false);
		}
		titleView.setText("添加银行卡");
		goBackView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				IxdarelPayAddBankCardActivity.this.finish();
				IxdarelPayAddBankCardActivity.this.overridePendingTransition(R.anim.old_o_exit_tran, R.anim.old_o_enter_tran);
			}
		});
		cardNumberEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
             // Any length outside 16 to 19 clears cardType; e.g. deleting the 16th digit makes
             // checkData report the type as unrecognised.
             if(s.toString().length()>=16&&s.toString().length()<20)
            	 checkCardType(s.toString());
             else
            	 cardType=null;
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		nextStepBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(checkData())
				submitData();
			}
		});
		chooseBanklay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in=new Intent();
				in.setClass(getBaseContext(), IxdarelPayChooseBankActivity.class);
				startActivityForResult(in, CHOOSEBANK_FOR_RESULT);
				IxdarelPayAddBankCardActivity.this.overridePendingTransition(R.anim.old_enter_tran, R.anim.old_exit_tran);
			}
		});

		chooseBankAddresslay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle mBundle = new Bundle();
					
					// The current area is passed only when both levels are set; areaSelected is
					// assigned at the end of initWidget, before any click can arrive.
					if (areaSelected.getParentArea() != null && areaSelected.getChildArea() != null)
					mBundle.putSerializable("intent_city", areaSelected);
				
				Intent localIntent = new Intent(IxdarelPayAddBankCardActivity.this, CitySelectActivity.class);
				localIntent.putExtras(mBundle);
				// The same code is checked in onActivityResult.
				IxdarelPayAddBankCardActivity.this.startActivityForResult(localIntent, REQUEST_CODE_CITY_SELECT);
				IxdarelPayAddBankCardActivity.this.overridePendingTransition(R.anim.base_slide_right_in,
						R.anim.base_slide_remain);
				
			}
		});
		
		areaSelected = new FamilyAreaInfo();
		provinceModle=new IxdarelPayBankAddrModle();
		cityModle=new IxdarelPayBankAddrModle();
	}
	
	private synchronized void checkCardType(final String cardNum){
		// Cleared first so the previous number's type cannot be submitted while this lookup is
		// pending.
		cardType=null;
		IxdarelPayLoginDatamanager datamanager=IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance_2());
		IxdarelPayLoginModle modle=new IxdarelPayLoginModle(datamanager.getLoginData());
		// The same time string feeds the key derivation and is sent as reqTime.
		String reqtimeStr=CustomDateUtils.formatDate(new Date(), "yyyyMMddHHmmss"); 
		String loginKey=PasswordSecurityUtils.encrypt(datamanager.getPassword(), modle.getAccountID(), reqtimeStr);
		
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("accountID", modle.getAccountID());
		map.put("bankAccount", cardNum);
		map.put("reqTime", reqtimeStr);
		// The sign is computed before the map holds a sign entry, so it covers only accountID,
		// bankAccount and reqTime.
		map.put("sign", SignUtils.generateSign(map, loginKey));
		ETPayHttpsClient.getInstacne().requestPost(IxdarelPayConfig.ETONGPAYGETCARDTYPE, map, new IxdarelPayHttpStateJsonTagCallback() {
			
			@Override
			public void StateTrue(JSONObject json,String requestKey) throws JSONException {
 				// The request is tagged with cardNum and the reply is used only if the field still
 				// holds that number; e.g. a reply for 16 digits that arrives after a 17th digit is
 				// typed is ignored.
 				if(requestKey.equals(cardNumberEdit.getText().toString()))
 				{
				cardType=json.getString("cardType");
				// Codes 0 to 4 colour the number blue and label the bank row with one of five card
				// kinds, from debit to prepaid.
				switch (cardType) {
				case "0":
					cardNumberEdit.setTextColor(getResources().getColor(android.R.color.holo_blue_dark));			
					chooseBankHead.setText("储蓄卡:");
					break;
				case "1":
					cardNumberEdit.setTextColor(getResources().getColor(android.R.color.holo_blue_dark));			
					chooseBankHead.setText("信用卡:");
					break;
				case "2":
					cardNumberEdit.setTextColor(getResources().getColor(android.R.color.holo_blue_dark));			
					chooseBankHead.setText("贷记卡:");
					break;
				case "3":
					cardNumberEdit.setTextColor(getResources().getColor(android.R.color.holo_blue_dark));			
					chooseBankHead.setText("准贷记卡:");
					break;
				case "4":  
					cardNumberEdit.setTextColor(getResources().getColor(android.R.color.holo_blue_dark));			
					chooseBankHead.setText("预付费卡:");
					break;
				// Any code outside 0 to 4 clears cardType, so checkData refuses the card.
				default:
					cardType=null;
					cardNumberEdit.setTextColor(getResources().getColor(R.color.red));			
				    showMsg("您输入的银行卡号不正确!");
					break;
				}
 				
 				}
			}
			
			@Override
			public void Failure(Exception exception,String requestKey) { 
				showMsg("网络错误");
			}

			@Override
			public void JSONFalse(JSONException exception,String requestKey) {
				showMsg("数据解析错误");
			}

			// A refused lookup shows nothing and leaves cardType null, so checkData later reports
			// the type as unrecognised.
			@Override
			public void StateFalse(String information,String requestKey) {
			}
		}, cardNum);
	}

	/**
	 * Runs only after checkData passes, so choosedModle, cardType and the province name are
	 * non-null; key and sign are built as in checkCardType, here over every card field.
	 */
	private void submitData(){
		IxdarelPayLoginDatamanager datamanager=IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance_2());
		IxdarelPayLoginModle modle=new IxdarelPayLoginModle(datamanager.getLoginData());
		String reqtimeStr=CustomDateUtils.formatDate(new Date(), "yyyyMMddHHmmss"); 
		String loginKey=PasswordSecurityUtils.encrypt(datamanager.getPassword(), modle.getAccountID(), reqtimeStr);
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("accountID", modle.getAccountID());
		map.put("bankCode", choosedModle.getBankCode());
		map.put("reqTime", reqtimeStr);
		map.put("accountName", trueNameEdit.getText().toString());
		map.put("bankAccount", cardNumberEdit.getText().toString());
		map.put("bankName", choosedModle.getBankName());
		map.put("bankID", choosedModle.getBankID());
		map.put("cardType", cardType);
		map.put("bankPro", provinceModle.getName());    
		// A null city name is sent as an empty string; a null province never gets here because
		// checkData refuses it.
		map.put("bankCity", cityModle.getName() == null ? "" : cityModle.getName());
		map.put("sign", SignUtils.generateSign(map, loginKey));
 		
		
		// Each callback below dismisses this dialog, so every outcome releases the screen.
		showProgressbarDialog(false);
 		ETPayHttpsClient.getInstacne().requestPost(IxdarelPayConfig.ETONGPAYADDBANK, map, new IxdarelPayHttpStateJsonCallBack() {
			 
			@Override
			public void StateTrue(JSONObject json){
				dissMissProgressbarDialog();
				
				// RESULT_OK tells the calling screen that a card was added.
				IxdarelPayAddBankCardActivity.this.setResult(RESULT_OK); 
				IxdarelPayAddBankCardActivity.this.finish(); 
				IxdarelPayAddBankCardActivity.this.overridePendingTransition(R.anim.old_o_exit_tran, R.anim.old_o_enter_tran);
			}
			
			@Override
			public void Failure(Exception exception) {
				showMsg("网络错误");
				dissMissProgressbarDialog();
			}

			@Override
			public void JSONFalse(JSONException exception) {
				dissMissProgressbarDialog();
				showMsg("数据解析错误");
			}

			@Override
			public void StateFalse(String information,String code) {
				// Server refusals show the server's own message.
				dissMissProgressbarDialog();
				showMsg(information);
			}
		});
		
	}
	
	/**
	 * Checks run in order and show only the first failure; returns true only when number, bank,
	 * address, name and a recognised type are all present.
	 */
	protected boolean checkData() {
		if(cardNumberEdit.getText().toString().equals(""))
			showMsg("请输入银行卡账户");
		else if(cardNumberEdit.getText().toString().length()<16)
			showMsg("银行卡号长度不正确");
		else if(choosedModle==null)
			showMsg("请选择开户银行");
		else if (null == provinceModle || null == cityModle || null == provinceModle.getName()) {
			showMsg("请选择开户地址");
		}
		else if(trueNameEdit.getText().toString().equals(""))
			showMsg("请输入真实姓名");
		else if (cardType==null)
			showMsg("银行卡类型未识别");
		else
		return true;
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The bank result is used only with RESULT_OK, and its "choosed" extra replaces any
		// earlier bank.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CHOOSEBANK_FOR_RESULT: 
				choosedModle=(IxdarelPayBankModle) data.getSerializableExtra("choosed");
				chooseBankText.setText(choosedModle.getBankName());
				break;
			}
		}
		// The city result is checked without resultCode and relies on data and its "intent_city"
		// extra; the names copied here are what checkData and submitData read.
		if (requestCode == REQUEST_CODE_CITY_SELECT && data != null) {
			Bundle mBundle = data.getExtras();
			if (mBundle.getSerializable("intent_city") != null) {
				areaSelected = (FamilyAreaInfo) mBundle.getSerializable("intent_city");
				provinceModle.setName(areaSelected.getParentArea().getAreaName());
				cityModle.setName(areaSelected.getChildArea().getAreaName());
				// Shown as province followed by city, leaving the city out when its name is null.
				chooseBankAddressText.setText(areaSelected.getParentArea().getAreaName()+
						(areaSelected.getChildArea().getAreaName() == null ? "" : areaSelected.getChildArea().getAreaName()));
			}
		}
	}
}
