/*
 * Shows one wallet record. The fields passed in the "modle" extra are displayed at once, then a
 * signed request fetches the order detail, which fills in the order number and remark. The fetched
 * detail is kept in detailModle and is what the pay button hands to IxdarelPayPayActivity. For
 * that reason the button stays hidden until the reply arrives and the record qualifies. The
 * request is signed with the wallet login data and password that the home screen's wallet login
 * saved.
 */
package com.ixdarel.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.old.pay.modle.IxdarelPayRecordModle;
import com.ixdarel.mall.old.pay.config.IxdarelPayConfig;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.mall.old.pay.http.ETPayHttpsClient;
import com.ixdarel.mall.old.pay.http.IxdarelPayHttpStateJsonCallBack;
import com.ixdarel.mall.old.pay.modle.IxdarelPayLoginModle;
import com.ixdarel.pay.modle.IxdarelPayRecordDetailModle;
import com.ixdarel.pay.security.CustomDateUtils;
import com.ixdarel.pay.security.PasswordSecurityUtils;
import com.ixdarel.pay.security.SignUtils;
import com.ixdarel.pay.utils.FormatTool;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易记录详情。记录由 "modle" 传入，打开后向服务器查询订单详情；等待付款的订单可以去支付。
 */
public class IxdarelPayRecordDetailActivity extends BaseFragmentActivity {
	private TextView goBackView;
	private TextView titleView;
	private TextView typeText;
	private TextView amountText;
	private TextView dateText;
	private TextView stateText;
	private TextView orderNoText;
	private TextView remarkText;
	private Button payBtn;

	/**
	 * Set once in onCreate from the Intent; it must be present, since initWidget, getOrderDetail
	 * and initDetail read it without a null check.
	 */
	private IxdarelPayRecordModle record;
	/**
	 * Null until the detail request succeeds; initDetail assigns it before it can make the pay
	 * button visible.
	 */
	private IxdarelPayRecordDetailModle detailModle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.etongpay_activity_recorddetail);
		// The record is read before initWidget, because initWidget fills the views from it.
		record = (IxdarelPayRecordModle) getIntent().getSerializableExtra("modle");
		findWidget();
		initWidget();
		getOrderDetail();
	}

	private void findWidget() {
		goBackView = (TextView) findViewById(R.id.tv_back);
		titleView = (TextView) findViewById(R.id.text_title);
		typeText = (TextView) findViewById(R.id.record_type);
		amountText = (TextView) findViewById(R.id.record_amount);
		dateText = (TextView) findViewById(R.id.record_date);
		stateText = (TextView) findViewById(R.id.record_state);
		orderNoText = (TextView) findViewById(R.id.record_orderno);
		remarkText = (TextView) findViewById(R.id.record_remark);
		payBtn = (Button) findViewById(R.id.pay_btn);
	}

	private void initWidget() {
		titleView.setText("账单详情");
		goBackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.o_exit_tran, R.anim.o_enter_tran);
			}
		});
		// These views use only the passed-in record, so they stay filled even if the detail
		// request later fails.
		typeText.setText(record.getOrderTypeString() + "-" + record.getPayType());
		amountText.setText("¥" + FormatTool.formatPriceStr(record.getAmount()));
		dateText.setText(record.getOnlyDateString());
		stateText.setText(record.getTradeStateStr());
		// Hidden by default; only initDetail can show it.
		payBtn.setVisibility(View.GONE);
		payBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(IxdarelPayRecordDetailActivity.this, IxdarelPayPayActivity.class);
				// By the time the button can be tapped, detailModle is non-null, because
				// initDetail sets it before showing the button.
				in.putExtra("modle", detailModle);
				startActivity(in);
				overridePendingTransition(R.anim.enter_tran, R.anim.exit_tran);
			}
		});
	}

	private void getOrderDetail() {
		IxdarelPayLoginDatamanager manager = IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance());
		// Depends on IxdarelPayLoginDatamanager already holding the login data and password saved
		// by the home screen's wallet login.
		IxdarelPayLoginModle modle = new IxdarelPayLoginModle(manager.getLoginData());
		String reqtimeStr = CustomDateUtils.formatDate(new Date(), "yyyyMMddHHmmss");
		// The cipher mixes the password, the account id and the same reqTime sent in the map, in
		// the same way as the home screen's requests.
		String cipher = PasswordSecurityUtils.encrypt(manager.getPassword(), modle.getAccountID(), reqtimeStr);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("accountID", modle.getAccountID());
		map.put("orderID", record.getOrderID());
		map.put("orderType", record.getOrderType());
		map.put("reqTime", reqtimeStr);
		// sign is put last, after all the fields it is generated from.
		map.put("sign", SignUtils.generateSign(map, cipher));
		showProgressbarDialog(true);
		ETPayHttpsClient.getInstacne().requestPost(IxdarelPayConfig.ETONGPAYGETORDERDETAIL, map, new IxdarelPayHttpStateJsonCallBack() {
			@Override
			public void Failure(Exception e) {
				dissMissProgressbarDialog();
				showMsg(IxdarelPayConfig.notifyNetError);
			}

			@Override
			public void StateTrue(JSONObject jb) throws JSONException {
				dissMissProgressbarDialog();
				initDetail(jb);
			}

			@Override
			public void StateFalse(String msg, String respCode) {
				dissMissProgressbarDialog();
				showMsg(msg);
			}

			@Override
			public void JSONFalse(JSONException e) {
				dissMissProgressbarDialog();
				showMsg(IxdarelPayConfig.notifyJsonError);
			}
		});
	}

	private void initDetail(JSONObject jb) throws JSONException {
		detailModle = new IxdarelPayRecordDetailModle();
		// Every field is read with getString, so a reply missing any key throws JSONException
		// before any view is updated, and the pay button stays hidden.
		detailModle.setOrderID(jb.getString("orderID"));
		detailModle.setAmount(jb.getString("amount"));
		detailModle.setBankAccoount(jb.getString("bankAccoount"));
		detailModle.setBankAccountName(jb.getString("bankAccountName"));
		detailModle.setBankName(jb.getString("bankName"));
		detailModle.setCreateDate(jb.getString("createDate"));
		detailModle.setName(jb.getString("name"));
		detailModle.setOrderNo(jb.getString("orderNo"));
		detailModle.setOrderType(jb.getString("orderType"));
		detailModle.setPayBankAccount(jb.getString("payBankAccount"));
		detailModle.setPayBankName(jb.getString("payBankName"));
		detailModle.setPayeeAccountID(jb.getString("payeeAccountID"));
		detailModle.setPayeeAccountName(jb.getString("payeeAccountName"));
		detailModle.setPayeeName(jb.getString("payeeName"));
		detailModle.setRemark(jb.getString("remark"));
		detailModle.setrPayeeAccountID(jb.getString("rPayeeAccountID"));
		detailModle.setTradeStatus(jb.getString("tradeStatus"));
		detailModle.setTxnTime(jb.getString("txnTime"));
		detailModle.setBankPro(jb.getString("bankPro"));
		detailModle.setBankCity(jb.getString("bankCity"));

		orderNoText.setText(detailModle.getOrderNo());
		remarkText.setText(detailModle.getRemark());
		// 等待付款（"0"）的订单可以用钱包支付，充值单（类型"0"）除外
		if ("0".equals(record.getTradeStatus()) && !"0".equals(record.getOrderType())) {
			// Both values tested here come from the list record passed in, not from detailModle.
			payBtn.setVisibility(View.VISIBLE);
		}
	}
}
