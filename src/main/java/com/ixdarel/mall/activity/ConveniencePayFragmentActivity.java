/*
 * Payment screen for submitted violation orders. It shows the order ids, count and amount from the
 * intent. On pay, it logs the member into the wallet with a signed request and then hands the
 * order to IxdarelPayPayActivity. The order ids and price kept in fields are read again in the
 * login callback to build the payment model. Every callback dismisses the progress dialog first;
 * only a successful login or the "6" response code leaves and closes this screen.
 */
package com.ixdarel.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.data.LoginData;
import com.ixdarel.mall.data.manager.UserManager;
import com.ixdarel.mall.utils.IPTool;
import com.ixdarel.pay.activity.IxdarelPayHomeActivity;
import com.ixdarel.pay.activity.IxdarelPayPayActivity;
import com.ixdarel.mall.old.pay.config.IxdarelPayConfig;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.mall.old.pay.http.ETPayHttpsClient;
import com.ixdarel.mall.old.pay.http.IxdarelPayHttpStateJsonCallBack;
import com.ixdarel.pay.modle.IxdarelPayRecordDetailModle;
import com.ixdarel.pay.security.CustomDateUtils;
import com.ixdarel.pay.security.PasswordSecurityUtils;
import com.ixdarel.pay.security.SignUtils;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 便民缴费（违章）订单支付：显示提交成功的订单，登录钱包后用易付通支付。
 * 由 ViolationOfTheOrderlFragmentActivity 传入 OrderIds、sum1（违章条数）、price（金额）。
 */
public class ConveniencePayFragmentActivity extends BaseFragmentActivity implements View.OnClickListener {
	private TextView tv_back;
	private TextView text_title;
	private TextView tv_order_ids;
	private TextView tv_violation_count;
	private TextView tv_pay_amount;
	private Button btn_pay;

	/**
	 * Both come straight from the intent and are null if the extra is absent; only orderIds is
	 * checked before paying.
	 */
	private String orderIds;
	private String price;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_convenience_pay);
		orderIds = getIntent().getStringExtra("OrderIds");
		price = getIntent().getStringExtra("price");
		tv_back = (TextView) findViewById(R.id.tv_back);
		text_title = (TextView) findViewById(R.id.text_title);
		tv_order_ids = (TextView) findViewById(R.id.tv_order_ids);
		tv_violation_count = (TextView) findViewById(R.id.tv_violation_count);
		tv_pay_amount = (TextView) findViewById(R.id.tv_pay_amount);
		btn_pay = (Button) findViewById(R.id.btn_pay);
		text_title.setText("违章缴费");
		tv_order_ids.setText(orderIds);
		tv_violation_count.setText(getIntent().getStringExtra("sum1"));
		tv_pay_amount.setText(price);
		tv_back.setOnClickListener(this);
		btn_pay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.btn_pay:
			// An empty order id stops here with a toast, so no wallet login is attempted.
			if (orderIds == null || "".equals(orderIds)) {
				showMsg("订单号为空");
			} else {
				walletLoginAndPay();
			}
			break;
		}
	}

	/**
	 * 先用会员账号登录钱包，成功后打开支付页
	 */
	private void walletLoginAndPay() {
		LoginData.Membe member = UserManager.instance(this).getUserData().getData().getMember()[0];
		String memberid = member.getMEMBER_ID();
		String memberpassword = member.getPASSWD();
		// The member password is stored in the wallet store before the request; on success it is
		// overwritten by the passWord the server returns.
		IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance()).savePassword(memberpassword);
		// This 14-digit yyyyMMddHHmmss time is both sent as reqTime and fed into the cipher, so
		// both must use this single value.
		String reqtimeStr = CustomDateUtils.formatDate(new Date(), "yyyyMMddHHmmss");
		String cipher = PasswordSecurityUtils.encrypt(memberpassword, memberid, reqtimeStr);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("ipAddr", IPTool.getIpAddress(this));
		map.put("longinType", "2");
		map.put("reqTime", reqtimeStr);
		map.put("mobile", memberid);
		map.put("memberID", memberid);
		// generateSign sees the map while it holds only the five fields above; "sign" is added
		// afterwards.
		map.put("sign", SignUtils.generateSign(map, cipher));
		// Shown before the request; each of the four callbacks dismisses it.
		showProgressbarDialog(false);
		ETPayHttpsClient.getInstacne().requestPost(IxdarelPayConfig.ETONGPAYLOGIN, map, new IxdarelPayHttpStateJsonCallBack() {
			@Override
			public void Failure(Exception e) {
				dissMissProgressbarDialog();
				showMsg(IxdarelPayConfig.notifyNetError);
			}

			@Override
			public void StateTrue(JSONObject json) throws JSONException {
				dissMissProgressbarDialog();
				IxdarelPayLoginDatamanager manager = IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance());
				manager.saveLoginData(json.toString());
				manager.savePassword(json.getString("passWord"));
				// The payment model carries the order ids as the order number and the intent's
				// price as the amount.
				IxdarelPayRecordDetailModle modle = new IxdarelPayRecordDetailModle();
				modle.setOrderNo(orderIds);
				modle.setAmount(price);
				modle.setRemark("违章缴费");
				Intent in = new Intent(ConveniencePayFragmentActivity.this, IxdarelPayPayActivity.class);
				in.putExtra("modle", modle);
				startActivity(in);
				// This screen closes once the pay page starts, so going back from payment skips
				// it.
				finish();
			}

			@Override
			public void StateFalse(String msg, String respCode) {
				dissMissProgressbarDialog();
				showMsg(msg);
				// "6"：钱包未开通，和其它下单页一样转到易付通首页
				if ("6".equals(respCode)) {
					startActivity(new Intent(ConveniencePayFragmentActivity.this, IxdarelPayHomeActivity.class));
					finish();
				}
			}

			@Override
			public void JSONFalse(JSONException e) {
				// A login response that cannot be parsed shows the JSON error text and keeps the
				// user on this screen.
				dissMissProgressbarDialog();
				showMsg(IxdarelPayConfig.notifyJsonError);
			}
		});
	}
}
