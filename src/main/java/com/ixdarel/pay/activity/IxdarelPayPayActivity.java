/*
 * Shows a payment screen for either one record (the serializable "modle" extra) or a batch of
 * orders (the JSON "data" extra), asks the server to send a verification code, then posts a signed
 * payment request. onCreate picks the source, falling back to saved state on recreation, and wires
 * the widgets through initModleWidget or through parseJson and initDataWidget. Both pay paths
 * build the same parameter map from the stored login data, differing only in the "json" order
 * array, and post it to one endpoint. Each request signs its map with a key derived from the
 * stored password, the account ID and that request's own reqTime.
 */
package com.ixdarel.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.mall.old.pay.http.ETPayHttpsClient;
import com.ixdarel.mall.old.pay.http.IxdarelPayHttpStateJsonCallBack;
import com.ixdarel.pay.modle.IxdarelPayFastpayModle;
import com.ixdarel.mall.old.pay.modle.IxdarelPayLoginModle;
import com.ixdarel.pay.modle.IxdarelPayRecordDetailModle;
import com.ixdarel.pay.security.CustomDateUtils;
import com.ixdarel.pay.security.DigestUtils;
import com.ixdarel.pay.security.PasswordSecurityUtils;
import com.ixdarel.pay.security.SignUtils;
import com.ixdarel.pay.utils.FormatTool;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *支付页面.
 */
public class IxdarelPayPayActivity extends BaseFragmentActivity {
	private EditText verifEdit;
	private EditText passwordEdit;
	
	private TextView ixdarelAccountText;
	private TextView ixdarelBalanceText;
	private TextView ixdarelNeedpayText;
	private TextView tipTextView;
	private TextView goBackView;
	private TextView titleView;
	private TextView payorderRemark;
	
	private Button getVerifBtn;
	private Button nextStepBtn;
	
	/**
	 * Exactly one of detailModle and data is expected to be set; lists and totalAmount are filled
	 * only by parseJson from data.
	 */
	private IxdarelPayRecordDetailModle detailModle;
	private String data;
	private String totalAmount;
	private List<IxdarelPayFastpayModle> lists;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.etongpay_activity_pay);
		// Intent extras are read first; on recreation the saved bundle below replaces them.
		detailModle = (IxdarelPayRecordDetailModle) getIntent().getSerializableExtra("modle");
		data = getIntent().getStringExtra("data");
		
		if(savedInstanceState != null) {
			detailModle = (IxdarelPayRecordDetailModle) savedInstanceState.getSerializable("modle");
			data = savedInstanceState.getString("data");
		}
		findWidget();
		// Which input is present decides the mode, and with it which pay method the next-step
		// button calls.
		if(data == null && detailModle != null) {
			initModleWidget();
		} else if(data != null && detailModle == null) {
			parseJson();
			// parseJson sets lists to null on any parse failure, so the screen reports the error
			// and closes before any widget is bound.
			if(lists == null) {
				showMsg("数据解析错误");
				finish();
				return;
			}
			initDataWidget();
		}
		// The code request runs only on first creation, so rotating the screen does not send
		// another code.
		if(savedInstanceState == null) {
			getVerify();
		}
	}
	
	/**
	 * Reads models.tradeAmount and the models.reList array. On any parse error lists is set to
	 * null so that no partial order list is shown or paid.
	 */
	private void parseJson() {
		try {
			// Allocated before parsing so a valid but empty reList yields an empty list rather
			// than null, which onCreate would treat as an error.
			lists = new ArrayList<IxdarelPayFastpayModle>();
			JSONObject jb = new JSONObject(data);
			
			// getString and getJSONObject throw when a key is missing, which sends control to the
			// catch below.
			totalAmount = jb.getJSONObject("models").getString("tradeAmount");
			
			JSONArray array = jb.getJSONObject("models").getJSONArray("reList");
			for(int s = 0;s < array.length();s ++) {
				JSONObject item = array.getJSONObject(s);
				IxdarelPayFastpayModle modle = new IxdarelPayFastpayModle();
				modle.setFeeAmount(item.getString("feeAmount"));
				modle.setOrderNo(item.getString("orderNo"));
				modle.setPayNo(item.getString("payNo"));
				modle.setPayTotalAmount(item.getString("payTotalAmount"));
				modle.setRemark(item.getString("remark"));
				modle.setTradeAmount(item.getString("tradeAmount"));
				lists.add(modle);
			}
			
		}catch (Exception e) {
			lists = null;
			totalAmount = null;
		}
		
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Both sources are saved, even when null, so recreation takes the same branch in onCreate.
		outState.putSerializable("modle", detailModle);
		outState.putString("data", data);
	}

	private void findWidget() {
		ixdarelAccountText = (TextView) findViewById(R.id.payorder_account);
		ixdarelBalanceText = (TextView) findViewById(R.id.payorder_balance);
		ixdarelNeedpayText = (TextView) findViewById(R.id.payorder_amount);
		tipTextView = (TextView) findViewById(R.id.verify_tips);
		
		verifEdit = (EditText) findViewById(R.id.edit_verifcode);
		passwordEdit = (EditText) findViewById(R.id.edit_paypassword);
		
		getVerifBtn = (Button) findViewById(R.id.get_verifcode_btn);
		nextStepBtn = (Button) findViewById(R.id.next_step_btn);
		
		goBackView = (TextView) findViewById(R.id.tv_back);
		titleView = (TextView) findViewById(R.id.text_title);
		payorderRemark = (TextView) findViewById(R.id.payorder_remark);
	}
	
	private void getVerify() {
		IxdarelPayLoginDatamanager loginDatamanager = IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance());
		final IxdarelPayLoginModle modle = new IxdarelPayLoginModle(loginDatamanager.getLoginData());
		// The hint names the number the code is sent to, taken from getENMobile of the login data.
		tipTextView.setText("请输入"+modle.getENMobile()+"收到的验证码");
		
		String reqTimeStr = CustomDateUtils.formatDate(new Date(), "yyyyMMddHHmmss");
		// The signing key comes from the stored login password, the account ID and the same
		// reqTime that goes into the map, so the map and the key must share one timestamp.
		String passwordJS = PasswordSecurityUtils.encrypt(loginDatamanager.getPassword(), modle.getAccountID(), reqTimeStr);
		
		HashMap<String, String> sourceMap = new HashMap<String, String>();
		sourceMap.put("accountID", modle.getAccountID());
		sourceMap.put("reqTime", reqTimeStr);
		// The signature is computed before "sign" is added, so it covers only accountID and
		// reqTime.
		String sign = SignUtils.generateSign(sourceMap, passwordJS);
		sourceMap.put("sign", sign);
	
		ETPayHttpsClient.getInstacne().requestPost("https://www.paygate.example/webservices/api/send/mobileCode", sourceMap, new IxdarelPayHttpStateJsonCallBack() {

			@Override
			public void Failure(Exception e) {
				showMsg("网络错误");
			}

			@Override
			public void StateTrue(JSONObject json) throws JSONException {
				showMsg("验证码已发送");
			}

			@Override
			public void StateFalse(String message, String info) {
				showMsg(message);
			}

			@Override
			public void JSONFalse(JSONException e) {
				showMsg("数据解析错误");
			}
		});
		
		// Called right after the request is issued rather than in a callback, so getVerifBtn is
		// passed to setVerifBtnCantClick with 60 whatever the response is.
		setVerifBtnCantClick(getVerifBtn, 60);
	}

	// 快速支付的设置界面
	private void initDataWidget() {
		titleView.setText("支付");
		IxdarelPayLoginDatamanager loginDatamanager = IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance());
		final IxdarelPayLoginModle modle = new IxdarelPayLoginModle(loginDatamanager.getLoginData());
		ixdarelAccountText.setText(modle.getAccountName());
		ixdarelBalanceText.setText("¥"+FormatTool.formatPriceStr(modle.getAvailBalance()));
		// The amount shown is the batch total from models.tradeAmount, not a sum of the list
		// items.
		ixdarelNeedpayText.setText("¥"+FormatTool.formatPriceStr(totalAmount));
		String remarkString = "";
		// Remarks are joined with "|": remarks "A" and "B" give "A|B|", trimmed below to "A|B"; an
		// empty list leaves "".
		for(int s = 0;s < lists.size();s ++) {
			remarkString += lists.get(s).getRemark()+"|";
		}
		if(remarkString.endsWith("|")) {
			remarkString = remarkString.substring(0, remarkString.length() - 1);
		}
		payorderRemark.setText(remarkString);
		
		goBackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes with the same exit animation pair the pay success path uses.
				finish();
				overridePendingTransition(R.anim.o_exit_tran, R.anim.o_enter_tran);
			}
		});
		
		getVerifBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getVerify();
			}
		});
		
		nextStepBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both checks run on each tap; the request is built only when checkNoVoid returns
				// true.
				if(checkNoVoid()) {
					payFast();
				}
			}
		});
	}
	
	private void initModleWidget() {
		titleView.setText("支付");
		IxdarelPayLoginDatamanager loginDatamanager = IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance());
		final IxdarelPayLoginModle modle = new IxdarelPayLoginModle(loginDatamanager.getLoginData());
		ixdarelAccountText.setText(modle.getAccountName());
		ixdarelBalanceText.setText("¥"+FormatTool.formatPriceStr(modle.getAvailBalance()));
		// In record mode the amount and remark come from detailModle instead of the parsed batch.
		ixdarelNeedpayText.setText("¥"+FormatTool.formatPriceStr(detailModle.getAmount()));
		payorderRemark.setText(detailModle.getRemark());
		
		goBackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.o_exit_tran, R.anim.o_enter_tran);
			}
		});
		
		getVerifBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getVerify();
			}
		});
		
		nextStepBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(checkNoVoid()) {
					payModle();
				}
			}
		});
	}
	
	/**
	 * Checks run in order and only the first failure is shown. The code needs at least 6
	 * characters and longer input passes; for example "12345" gets the length message. The
	 * password is checked only for being non-empty.
	 */
	protected boolean checkNoVoid() {
		boolean need = false;
		if(verifEdit.getText().toString().equals("")) {
			showMsg("请输入验证码");
		} else if(verifEdit.getText().toString().length() < 6) {
			showMsg("验证码长度不正确");
		} else if(passwordEdit.getText().toString().equals("")) {
			showMsg("请输入支付密码");
		} else {
			need = true;
		}
		return need;
	}
	
	/**
	 * Builds one JSON object per entry of lists; tradeAmount is filled from payTotalAmount, and
	 * the four URL fields are sent as empty strings. If a put throws, the objects already added
	 * are still returned.
	 */
	private String getFastJsonArrayString(IxdarelPayLoginModle modle) {
		JSONArray jary = new JSONArray();
		try {
			for(int s = 0;s < lists.size();s ++) {
				JSONObject jb = new JSONObject();
				jb.put("orderNo", lists.get(s).getOrderNo());
				jb.put("orderDesc", lists.get(s).getRemark());
				jb.put("tradeAmount", lists.get(s).getPayTotalAmount());
				jb.put("tradeCode", modle.getAccountID());
				jb.put("tradeName", modle.getAccountName());
				jb.put("successUrl", "");
				jb.put("failureUrl", "");
				jb.put("backUrl", "");
				jb.put("detailUrl", "");
				jary.put(jb);
			}
		} catch (Exception e) {
			Log.d("", "数据组织出错");
		}
		return jary.toString();
	}
	
	/**
	 * Produces at most one element; with detailModle null the result is "[]".
	 */
	private String getJsonArrayString(IxdarelPayLoginModle modle) {
		JSONArray jary = new JSONArray();
		try {
			if(detailModle != null) {
				JSONObject jb = new JSONObject();
				jb.put("orderNo", detailModle.getOrderNo());
				jb.put("orderDesc", detailModle.getRemark());
				jb.put("tradeAmount", detailModle.getAmount());
				jb.put("tradeCode", modle.getAccountID());
				jb.put("tradeName", modle.getAccountName());
				jb.put("successUrl", "");
				jb.put("failureUrl", "");
				jb.put("backUrl", "");
				jb.put("detailUrl", "");
				jary.put(jb);
			}
		} catch (Exception e) {
			Log.d("", "数据组织出错");
		}
		
		return jary.toString();
	}
	
	// 快速支付订单
	private void payFast() {
		// The pay password typed by the user is MD5-hashed and then encrypted with the account ID
		// and reqTime, while the signing key uses the stored login password.
		IxdarelPayLoginDatamanager loginDatamanager = IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance());
		final IxdarelPayLoginModle modle = new IxdarelPayLoginModle(loginDatamanager.getLoginData());
		String reqTimeStr = CustomDateUtils.formatDate(new Date(), "yyyyMMddHHmmss");
		String passwordJS = PasswordSecurityUtils.encrypt(loginDatamanager.getPassword(), modle.getAccountID(), reqTimeStr);
		HashMap<String, String> sourceMap = new HashMap<String, String>();
		sourceMap.put("mobile", modle.getMobileNum());
		sourceMap.put("verificationCode", verifEdit.getText().toString());
		sourceMap.put("accountID", modle.getAccountID());
		// Uses the same reqTimeStr as the signing key and the "reqTime" field, so all three stay
		// consistent within one request.
		sourceMap.put("payPassword", PasswordSecurityUtils.encrypt(DigestUtils.md5Hex(passwordEdit.getText().toString()), modle.getAccountID(), reqTimeStr));
		sourceMap.put("reqTime", reqTimeStr);
		sourceMap.put("json", getFastJsonArrayString(modle));
		// Signed after "json" and "payPassword" are in the map, so the signature covers the order
		// array and the encrypted password.
		String sign = SignUtils.generateSign(sourceMap, passwordJS);
		sourceMap.put("sign", sign);
		
		// Each of the four callbacks below dismisses this dialog before showing its message.
		showProgressbarDialog(false);
	
		ETPayHttpsClient.getInstacne().requestPost("https://www.paygate.example/webservices/api/pay/unionpay", sourceMap, new IxdarelPayHttpStateJsonCallBack() {

			@Override
			public void Failure(Exception e) {
				dissMissProgressbarDialog();
				showMsg("网络错误");
			}

			@Override
			public void StateTrue(JSONObject json) throws JSONException {
				dissMissProgressbarDialog();
				showMsg("支付成功");
				
				// Other screens can listen for this action to learn that the order was paid; it is
				// sent before the screen closes.
				Intent intent = new Intent("ixdarel_mall_order_payed_broadcast");
				sendBroadcast(intent);
				
				finish();
				overridePendingTransition(R.anim.o_exit_tran, R.anim.o_enter_tran);
			}

			@Override
			public void StateFalse(String message, String info) {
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
	 * Same request as payFast with the single-record order array from getJsonArrayString; unlike
	 * payFast it also calls setVerifBtnCantClick afterwards.
	 */
	protected void payModle() {
		IxdarelPayLoginDatamanager loginDatamanager = IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance());
		final IxdarelPayLoginModle modle = new IxdarelPayLoginModle(loginDatamanager.getLoginData());
		String reqTimeStr = CustomDateUtils.formatDate(new Date(), "yyyyMMddHHmmss");
		String passwordJS = PasswordSecurityUtils.encrypt(loginDatamanager.getPassword(), modle.getAccountID(), reqTimeStr);
		HashMap<String, String> sourceMap = new HashMap<String, String>();
		sourceMap.put("mobile", modle.getMobileNum());
		sourceMap.put("verificationCode", verifEdit.getText().toString());
		sourceMap.put("accountID", modle.getAccountID());
		sourceMap.put("payPassword", PasswordSecurityUtils.encrypt(DigestUtils.md5Hex(passwordEdit.getText().toString()), modle.getAccountID(), reqTimeStr));
		sourceMap.put("reqTime", reqTimeStr);
		// The order array holds only detailModle, with its amount as tradeAmount.
		sourceMap.put("json", getJsonArrayString(modle));
		String sign = SignUtils.generateSign(sourceMap, passwordJS);
		sourceMap.put("sign", sign);
		
		showProgressbarDialog(false);
	
		// Same endpoint and the same callback handling as the batch payment.
		ETPayHttpsClient.getInstacne().requestPost("https://www.paygate.example/webservices/api/pay/unionpay", sourceMap, new IxdarelPayHttpStateJsonCallBack() {

			@Override
			public void Failure(Exception e) {
				dissMissProgressbarDialog();
				showMsg("网络错误");
			}

			@Override
			public void StateTrue(JSONObject json) throws JSONException {
				dissMissProgressbarDialog();
				showMsg("支付成功");
				
				Intent intent = new Intent("ixdarel_mall_order_payed_broadcast");
				sendBroadcast(intent);
				
				finish();
				overridePendingTransition(R.anim.o_exit_tran, R.anim.o_enter_tran);
			}

			@Override
			public void StateFalse(String message, String info) {
				dissMissProgressbarDialog();
				showMsg(message);
			}

			@Override
			public void JSONFalse(JSONException e) {
				dissMissProgressbarDialog();
				showMsg("数据解析错误");
			}
		});
		
		// Called once the request is issued, outside the callbacks, so it runs whatever the
		// payment result is.
		setVerifBtnCantClick(getVerifBtn, 60);
	}
	
}
