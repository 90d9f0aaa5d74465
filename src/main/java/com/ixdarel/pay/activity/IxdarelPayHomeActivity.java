/*
 * Wallet home screen: it makes sure the mall member is logged in, logs into the wallet with that
 * member's credentials, shows the balances and latest records, and opens the feature screens.
 * onCreate launches the mall login when needed and closes this screen if that login is not
 * completed. onResume runs walletLogin; on success it saves the wallet login data and password,
 * then chains getRecords, which signs its own request with that saved data. walletLogined gates
 * every button except back. One progress dialog spans both requests and is dismissed by whichever
 * step ends the chain.
 */
package com.ixdarel.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.LoginFragmentActivity;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.data.LoginData;
import com.ixdarel.mall.data.manager.UserManager;
import com.ixdarel.mall.old.pay.modle.IxdarelPayRecordModle;
import com.ixdarel.mall.utils.IPTool;
import com.ixdarel.pay.adapter.IxdarelPayHomePageAdapter;
import com.ixdarel.mall.old.pay.config.IxdarelPayConfig;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.mall.old.pay.http.ETPayHttpsClient;
import com.ixdarel.mall.old.pay.http.IxdarelPayHttpStateJsonCallBack;
import com.ixdarel.mall.old.pay.modle.IxdarelPayLoginModle;
import com.ixdarel.pay.security.CustomDateUtils;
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
 * 易付通首页：用商城会员登录钱包，显示账户余额和最近的交易记录，并进入充值、提现、转账、银行卡、账单。
 */
public class IxdarelPayHomeActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Request code for the mall login screen; onActivityResult matches it to close this screen
	 * when that login is not confirmed.
	 */
	private static final int LOGIN_FOR_RESULT = 100;
	/** 首页只显示最近几条记录 */
	private static final int RECORD_SIZE = 5;

	private TextView goBackView;
	private TextView titleView;
	private TextView accountNameView;
	private TextView accountPhoneView;
	private TextView canBalanceView;
	private TextView blockedBalanceView;
	private TextView creditBalanceView;
	private TextView noRecordView;
	private ListView homeListView;

	/**
	 * The adapter is built on this same list instance, so getRecords clears and refills it in
	 * place and then notifies the adapter; replacing the list object would leave the adapter
	 * showing stale data.
	 */
	private List<IxdarelPayRecordModle> records = new ArrayList<IxdarelPayRecordModle>();
	private IxdarelPayHomePageAdapter adapter;
	/** 钱包登录成功后才可以进入各功能 */
	private boolean walletLogined;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.etongpay_activity_homepage);
		findWidget();
		initWidget();
		// When no one is logged in, onResume skips walletLogin this time and runs it when the
		// screen resumes after the login screen returns with RESULT_OK.
		if (!UserManager.instance(this).isLogin()) {
			startActivityForResult(new Intent(this, LoginFragmentActivity.class), LOGIN_FOR_RESULT);
		}
	}

	private void findWidget() {
		goBackView = (TextView) findViewById(R.id.tv_back);
		titleView = (TextView) findViewById(R.id.text_title);
		accountNameView = (TextView) findViewById(R.id.pay_accountname);
		accountPhoneView = (TextView) findViewById(R.id.pay_accountphone);
		canBalanceView = (TextView) findViewById(R.id.can_balance);
		blockedBalanceView = (TextView) findViewById(R.id.bank_balance);
		creditBalanceView = (TextView) findViewById(R.id.card_balance);
		noRecordView = (TextView) findViewById(R.id.loading_foot);
		homeListView = (ListView) findViewById(R.id.etongpay_homelist);
		((Button) findViewById(R.id.chongzhi)).setOnClickListener(this);
		((Button) findViewById(R.id.tixian)).setOnClickListener(this);
		((Button) findViewById(R.id.zhuanzhang)).setOnClickListener(this);
		((Button) findViewById(R.id.yinhangka)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.all_record)).setOnClickListener(this);
	}

	private void initWidget() {
		titleView.setText("易付通");
		goBackView.setOnClickListener(this);
		noRecordView.setVisibility(View.GONE);
		adapter = new IxdarelPayHomePageAdapter(this, records);
		homeListView.setAdapter(adapter);
		homeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent in = new Intent(IxdarelPayHomeActivity.this, IxdarelPayRecordDetailActivity.class);
				// The tapped record goes as the "modle" extra, which the detail screen reads with
				// getSerializableExtra; position indexes records directly because the adapter
				// shows that same list.
				in.putExtra("modle", records.get(position));
				startActivity(in);
				overridePendingTransition(R.anim.enter_tran, R.anim.exit_tran);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 每次回到首页都重新登录钱包，余额随充值、提现等更新
		if (UserManager.instance(this).isLogin()) {
			walletLogin();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, including a back-press out of the login screen, closes
		// the wallet screen.
		if (requestCode == LOGIN_FOR_RESULT && resultCode != RESULT_OK) {
			finish();
		}
	}

	/**
	 * 用商城会员号和密码登录钱包，保存返回的登录数据和钱包密码
	 */
	private void walletLogin() {
		// Precondition: the stored user data holds at least one member, and index 0 is used.
		LoginData.Membe member = UserManager.instance(this).getUserData().getData().getMember()[0];
		String memberid = member.getMEMBER_ID();
		String memberpassword = member.getPASSWD();
		// The mall password is stored before the request; StateTrue then overwrites it with the
		// server's passWord field, and getRecords signs with whatever is stored at that point.
		IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance()).savePassword(memberpassword);
		// One timestamp value is both sent as reqTime and mixed into the cipher, so the two always
		// match.
		String reqtimeStr = CustomDateUtils.formatDate(new Date(), "yyyyMMddHHmmss");
		String cipher = PasswordSecurityUtils.encrypt(memberpassword, memberid, reqtimeStr);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("ipAddr", IPTool.getIpAddress(this));
		map.put("longinType", "2");
		map.put("reqTime", reqtimeStr);
		map.put("mobile", memberid);
		map.put("memberID", memberid);
		// generateSign receives the map with every other field already in it; sign goes in last so
		// it is not part of its own input, and any new field must be put before this line.
		map.put("sign", SignUtils.generateSign(map, cipher));
		// The dialog stays up on StateTrue and is dismissed by the getRecords callbacks, so the
		// user sees one continuous wait.
		showProgressbarDialog(false);
		ETPayHttpsClient.getInstacne().requestPost(IxdarelPayConfig.ETONGPAYLOGIN, map, new IxdarelPayHttpStateJsonCallBack() {
			@Override
			public void Failure(Exception e) {
				dissMissProgressbarDialog();
				showMsg(IxdarelPayConfig.notifyNetError);
			}

			@Override
			public void StateTrue(JSONObject json) throws JSONException {
				IxdarelPayLoginDatamanager manager = IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance());
				// getRecords and the detail screen rebuild IxdarelPayLoginModle from this saved
				// JSON, so it must be saved before getRecords runs.
				manager.saveLoginData(json.toString());
				manager.savePassword(json.getString("passWord"));
				// The flag is set before the records load, so the buttons work even if the record
				// request then fails.
				walletLogined = true;
				showAccount(new IxdarelPayLoginModle(json));
				getRecords();
			}

			@Override
			public void StateFalse(String msg, String respCode) {
				dissMissProgressbarDialog();
				// This clears a flag left true by an earlier resume, so the buttons are blocked
				// again after a rejected re-login.
				walletLogined = false;
				showMsg(msg);
			}

			@Override
			public void JSONFalse(JSONException e) {
				dissMissProgressbarDialog();
				showMsg(IxdarelPayConfig.notifyJsonError);
			}
		});
	}

	private void showAccount(IxdarelPayLoginModle modle) {
		accountNameView.setText(modle.getAccountName());
		accountPhoneView.setText(modle.getENMobile());
		canBalanceView.setText("¥" + FormatTool.formatPriceStr(modle.getAvailBalance()));
		blockedBalanceView.setText("¥" + FormatTool.formatPriceStr(modle.getBlockedBalance()));
		creditBalanceView.setText("¥" + FormatTool.formatPriceStr(modle.getCreditBalence()));
	}

	/**
	 * 取第一页的全部类型记录
	 */
	private void getRecords() {
		IxdarelPayLoginDatamanager datamanager = IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance());
		// The login model is rebuilt from the JSON that walletLogin saved moments earlier, not
		// from the reply object.
		IxdarelPayLoginModle modle = new IxdarelPayLoginModle(datamanager.getLoginData());
		String reqtimeStr = CustomDateUtils.formatDate(new Date(), "yyyyMMddHHmmss");
		String cipher = PasswordSecurityUtils.encrypt(datamanager.getPassword(), modle.getAccountID(), reqtimeStr);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("accountID", modle.getAccountID());
		map.put("mobile", modle.getMobileNum());
		map.put("reqTime", reqtimeStr);
		map.put("orderType", "");
		// Only the first page of RECORD_SIZE (5) entries is requested; this screen has no paging.
		map.put("pageSize", Integer.toString(RECORD_SIZE));
		map.put("currentPage", "1");
		map.put("sign", SignUtils.generateSign(map, cipher));
		ETPayHttpsClient.getInstacne().requestPost(IxdarelPayConfig.ETONGPAYGETRECORD, map, new IxdarelPayHttpStateJsonCallBack() {
			@Override
			public void Failure(Exception e) {
				dissMissProgressbarDialog();
				showMsg(IxdarelPayConfig.notifyNetError);
			}

			@Override
			public void StateTrue(JSONObject jb) throws JSONException {
				dissMissProgressbarDialog();
				// The list is cleared before refilling, so repeated resumes replace the entries
				// rather than append to them.
				records.clear();
				JSONArray array = jb.getJSONArray("records");
				for (int s = 0; s < array.length(); s++) {
					JSONObject men = array.getJSONObject(s);
					IxdarelPayRecordModle modle = new IxdarelPayRecordModle();
					// Each field is read with getString, so a record that lacks any of these keys
					// throws JSONException out of StateTrue.
					modle.setAmount(men.getString("amount"));
					modle.setCreateDate(men.getString("createDate"));
					modle.setOrderID(men.getString("orderID"));
					modle.setOrderNo(men.getString("orderNo"));
					modle.setOrderType(men.getString("orderType"));
					modle.setPayType(men.getString("payType"));
					modle.setTradeDate(men.getString("tradeDate"));
					modle.setTradeStatus(men.getString("tradeStatus"));
					records.add(modle);
				}
				adapter.notifyDataSetChanged();
				// The empty hint is shown only after a successful reply with zero records; on
				// failure it keeps whatever state it had.
				noRecordView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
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

	@Override
	public void onClick(View v) {
		// Back is checked before the login gate, so the user can always leave while the wallet is
		// still logging in.
		if (v.getId() == R.id.tv_back) {
			finish();
			overridePendingTransition(R.anim.o_exit_tran, R.anim.o_enter_tran);
			return;
		}
		// The list rows have their own item listener and do not pass through this check.
		if (!walletLogined) {
			showMsg("钱包登录中，请稍候");
			return;
		}
		Class<?> target = null;
		switch (v.getId()) {
		case R.id.chongzhi:
			target = IxdarelPayReChargeActivity.class;
			break;
		case R.id.tixian:
			target = IxdarelPayCashActivity.class;
			break;
		case R.id.zhuanzhang:
			target = IxdarelPayTransferActivity.class;
			break;
		case R.id.yinhangka:
			target = IxdarelPayBankCardsActivity.class;
			break;
		case R.id.all_record:
			target = IxdarelPayAllRecordActivity.class;
			break;
		default:
			// A view id with no matching case opens nothing.
			return;
		}
		startActivity(new Intent(this, target));
		overridePendingTransition(R.anim.enter_tran, R.anim.exit_tran);
	}
}
