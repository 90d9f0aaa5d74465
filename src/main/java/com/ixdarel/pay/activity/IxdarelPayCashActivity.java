/*
 * Lets the user withdraw funds to a bound bank card. onCreate binds the views, sets up the back
 * and next-step buttons, and requests the bound cards; when they arrive, initDataToTop fills the
 * card area and wires the card chooser. choosedBankCard holds the selected card. setTopData sets
 * it both for the preselection and for a card returned from the chooser, and submitData reads it
 * to build the signed withdrawal request. Submission happens only after the next-step checks pass,
 * and the screen closes on a successful response.
 */
package com.ixdarel.pay.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.ixdarel.pay.modle.IxdarelPayBankCardModle;
import com.ixdarel.mall.old.pay.modle.IxdarelPayLoginModle;
import com.ixdarel.pay.security.CustomDateUtils;
import com.ixdarel.pay.security.DigestUtils;
import com.ixdarel.pay.security.PasswordSecurityUtils;
import com.ixdarel.pay.security.SignUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Withdrawal screen. It preselects the first bound card and lets the user pick another through
 * IxdarelPayBankCardsActivity in choose mode.
 */
public class IxdarelPayCashActivity extends BaseFragmentActivity{
	private TextView trueNameText;
	private TextView cardTypeText;
	private TextView cardNumberText;
	private EditText cashAmount;
	private EditText payPassword;
	private Button nextStepBtn;
	private RelativeLayout chooseBankLay;
	private TextView noBankText;
	
	private TextView goBackView;
	private TextView titleView;
	/**
	 * Null until the card list loads with at least one card or a card is chosen; the next-step
	 * button refuses to submit while it is null.
	 */
	private IxdarelPayBankCardModle choosedBankCard;
	
	/**
	 * This request code is only compared within this activity, so sharing the value 0 with
	 * IxdarelPayBankCardsActivity.ADD_FOR_RESULT does not clash.
	 */
	public static final int CHOOSEBANKCARDS_FOR_RESULT = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.old_etongpay_activity_cash);
		findWidget();
		initWidget();
		// Runs last so its callback finds every view already bound.
		getBanksData();
	}
	
	private void findWidget(){
		nextStepBtn = (Button)findViewById(R.id.next_step_btn);
		trueNameText = (TextView)findViewById(R.id.card_truename);
		cardTypeText = (TextView)findViewById(R.id.card_type);
		cardNumberText = (TextView)findViewById(R.id.card_number);
		cashAmount = (EditText)findViewById(R.id.edit_cancash);
		payPassword = (EditText)findViewById(R.id.edit_password);
		chooseBankLay = (RelativeLayout)findViewById(R.id.choosebank_lay);
		noBankText = (TextView)findViewById(R.id.nobank_text);
		
		goBackView = (TextView)findViewById(R.id.tv_back);
		titleView = (TextView)findViewById(R.id.text_title);
	}
	
	private void initWidget(){
		titleView.setText("提现");
		goBackView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.o_exit_tran,
						R.anim.o_enter_tran);
			}
		});
		
		nextStepBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in the order card, amount, password and show only the first missing
				// item. The amount is only checked for being non-empty, not parsed as a number.
				if(choosedBankCard==null){
					showMsg("请选择您的银行卡");
					return;
				}
				if(cashAmount.getText().toString().equals("")){
					showMsg("请输入提现金额");
					return;
				}
				if(payPassword.getText().toString().equals("")){
					showMsg("请输入支付密码");
					return;
				}
				submitData();
			}
		});
	}
	
	/**
	 * Sends the withdrawal with card details from choosedBankCard and the amount exactly as typed.
	 * The pay password is MD5-hashed with DigestUtils, then encrypted with the account ID and the
	 * same reqTime used for the signing key, so both depend on one timestamp. Every field,
	 * including the encrypted password, goes into the map before the sign is computed, so the
	 * signature covers them all.
	 */
	protected void submitData() {
		IxdarelPayLoginDatamanager loginDatamanager = IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance());
		IxdarelPayLoginModle loginModle = new IxdarelPayLoginModle(loginDatamanager.getLoginData());
		String reqtimeStr = CustomDateUtils.formatDate(new Date(), "yyyyMMddHHmmss");
		String sourcePwd = loginDatamanager.getPassword();
		String pwd = PasswordSecurityUtils.encrypt(sourcePwd, loginModle.getAccountID(), reqtimeStr);
		
		HashMap<String, String> parammap = new HashMap<String, String>();
		parammap.put("accountID", loginModle.getAccountID());
		parammap.put("mobile", loginModle.getMobileNum());
		parammap.put("reqTime", reqtimeStr);
		parammap.put("amount", cashAmount.getText().toString());
		parammap.put("bankName", choosedBankCard.getBankName());
		parammap.put("cardNo", choosedBankCard.getBankAccount());
		parammap.put("name", choosedBankCard.getName());
		parammap.put("bankPro", choosedBankCard.getBankPro());
		parammap.put("bankCity", choosedBankCard.getBankCity());
		parammap.put("verificationCode", "");
		parammap.put("payPassword", PasswordSecurityUtils.encrypt(DigestUtils.md5Hex(payPassword.getText().toString()), loginModle.getAccountID(), reqtimeStr));
		
		String sign = SignUtils.generateSign(parammap, pwd);
		parammap.put("sign", sign);
		// A progress dialog stays up during the request. Each of the four callbacks dismisses it
		// before showing a message, so no outcome leaves it open.
		showProgressbarDialog(false);
		ETPayHttpsClient.getInstacne().requestPost("https://pay.example/webservices/api/withdraw/withdrawToBankCard", parammap, new IxdarelPayHttpStateJsonCallBack(){
			@Override
			public void Failure(Exception e) {
				dissMissProgressbarDialog();
				showMsg("网络错误");
			}

			@Override
			public void StateTrue(JSONObject json) throws JSONException {
				// Success shows a message and closes the screen without setting a result for the
				// caller.
				dissMissProgressbarDialog();
				showMsg("提现成功");
				finish();
				overridePendingTransition(R.anim.o_exit_tran,
						R.anim.o_enter_tran);
			}

			@Override
			public void StateFalse(String message, String code) {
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
	 * Same bound-card request and signing as the card list screen, but here the result only drives
	 * the preselection.
	 */
	private void getBanksData(){
		IxdarelPayLoginDatamanager loginDatamanager = IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance());
		IxdarelPayLoginModle loginModle = new IxdarelPayLoginModle(loginDatamanager.getLoginData());
		String reqtimeStr = CustomDateUtils.formatDate(new Date(), "yyyyMMddHHmmss");
		String sourcePwd = loginDatamanager.getPassword();
		String pwd = PasswordSecurityUtils.encrypt(sourcePwd, loginModle.getAccountID(), reqtimeStr);
		
		HashMap<String, String> parammap = new HashMap<String, String>();
		parammap.put("accountID", loginModle.getAccountID());
		parammap.put("mobile", loginModle.getMobileNum());
		parammap.put("reqTime", reqtimeStr);
		
		String sign = SignUtils.generateSign(parammap, pwd);
		parammap.put("sign", sign);
		
		ETPayHttpsClient.getInstacne().requestPost("https://pay.example/webservices/api/bankCard/getBoundBankCards", parammap, new IxdarelPayHttpStateJsonCallBack(){

			@Override
			public void Failure(Exception e) {
				showMsg("网络错误");
			}

			@Override
			public void StateTrue(JSONObject json) throws JSONException {
				initDataToTop(json);
			}

			@Override
			public void StateFalse(String message, String code) {
				showMsg(message);
			}

			@Override
			public void JSONFalse(JSONException e) {
				showMsg("数据解析错误");
			}
			
		});
	}
	
	protected void initDataToTop(JSONObject json) throws JSONException{
		List<IxdarelPayBankCardModle> bankCardsList = new ArrayList<IxdarelPayBankCardModle>();
		JSONArray ja = json.getJSONArray("bankCards");
		for (int i = 0; i < ja.length(); i++) {
			JSONObject bankCardjson = ja.getJSONObject(i);
			IxdarelPayBankCardModle item = new IxdarelPayBankCardModle();
			item.setBankAccount(bankCardjson.getString("bankAccount"));
			item.setBankCode(bankCardjson.getString("bankCode"));
			item.setBankCardID(bankCardjson.getString("bankCardID"));
			item.setBankName(bankCardjson.getString("bankName"));
			item.setCardType(bankCardjson.getString("cardType"));
			item.setBankPro(bankCardjson.getString("bankPro"));
			item.setBankCity(bankCardjson.getString("bankCity"));
			item.setImageUrl("");
			item.setName(bankCardjson.getString("name"));
			bankCardsList.add(item);
		}
		// With no cards the hint becomes visible and choosedBankCard stays null, so next step
		// stays blocked until a card is chosen.
		if(bankCardsList.size()==0){
			noBankText.setVisibility(View.VISIBLE);
		}else{
			setTopData(bankCardsList.get(0));
		}
		// The chooser is wired only after the card list arrives. Before that, or if the request
		// fails, tapping the card area does nothing.
		chooseBankLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(IxdarelPayCashActivity.this.getBaseContext(), IxdarelPayBankCardsActivity.class);
				// Choose mode makes the card list screen return the tapped card instead of only
				// listing cards.
				intent.putExtra("FOR_CHOOSE", true);
				startActivityForResult(intent, CHOOSEBANKCARDS_FOR_RESULT);
				overridePendingTransition(R.anim.enter_tran,
						R.anim.exit_tran);
			}
		});
	}
	
	private void setTopData(IxdarelPayBankCardModle bank){
		// Stores the card to withdraw to and hides the no-card hint, so a card picked after an
		// empty load replaces that hint.
		choosedBankCard = bank;
		noBankText.setVisibility(View.GONE);
		trueNameText.setText(bank.getName());
		cardTypeText.setText(bank.getCardType());
		cardNumberText.setText(bank.getBankAccount());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Going back from the chooser returns without RESULT_OK and keeps the current card. A card
		// tap there sets RESULT_OK with the "choosed" extra, so data carries a card here.
		if(resultCode==RESULT_OK){
			switch(requestCode){
			case CHOOSEBANKCARDS_FOR_RESULT:
				//从银行卡列表Activity获取选中结果
				choosedBankCard = (IxdarelPayBankCardModle) data.getSerializableExtra("choosed");
				setTopData(choosedBankCard);
				break;
			}
		}
	}
}
