/*
 * Lets a logged-in user recharge a payee account from one of their bound bank cards. onCreate
 * finds the widgets, wires the listeners, then loads the bound cards, and the first card returned
 * fills the top area through setTopData. Each edit of the account field sends a validation
 * request, and the payee ID it returns is kept only while the field still holds the text that was
 * checked. The next-step button sends the recharge request only when a card, an amount, an account
 * text and a validated payee ID are all present, and it opens a web view with the HTML that comes
 * back. Every request is a map holding the account ID and a timestamp, signed with a cipher
 * derived from the stored password.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.mall.old.pay.http.ETPayHttpsClient;
import com.ixdarel.mall.old.pay.http.IxdarelPayHttpStateJsonCallBack;
import com.ixdarel.mall.old.pay.http.IxdarelPayHttpStateJsonTagCallback;
import com.ixdarel.pay.modle.IxdarelPayBankCardModle;
import com.ixdarel.mall.old.pay.modle.IxdarelPayLoginModle;
import com.ixdarel.pay.security.CustomDateUtils;
import com.ixdarel.pay.security.PasswordSecurityUtils;
import com.ixdarel.pay.security.SignUtils;
import com.ixdarel.pay.utils.GetPhone;
import com.ixdarel.mall.old.pay.activity.IxdarelPayWebViewActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IxdarelPayReChargeActivity extends BaseFragmentActivity {
	
	/**
	 * Request codes passed to startActivityForResult and told apart in onActivityResult.
	 */
	public static final int CHOOSEBANKCARDS_FOR_RESULT = 0;
	public static final int CHOOSEPHONE_FOR_RESULT = 1;
	
	private Button nextStepBtn;
	private TextView trueNameText;
	private TextView cardTypeText;
	private TextView cardNumberText;
	private TextView noBankText;
	private EditText toAmountEdit;
	private EditText toAccountEdit;
	private RelativeLayout chooseBankLay;
	private TextView goBackView;
	private TextView titleView;
	/**
	 * Stays null until the card list loads with at least one card or the user picks one, and the
	 * next-step button refuses to submit while it is null.
	 */
	private IxdarelPayBankCardModle choosedBankCard;
	private TextView contactChooseText;
	/**
	 * Payee account ID returned by validation. Each new check resets it to null, so any edit
	 * blocks submission until the server confirms the new text.
	 */
	private String ToAccountID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.old_etongpay_activity_recharge);
		// Must run before initWidget and getBanksData, because both use the widget fields that
		// findWidget assigns.
		findWidget();
		
		initWidget();
		
		getBanksData();
	}
	
	private void initWidget(){
		titleView.setText("充值");
		goBackView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				// Called after finish so the closing screen uses these exit animations.
				overridePendingTransition(R.anim.o_exit_tran,
						R.anim.o_enter_tran);
			}
		});
		
		nextStepBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The checks run in order and only the first failing one shows its message.
				if(choosedBankCard==null){
					showMsg("请选择您的银行卡");
				}else if(toAmountEdit.getText().toString().equals("")){
					showMsg("请输入金额");
				}else if(toAccountEdit.getText().toString().equals("")){
					showMsg("请输入充值账户");
				}else if(ToAccountID==null){
					showMsg("账户未通过验证");
				}else{
					submitData();
				}
			}
		});
		
		toAccountEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every non-empty change fires a request. Clearing the field fires none, but the
				// empty-text check in the next-step button still blocks submission.
				if(s.toString().length()>0){
					checkAccountAvialable(s.toString());//判断账户是否存在
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		contactChooseText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// 选择联系人
				Intent intent = new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI);
				// The picked contact comes back in onActivityResult under CHOOSEPHONE_FOR_RESULT.
				startActivityForResult(intent, CHOOSEPHONE_FOR_RESULT);
			}
		});
	}

	/**
	 * @Description 提交充值申请
	 */
	protected void submitData() {
		IxdarelPayLoginDatamanager manager=IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance());
		IxdarelPayLoginModle modle=new IxdarelPayLoginModle(manager.getLoginData());
		// A 14-digit timestamp that is sent as reqTime and also mixed into the cipher, so the sign
		// is tied to this request time.
		String reqtimeStr=CustomDateUtils.formatDate(new Date(), "yyyyMMddHHmmss");
		String cipher=PasswordSecurityUtils.encrypt(manager.getPassword(), modle.getAccountID(), reqtimeStr);
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("accountID", modle.getAccountID());
		map.put("payeeAccountId", ToAccountID);//充值到账账号ID
		map.put("bankAccount", choosedBankCard.getBankAccount());
		map.put("name", choosedBankCard.getName());
		map.put("amount", toAmountEdit.getText().toString());
		map.put("bankName", choosedBankCard.getBankName());
		map.put("bankPro", choosedBankCard.getBankPro());
		map.put("bankCity", choosedBankCard.getBankCity());
		map.put("reqTime", reqtimeStr);
		// The argument is evaluated before put, so the sign covers every other entry but not
		// itself. An entry added after this line would go unsigned.
		map.put("sign",SignUtils.generateSign(map, cipher));
		// Each of the four callbacks below dismisses this dialog before reporting.
		showProgressbarDialog(true);
		ETPayHttpsClient.getInstacne().requestPost("https://www.wallet.example/webservices/api/onlineRecharge", map, new IxdarelPayHttpStateJsonCallBack() {
			
			@Override
			public void Failure(Exception e) {
				dissMissProgressbarDialog();
				showMsg("网络错误");
			}
			
			@Override
			public void StateTrue(JSONObject json) throws JSONException {
				dissMissProgressbarDialog();
				Intent in = new Intent();
				in.setClass(getBaseContext(), IxdarelPayWebViewActivity.class);
				// The response field named "date" carries the HTML that the web view renders
				// through the htmlstr extra.
				in.putExtra("htmlstr", json.getString("date"));
				startActivity(in);
				overridePendingTransition(R.anim.enter_tran,R.anim.exit_tran);
			}
			
			@Override
			public void StateFalse(String message, String falseCode) {
				dissMissProgressbarDialog();
				showMsg(message);
			}
			
			@Override
			public void JSONFalse(JSONException e) {
				dissMissProgressbarDialog();
				showMsg("数据解析错误");
			}
		});
	}
	
	/**
	 * 校验充值账户，通过后记录收款方账户ID；以输入内容为tag，只处理与当前输入一致的结果
	 */
	private synchronized void checkAccountAvialable(final String account) {
		// Invalidates the previous result right away, so a submit cannot use an ID that was
		// validated for older text.
		ToAccountID=null;
		// Neutral color while the check is pending. btn_blue marks success and red marks
		// rejection.
		toAccountEdit.setTextColor(getResources().getColor(R.color.normal_black));
		
		IxdarelPayLoginDatamanager manager=IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance());
		IxdarelPayLoginModle modle=new IxdarelPayLoginModle(manager.getLoginData());
		String reqtimeStr=CustomDateUtils.formatDate(new Date(), "yyyyMMddHHmmss");
		String cipher=PasswordSecurityUtils.encrypt(manager.getPassword(), modle.getAccountID(), reqtimeStr);
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("accountID", modle.getAccountID());
		map.put("accountName", account);
		map.put("reqTime", reqtimeStr);
		map.put("sign",SignUtils.generateSign(map, cipher));
		// The typed text is passed as the tag and handed back to each callback, so every reply can
		// be matched to the input that produced it.
		ETPayHttpsClient.getInstacne().requestPost("https://www.wallet.example/webservices/api/validate/validateUser", map, new IxdarelPayHttpStateJsonTagCallback() {

			@Override
			public void Failure(Exception e, String tag) {
				// Network and parse errors are shown whatever the tag is, so stale requests can
				// still show these messages.
				showMsg("网络错误");
			}

			@Override
			public void StateTrue(JSONObject json, String tag)
					throws JSONException {
				// Drops stale replies. If the user types "13" and then "138", a late reply for
				// "13" has a tag that does not match the current text "138", so it is ignored.
				if(tag.equals(toAccountEdit.getText().toString())){
					ToAccountID = json.getString("payeeAccountID");
					toAccountEdit.setTextColor(getResources().getColor(R.color.btn_blue));
				}
			}

			@Override
			public void StateFalse(String message, String Tag) {
				// A rejection changes only the color. ToAccountID is already null from the reset.
				if(Tag.equals(toAccountEdit.getText().toString())){
					toAccountEdit.setTextColor(getResources().getColor(R.color.red));
				}
			}

			@Override
			public void JSONFalse(JSONException e, String tag) {
				showMsg("数据解析错误");
			}
		}, account);;
	}
	
	private void findWidget(){
		nextStepBtn=(Button) findViewById(R.id.next_step_btn);
		trueNameText=(TextView) findViewById(R.id.card_truename);
		cardTypeText=(TextView) findViewById(R.id.card_type);
		cardNumberText=(TextView) findViewById(R.id.card_number);
		toAmountEdit=(EditText) findViewById(R.id.edit_to_amount);
		toAccountEdit=(EditText) findViewById(R.id.edit_to_account);
		chooseBankLay=(RelativeLayout) findViewById(R.id.choosebank_lay);
		noBankText=(TextView) findViewById(R.id.nobank_text);
		goBackView=(TextView) findViewById(R.id.tv_back);
		titleView=(TextView) findViewById(R.id.text_title);
		contactChooseText=(TextView) findViewById(R.id.contact_choose);
	}
	
	/**
	 * @Description 请求已绑定的银行卡数据
	 */
	private void getBanksData() {
		IxdarelPayLoginDatamanager manager=IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance());
		IxdarelPayLoginModle modle=new IxdarelPayLoginModle(manager.getLoginData());
		String reqtimeStr=CustomDateUtils.formatDate(new Date(), "yyyyMMddHHmmss");
		String cipher=PasswordSecurityUtils.encrypt(manager.getPassword(), modle.getAccountID(), reqtimeStr);
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("accountID", modle.getAccountID());
		// Unlike the other two requests, this one also sends the user's mobile number.
		map.put("mobile", modle.getMobileNum());
		map.put("reqTime", reqtimeStr);
		map.put("sign",SignUtils.generateSign(map, cipher));
		ETPayHttpsClient.getInstacne().requestPost("https://www.wallet.example/webservices/api/bankCard/getBoundBankCards", map, new IxdarelPayHttpStateJsonCallBack() {
			
			@Override
			public void Failure(Exception e) {
				showMsg("网络错误");
			}
			
			@Override
			public void StateTrue(JSONObject json) throws JSONException {
				// Parses the card list and fills the top area, which is also where the card-picker
				// click listener gets attached.
				initDataToTop(json);
			}
			
			@Override
			public void StateFalse(String message, String falseCode) {
				showMsg(message);
			}
			
			@Override
			public void JSONFalse(JSONException e) {
				showMsg("数据解析错误");
			}
		});
	}
	
	/**
	 * @Description Json解析    解析顶部数据
	 */
	protected void initDataToTop(JSONObject json) throws JSONException {
		List<IxdarelPayBankCardModle> list=new ArrayList<IxdarelPayBankCardModle>();
		// Every field read below uses getString, so a card missing any of these keys throws
		// JSONException.
		JSONArray array=json.getJSONArray("bankCards");
			for(int i=0;i<array.length();i++){
				JSONObject bankCardJson=array.getJSONObject(i);
				IxdarelPayBankCardModle modle=new IxdarelPayBankCardModle();
				modle.setBankAccount(bankCardJson.getString("bankAccount"));
				modle.setBankCode(bankCardJson.getString("bankCode"));
				modle.setBankCardID(bankCardJson.getString("bankCardID"));
				modle.setBankName(bankCardJson.getString("bankName"));
				modle.setCardType(bankCardJson.getString("cardType"));
				modle.setBankPro(bankCardJson.getString("bankPro"));
				modle.setBankCity(bankCardJson.getString("bankCity"));
				// The image URL is not supplied by this response, so it is set to an empty string.
				modle.setImageUrl("");
				modle.setName(bankCardJson.getString("name"));
				list.add(modle);
			}
		//显示
		if(list.size()==0){
			//没有数据
			noBankText.setVisibility(View.VISIBLE);
		}else{
			//首次进入时顶部显示第一张卡
			setTopData(list.get(0));	
		}
		//设置点击监听   选择银行卡
		chooseBankLay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent in=new Intent();
				in.setClass(getBaseContext(), IxdarelPayBankCardsActivity.class);
				// Opens the card list in selection mode. The chosen card comes back in the
				// "choosed" extra.
				in.putExtra("FOR_CHOOSE", true);
				startActivityForResult(in, CHOOSEBANKCARDS_FOR_RESULT);
				overridePendingTransition(R.anim.enter_tran,R.anim.exit_tran);
			}
		});
	}
	
	/**
	 * @Description 给顶部添加内容
	 * @param modle
	 */
	private void setTopData(IxdarelPayBankCardModle modle) {
		// Also hides the "no bank" text, so picking a card after an empty list replaces that
		// message.
		choosedBankCard = modle;
		noBankText.setVisibility(View.GONE);
		trueNameText.setText(modle.getName());
		cardTypeText.setText(modle.getCardType());
		cardNumberText.setText(modle.getBankAccount());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored and the current card and account stay as they
		// are.
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			case CHOOSEBANKCARDS_FOR_RESULT:
				//银行卡选择返回
				IxdarelPayBankCardModle cardmodle=(IxdarelPayBankCardModle) data.getSerializableExtra("choosed");
				setTopData(cardmodle);
				break;
			case CHOOSEPHONE_FOR_RESULT:
				//选择联系人返回
				Uri contactData = data.getData();
				Cursor c = managedQuery(contactData, null, null, null, null);
				// Positions the cursor on the picked contact before GetPhone reads from it.
				c.moveToFirst();
				List<String> phones=GetPhone.getContactPhone(this, c);
				if(phones.size()>0){
					// Takes the first number and strips its spaces, e.g. "138 0000 0000" becomes
					// "13800000000". setText then fires the TextWatcher, which starts validation.
					String phoneNum=phones.get(0).replace(" ", "");
					toAccountEdit.setText(phoneNum);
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
