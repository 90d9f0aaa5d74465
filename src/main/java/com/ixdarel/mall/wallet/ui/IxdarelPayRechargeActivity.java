/*
 * Lets a logged-in user top up a wallet account from a bank card, checking the payee account with
 * the server as it is typed. Setup loads the card last used for a successful recharge from
 * preferences and prefills the payee field with the user's own account name. Two text watchers
 * enable the next button, and each payee edit starts a signed lookup that sets ToAccountID. The
 * next button checks the form, then submitData posts a signed order, opens the server's reply in a
 * web view and saves the card for next time. onActivityResult applies a picked card, contact or
 * history account.
 */
package com.ixdarel.mall.wallet.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.WalletTitleBaseActivity;
import com.ixdarel.mall.activity.member.LoginActivity;
import com.ixdarel.mall.common.Eenum;
import com.ixdarel.mall.domain.AccountWalletBankCardVO;
import com.ixdarel.mall.manager.UserManager;
import com.ixdarel.mall.old.pay.activity.IxdarelPayWebViewActivity;
import com.ixdarel.mall.old.pay.config.IxdarelPayConfig;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.mall.old.pay.http.ETPayHttpsClient;
import com.ixdarel.mall.old.pay.http.IxdarelPayHttpStateJsonCallBack;
import com.ixdarel.mall.old.pay.http.IxdarelPayHttpStateJsonTagCallback;
import com.ixdarel.mall.old.pay.modle.IxdarelPayLoginModle;
import com.ixdarel.pay.security.CustomDateUtils;
import com.ixdarel.pay.security.PasswordSecurityUtils;
import com.ixdarel.pay.security.SignUtils;
import com.ixdarel.pay.utils.GetPhone;
import com.ixdarel.mall.utils.StringUtil;
import com.ixdarel.mall.response.user.LoginResult;
import com.plugin.frameworklib.data.ObjectUtils;
import com.plugin.frameworklib.data.StringUtils;
import com.plugin.frameworklib.storage.PreferencesUtils;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.plugin.frameworklib.view.annotation.event.OnClick;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡通钱包-转入转出-充值
 */
public class IxdarelPayRechargeActivity extends WalletTitleBaseActivity{
	/**
	 * Prompt shown when no card is selected; clicking the add-card button opens the card picker.
	 */
	@ViewInject(R.id.nobank_text)
	private LinearLayout noBankText;
	@ViewInject(R.id.next_step_btn)
	private Button nextStepBtn;
	/**
	 * Layout showing the selected card; clicking it opens the card picker again.
	 */
	@ViewInject(R.id.add_card_success)
	private LinearLayout addCardSuccess;
	@ViewInject(R.id.turn_to_etpay_acount)
	private LinearLayout turn2EtongpayAcount;
	@ViewInject(R.id.card_type)
	private TextView cardTypeText;
	/**
	 * 选择银行卡Activity 请求码
	 */
	public static final int CHOOSEBANKCARDS_FOR_RESULT =0;
	/**
	 * 选择手机联系人Activity 请求码
	 */
	public static final int CHOOSEPHONE_FOR_RESULT =1;
	/**
	 * 选择历史卡通账户Activity 请求码
	 */
	public static final int CHOOSEACOUNT_FOR_RESULT =2;
	/**
	 * 添加银行卡Activity 请求码
	 */
	public static final int ADD_BANKCARDS_FOR_RESULT =3;
	/**
	 * 到账户的卡通钱包用户ID
	 */
	private String ToAccountID;
	@ViewInject(R.id.edit_to_account)
	private EditText toAccountEdit;
	@ViewInject(R.id.edit_to_amount)
	private EditText toAmountEdit;
	@ViewInject(R.id.card_truename)
	private TextView trueNameText;
	@ViewInject(R.id.card_number)
	private TextView cardNumberText;
		
	/**
	 * 当前选中的银行卡Modle
	 */
	private AccountWalletBankCardVO choosedBankCard;
	/**
	 * Login data source and the model built from it, created in doBusiness and reused by
	 * submitData for the sender account ID and the request cipher.
	 */
	private IxdarelPayLoginDatamanager manager;
	private IxdarelPayLoginModle modle;
	@Override
	public void doBusiness(Context mContext) {
		manager= IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance_2());
		modle = new IxdarelPayLoginModle(manager.getLoginData());
		// Payee watcher: every non-empty edit starts a server check, and afterTextChanged updates
		// the next button.
		toAccountEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The current text is passed both as the account to check and as the request tag,
				// so late replies for older text can be told apart.
				if(s.toString().length()>0)
					checkAccountAvialable(s.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// This only checks that the amount is non-empty; the 50 minimum is applied by
				// mTextWatcher when the amount changes.
				if(StringUtil.isEmpty(toAccountEdit.getText().toString())){
					nextStepBtn.setEnabled(false);
				}else{
					if(!StringUtil.isEmpty(toAmountEdit.getText().toString()))
						nextStepBtn.setEnabled(true);
				}
			}
		});
		// Setting the text fires the watcher, so the user's own account is checked at once;
		// isFisrtInActivity keeps that first match shown in gray.
		toAccountEdit.setText(modle.getAccountName());
		// Places the cursor after the prefilled text.
		toAccountEdit.setSelection(toAccountEdit.getText().toString().length());
		toAmountEdit.addTextChangedListener(mTextWatcher);
	}

	@Override
	public void initView() {
		setHeaderTitle(R.string.etpay_recharge_title);
		setContentView(R.layout.etongpay_activity_recharge);
		ViewUtils.inject(this);
		checkMemberLoginData();

	}
	
	/**
	 * With no logged-in user, opens the login screen with upUiType Home and closes this screen;
	 * otherwise restores the saved card.
	 */
	private void checkMemberLoginData(){
		LoginResult lresult = UserManager.getInstance().getLoginUser();
		if(!ObjectUtils.isEmpty(lresult)){
			getBanksData();
		}else{
			Bundle bundle = new Bundle();
			bundle.putSerializable("upUiType", Eenum.UpUIType.Home);
			getOperation().startActivity(LoginActivity.class, bundle);
			finish();
		}
	}
	
	@OnClick(R.id.next_step_btn)
	private void clickNextBtn(View v){
		// Checks run in order and stop at the first failure; ToAccountID stays null until the
		// server confirms the text now in the payee field.
		if(choosedBankCard == null){
			getOperation().showMsg("请选择您的银行卡");
		}else if(toAmountEdit.getText().toString().equals("")){
			getOperation().showMsg("请输入金额");
		}else if(toAccountEdit.getText().toString().equals("")){
			getOperation().showMsg("请输入充值账户");
		}else if(ToAccountID == null){
			getOperation().showMsg("账户未通过验证");
		}else{
			submitData();
		}
	}
	
	
	// 转账到卡通钱包账户
	@OnClick(R.id.turn_to_etpay_acount)
	private void trun2ETPayAcount(View v) {
		// Opens the history account picker; its choice comes back as the BANK_ACOUNT extra under
		// CHOOSEACOUNT_FOR_RESULT.
		Intent in = new Intent();
		in.setClass(getBaseContext(), IxdarelPayHistoryRechargeAcountActivity.class);
		in.putExtra("ACTIVITY_NAME", "IxdarelPayRechargeActivity");
		startActivityForResult(in,CHOOSEACOUNT_FOR_RESULT);
		overridePendingTransition(R.anim.old_enter_tran, R.anim.old_exit_tran);
	}
	
	@OnClick({R.id.addbank_btn,R.id.add_card_success})
	private void onClickNoBankText(View v){
		Bundle bundle = new Bundle();
		// FOR_CHOOSE asks the card list to return a card, read in onActivityResult from the
		// choosed extra.
		bundle.putBoolean("FOR_CHOOSE", true);
		getOperation().startActivityForResult(AccountWalletBankCardsActivity.class, bundle, CHOOSEBANKCARDS_FOR_RESULT);
	}

	/**
	 * True until the first successful account check, so only that first match keeps the gray text.
	 */
	private boolean isFisrtInActivity = true;
	
	/**
	 * 验证待充值用户账户是否真实
	 * @param account 待充值用户账户
	 */
	private synchronized void checkAccountAvialable(final String account){
		// Clears the verified ID and grays the text before the request, so the next button rejects
		// the form until a reply for this exact text arrives.
		ToAccountID= null;
		toAccountEdit.setTextColor(getResources().getColor(R.color.light_gray));
		IxdarelPayLoginDatamanager manager= IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance_2());
		IxdarelPayLoginModle modle = new IxdarelPayLoginModle(manager.getLoginData());
		
		// The request time, formatted as yyyyMMddHHmmss, goes into both the cipher and the reqTime
		// field.
		String reqtimeStr = CustomDateUtils.formatDate(new Date(), "yyyyMMddHHmmss");// 加密的时间
		String cipher = PasswordSecurityUtils.encrypt(manager.getPassword(), modle.getAccountID(), reqtimeStr);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("accountID", modle.getAccountID());
		map.put("accountName",account);
		map.put("reqTime", reqtimeStr);
		// The sign is added after the other three entries, so it is built from them with the
		// cipher.
		map.put("sign",SignUtils.generateSign(map, cipher));		
		// The trailing account argument is the tag; if the user types 13 and then 138, a late
		// reply tagged 13 no longer matches the field and is dropped.
		ETPayHttpsClient.getInstacne().requestPost(IxdarelPayConfig.ETONGPAYISACCOUNTTRUE, map,
				new IxdarelPayHttpStateJsonTagCallback() {
					@Override
					public void Failure(Exception e,String tag) {
						getOperation().showMsg("网络错误");
					}
					
					@Override
					public void StateTrue(JSONObject jb,String tag) throws JSONException {
						if(tag.equals(toAccountEdit.getText().toString())){
							// Stores the payee ID that submitData sends as payeeAccountId.
							ToAccountID = jb.getString("payeeAccountID");
							if(isFisrtInActivity){
								isFisrtInActivity = false;
								toAccountEdit.setTextColor(getResources().getColor(R.color.light_gray));
							}else{
								toAccountEdit.setTextColor(getResources().getColor(R.color.normal_black));
							}
						}
					}
					
					@Override
					public void StateFalse(String message, String tag) {
						// A rejected account leaves ToAccountID null but shows the text in black,
						// like a verified one after the first.
						if(tag.equals(toAccountEdit.getText().toString())){
							toAccountEdit.setTextColor(getResources().getColor(R.color.normal_black));
						}
					}
					
					@Override
					public void JSONFalse(JSONException jb,String tag) { 
						getOperation().showMsg("数据解析错误");
					}
				}, account);	
	}
	/**
	 * 提交充值数据
	 */
	protected void submitData() {
		// Signed the same way as the account check, with a fresh time.
		String reqtimeStr = CustomDateUtils.formatDate(new Date(), "yyyyMMddHHmmss");// 加密的时间
		String cipher = PasswordSecurityUtils.encrypt(manager.getPassword(), modle.getAccountID(), reqtimeStr);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("accountID", modle.getAccountID());
		map.put("payeeAccountId", ToAccountID);
		map.put("bankAccount", choosedBankCard.getBankAccount());
		map.put("name", choosedBankCard.getAccountName());
		map.put("amount", toAmountEdit.getText().toString());	
		map.put("bankName", choosedBankCard.getBankName());
		map.put("bankPro", choosedBankCard.getBankProvince());
		map.put("bankCity", choosedBankCard.getBankCity());
		map.put("reqTime", reqtimeStr);
		map.put("sign",SignUtils.generateSign(map, cipher));
		// Each of the four callbacks closes the progress dialog before acting.
		showProgress();
			ETPayHttpsClient.getInstacne().requestPost(IxdarelPayConfig.ETONGPAYGETORDERBANKHTML, map,
					new IxdarelPayHttpStateJsonCallBack() {
						@Override
						
						public void Failure(Exception e) {
							cancelProgress();
							getOperation().showMsg("网络错误");
						}

						@Override
						public void StateTrue(JSONObject jb) throws JSONException {
							cancelProgress();
							Intent in = new Intent();
							in.setClass(getBaseContext(), IxdarelPayWebViewActivity.class);
							// The response's date field is handed to the web view as the htmlstr
							// extra.
							in.putExtra("htmlstr", jb.getString("date"));
							startActivity(in);
							overridePendingTransition(R.anim.old_enter_tran, R.anim.old_exit_tran);
							// Copies only the bank fields into a new object and stores it as
							// fastjson text under LAST_RECHARGE_BANK, which getBanksData reads
							// back.
							AccountWalletBankCardVO localCardVO = new AccountWalletBankCardVO();
							localCardVO.setBankAccount(choosedBankCard.getBankAccount());
							localCardVO.setAccountName(choosedBankCard.getAccountName());
							localCardVO.setBankName(choosedBankCard.getBankName());
							localCardVO.setBankProvince(choosedBankCard.getBankProvince());
							localCardVO.setBankCity(choosedBankCard.getBankCity());
							localCardVO.setCardType(choosedBankCard.getCardType());
							PreferencesUtils.putString(IxdarelPayRechargeActivity.this, "LAST_RECHARGE_BANK", JSON.toJSONString(localCardVO));
						}

						@Override
						public void StateFalse(String message, String falseCode) {
							cancelProgress();
							getOperation().showMsg(message);
						}

						@Override
						public void JSONFalse(JSONException jb) {
							cancelProgress();
							getOperation().showMsg("数据解析错误");
						}
					});
	}
	
	/**
	 * 获取银行卡数据
	 */
	private void getBanksData() {
		// Restores the card from the last successful recharge; with none saved, the add-card
		// prompt is shown instead.
		String lastRechargeBank = PreferencesUtils.getString(this, "LAST_RECHARGE_BANK");
			if(StringUtils.isNotBlank(lastRechargeBank)){
				try {
					initDataToTop(JSON.parseObject(lastRechargeBank,AccountWalletBankCardVO.class));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				// Clearing the selection makes clickNextBtn ask for a card.
				choosedBankCard = null;
				noBankText.setVisibility(View.VISIBLE);
				addCardSuccess.setVisibility(View.GONE);
			}
		
	}
	/**
	 * 初始化顶部选择银行布局
	 * @param jb
	 * @throws JSONException
	 */
	protected void initDataToTop(
			AccountWalletBankCardVO jb) throws JSONException {
		if (jb != null) {
			setTopData(jb);		
		} else {
			noBankText.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 设置银行卡布局数据
	 */
	private void setTopData(AccountWalletBankCardVO modle){
		// Also makes this card the one submitData sends.
		choosedBankCard = modle;
		String cardNum = modle.getBankAccount().toString();
		int cardNumLength = cardNum.length();
		noBankText.setVisibility(View.GONE);
		addCardSuccess.setVisibility(View.VISIBLE);	
		trueNameText.setTextColor(Color.parseColor("#566991"));
		// Shows the bank name and the last four characters of the card number, so a number ending
		// in 2233 shows as the bank name followed by (2233).
		trueNameText.setText(modle.getBankName() + "(" + cardNum.substring(cardNumLength - 4, cardNumLength) + ")");
		// Maps the stored card type key to its display label.
		cardTypeText.setText(Eenum.BankCardType.getValueByKey(modle.getCardType()));
		cardNumberText.setText("单日交易限额 ¥30000.00");
	}
	/**
	 * 已填充值账户且金额不少于50时才可进行下一步
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		// Empty text or a lone dot counts as 0 so Double.valueOf can parse it; with a payee
		// entered, 49.9 disables the button and 50 enables it.
		@Override
		public void afterTextChanged(Editable s) {
			String amountMoney = toAmountEdit.getText().toString();
			if("".equals(amountMoney) || ".".equals(amountMoney)){
				amountMoney = "0";
			}
			if(!StringUtil.isEmpty(toAccountEdit.getText().toString())){
				if(Double.valueOf(amountMoney)>=50){
					nextStepBtn.setEnabled(true);
				}else{
					nextStepBtn.setEnabled(false);
				}
			}else{
				nextStepBtn.setEnabled(false);
			}
			
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are applied; a cancel reloads the saved card, which replaces any
		// card picked earlier.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CHOOSEBANKCARDS_FOR_RESULT:
				// 选择银行卡或者添加银行卡后重新初始化
				choosedBankCard = (AccountWalletBankCardVO) data.getSerializableExtra("choosed");
				setTopData(choosedBankCard);
				break;
			case CHOOSEPHONE_FOR_RESULT:
				Uri contactData = data.getData();
				@SuppressWarnings("deprecation")
				Cursor c = managedQuery(contactData, null, null, null, null);
				c.moveToFirst();
				List<String> phones = GetPhone.getContactPhone(this, c);
				if(phones.size()>0){
					String phoneNum = phones.get(0).replace(" ", "");
					toAccountEdit.setText(phoneNum);
				}else{
					getOperation().showMsg("所选联系人号码为空");
				}
				// fall through
			case CHOOSEACOUNT_FOR_RESULT:
				//通过EditText的value改变事件 访问充值账户是否真实可用
				toAccountEdit.setText(data
						.getStringExtra("BANK_ACOUNT"));
				// Places the cursor after the text just set.
				toAccountEdit.setSelection(data
						.getStringExtra("BANK_ACOUNT").length());
				break;
			default:
				break;
			}

		} else if (resultCode == RESULT_CANCELED) {
			getBanksData();
		}
	}
}
