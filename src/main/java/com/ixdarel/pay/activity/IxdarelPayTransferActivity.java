/*
 * Shows the transfer hub: two entry rows that open an empty account-transfer or bank-transfer
 * form, and a list of recent transfer records fetched from the server. Control runs from onCreate
 * through findWidget and initWidget into getData, whose success callback hands the response to
 * initDataToList. initDataToList drops repeated order IDs, fills the list view and wires taps so
 * that a record reopens the matching form with that record attached. The footerView field carries
 * the empty-state footer from one response to the next.
 */
package com.ixdarel.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.old.pay.adapter.IxdarelPayTransferRecordAdapter;
import com.ixdarel.mall.old.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.mall.old.pay.http.ETPayHttpsClient;
import com.ixdarel.mall.old.pay.http.IxdarelPayHttpStateJsonCallBack;
import com.ixdarel.mall.old.pay.modle.IxdarelPayLoginModle;
import com.ixdarel.mall.old.pay.modle.IxdarelPayTransferRecordModle;
import com.ixdarel.pay.security.CustomDateUtils;
import com.ixdarel.pay.security.PasswordSecurityUtils;
import com.ixdarel.pay.security.SignUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IxdarelPayTransferActivity extends BaseFragmentActivity{
	
	/**
	 * Entry rows that open a blank form; unlike a tap on a record, they pass no record extra.
	 */
	private LinearLayout transferToAccount;
	private LinearLayout transferTOBank;
	private ListView recordListView;
	private TextView goBackView;
	private TextView titleView;
	/**
	 * Empty-state footer, inflated on the first empty response and kept so a later response can
	 * remove it or skip adding a second copy.
	 */
	private View footerView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.etongpay_activity_transfer);
		findWidget();
		initWidget();
	}
	
	private void findWidget() {
		transferToAccount = (LinearLayout) findViewById(R.id.transferto_acconunt);
		transferTOBank = (LinearLayout) findViewById(R.id.transferto_bank);
		recordListView = (ListView) findViewById(R.id.nearest_transfer_list);
		goBackView = (TextView) findViewById(R.id.tv_back);
		titleView = (TextView) findViewById(R.id.text_title);
	}
	private void initWidget() {
		titleView.setText("转账");
		goBackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IxdarelPayTransferActivity.this.finish();
				// The transition is set right after finish so the closing screen plays the reverse
				// of the enter/exit pair used by the forward navigations below.
				IxdarelPayTransferActivity.this.overridePendingTransition(R.anim.o_exit_tran,
					 R.anim.o_enter_tran);
			}
		});
		
		transferToAccount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in=new Intent();
				in.setClass(getBaseContext(), IxdarelPayTransferToAccountActivity.class);
				startActivity(in);
				IxdarelPayTransferActivity.this.overridePendingTransition(R.anim.enter_tran,
						R.anim.exit_tran);
			}
		});
		
		transferTOBank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in=new Intent();
				in.setClass(getBaseContext(), IxdarelPayTransferToBankActivity.class);
				startActivity(in);
				IxdarelPayTransferActivity.this.overridePendingTransition(R.anim.enter_tran,
						R.anim.exit_tran);
			}
		});
		// getData is private and called only here, so records are requested once per creation of
		// this activity.
		getData();
	}
	
	/**
	 * Builds a signed request for the logged-in account's transfer records; the three callbacks
	 * other than StateTrue only show a message and leave the list untouched.
	 */
	private void getData(){
		IxdarelPayLoginDatamanager edm =IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance());
		IxdarelPayLoginModle elm = new IxdarelPayLoginModle(edm.getLoginData());

		// One timestamp feeds both the reqTime parameter and the cipher, so both describe the same
		// instant in the same 14-digit form.
		String reqtimeStr = CustomDateUtils.formatDate(new Date(), "yyyyMMddHHmmss");
		String cipher =PasswordSecurityUtils.encrypt(edm.getPassword(),elm.getAccountID(), reqtimeStr);
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("accountID", elm.getAccountID());
		param.put("reqTime", reqtimeStr);
		// The sign is added last, so the map holds only accountID and reqTime when generateSign
		// reads it.
		param.put("sign", SignUtils.generateSign(param, cipher));
		ETPayHttpsClient.getInstacne().requestPost("https://api.example/webservices/api/transferRecd/getRecords",
				param, new IxdarelPayHttpStateJsonCallBack(){

					@Override
					public void Failure(Exception e) {
						showMsg("网络错误");
					}

					@Override
					public void StateTrue(JSONObject jb) throws JSONException {
						initDataToList(jb);
					}

					@Override
					public void StateFalse(String str, String falseCode) {
						showMsg(str);
					}

					@Override
					public void JSONFalse(JSONException jb) {
						showMsg("数据解析错误");
					}
			
		});
	}

	/**
	 * Maps each object in the "records" array to a record model, with an empty image URL. A
	 * missing key makes getString throw, and the JSONException goes back to the caller.
	 */
	protected void initDataToList(JSONObject jb) throws JSONException {
		List<IxdarelPayTransferRecordModle> list=new ArrayList<IxdarelPayTransferRecordModle>();
		JSONArray array = jb.getJSONArray("records");
		// The inner scan compares against every kept record, so the first occurrence wins; order
		// IDs A, B, A give a list of A, B.
		for (int s = 0; s < array.length(); s++) {
			boolean b =false;
			JSONObject men = array.getJSONObject(s);
			// skip records whose order is already listed
			for (int w = 0; w < list.size(); w++) {
				if (list.get(w).getOrderID().equals(men.getString("orderID")))
					b = true;
			} 
			if (!b){
				IxdarelPayTransferRecordModle modle = new IxdarelPayTransferRecordModle();
				modle.setImageUrl("");
				modle.setNoticeMobile(men.getString("noticeMobile"));
				modle.setOrderID(men.getString("orderID"));
				modle.setPayeeAccountId(men.getString("payeeAccountId"));
				modle.setPayeeBankAccount(men.getString("payeeBankAccount"));
				modle.setPayeeAccountName(men.getString("payeeAccountName"));
				modle.setPayeeName(men.getString("payeeName"));
				modle.setTransferType(men.getString("transferType"));
				list.add(modle);
			}
		}
		// An empty list adds the footer only if none was ever inflated, so repeated empty
		// responses don't stack copies.
		if (list.size()==0){
			if (footerView == null) {
				footerView = LayoutInflater.from(getBaseContext()).inflate(R.layout.loading, null);
				footerView.setBackgroundColor(getResources().getColor(R.color.white));
				TextView t = (TextView) footerView.findViewById(R.id.loading_foot);
				t.setText("您还没有交易记录");
				recordListView.addFooterView(footerView);
			}
		}else {
			// A non-empty list takes the footer away if an earlier empty response left it
			// attached.
			if (footerView != null&&recordListView.getFooterViewsCount() != 0) {
				recordListView.removeFooterView(footerView);
			}
		}
		// A new adapter replaces the list on every response; it is final so the click listener
		// below can read it.
		final IxdarelPayTransferRecordAdapter adapter =new IxdarelPayTransferRecordAdapter(this ,list);
		recordListView.setAdapter(adapter);
		recordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Footer rows come after the adapter's items, so positions at or beyond getCount()
				// are taps on the footer and are ignored.
				if (position<adapter.getCount()){
					IxdarelPayTransferRecordModle modle = (IxdarelPayTransferRecordModle) adapter.getItem(position);
					// Transfer type "0" reopens the account form and "1" the bank form, each
					// receiving the record as the "record" extra; any other type does nothing.
					if (modle.getTransferType().equals("0")){
						Intent in =new Intent();
						in.setClass(getBaseContext(), IxdarelPayTransferToAccountActivity.class);
						in.putExtra("record", modle);
						startActivity(in);
						IxdarelPayTransferActivity.this.overridePendingTransition(R.anim.enter_tran,
								R.anim.exit_tran);
					}else if (modle.getTransferType().equals("1")){
						Intent in =new Intent();
						in.setClass(getBaseContext(), IxdarelPayTransferToBankActivity.class);
						in.putExtra("record", modle);
						startActivity(in);
						IxdarelPayTransferActivity.this.overridePendingTransition(R.anim.enter_tran,
								R.anim.exit_tran);
					}
				}
			}
			
		});
	}

}
