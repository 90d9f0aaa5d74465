/*
 * Shows the logged-in account's transfer records as a plain list. onCreate binds the views and
 * then calls getData, which sends a signed request; on success initDataToList fills the list view
 * and shows or removes an empty-state footer. Every record is listed in server order, including
 * repeated order IDs, and tapping a row does nothing.
 */
package com.ixdarel.pay.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.pay.adapter.IxdarelPayTransferRecordAdapter;
import com.ixdarel.pay.datamanager.IxdarelPayLoginDatamanager;
import com.ixdarel.pay.http.ETPayHttpsClient;
import com.ixdarel.pay.http.IxdarelPayHttpStateJsonCallBack;
import com.ixdarel.pay.modle.IxdarelPayLoginModle;
import com.ixdarel.pay.modle.IxdarelPayTransferRecordModle;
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

public class IxdarelPayTransferRecordActivity extends BaseFragmentActivity {

	private ListView transferRecordListView;
	private TextView goBackView;
	private TextView titleView;
	/**
	 * Empty-state footer kept across responses so it is inflated and added at most once and can be
	 * removed later.
	 */
	private View footerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.etongpay_activity_transferrecord);
		findWidget();
		// getData runs after findWidget because its success callback writes into
		// transferRecordListView.
		getData();
	}

	private void findWidget() {
		transferRecordListView = (ListView) findViewById(R.id.etongpay_transferrecord);
		goBackView = (TextView) findViewById(R.id.tv_back);
		titleView = (TextView) findViewById(R.id.text_title);
		titleView.setText("转账");
		goBackView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IxdarelPayTransferRecordActivity.this.finish();
				IxdarelPayTransferRecordActivity.this.overridePendingTransition(R.anim.o_exit_tran, R.anim.o_enter_tran);
			}
		});
	}

	/**
	 * The request carries the account ID and a 14-digit timestamp. Its sign is computed from those
	 * two values with a cipher built from the stored password, the account ID and that same
	 * timestamp.
	 */
	private void getData() {
		IxdarelPayLoginDatamanager edm = IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance());
		IxdarelPayLoginModle elm = new IxdarelPayLoginModle(edm.getLoginData());

		String reqtimeStr = CustomDateUtils.formatDate(new Date(), "yyyyMMddHHmmss");
		String cipher = PasswordSecurityUtils.encrypt(edm.getPassword(), elm.getAccountID(), reqtimeStr);
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("accountID", elm.getAccountID());
		param.put("reqTime", reqtimeStr);
		// Put last so that generateSign sees only accountID and reqTime in the map.
		param.put("sign", SignUtils.generateSign(param, cipher));
		ETPayHttpsClient.getInstacne().requestPost(
				"https://api.example/webservices/api/transferRecd/getRecords", param,
				new IxdarelPayHttpStateJsonCallBack() {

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
	 * Converts every object in "records" to a model in array order, with an empty image URL; a
	 * missing key throws a JSONException out to the caller.
	 */
	protected void initDataToList(JSONObject jb) throws JSONException {
		List<IxdarelPayTransferRecordModle> list = new ArrayList<IxdarelPayTransferRecordModle>();
		JSONArray array = jb.getJSONArray("records");
		for (int s = 0; s < array.length(); s++) {
			JSONObject men = array.getJSONObject(s);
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
		// The footer is added only once, on the first empty response, and is removed when a later
		// response has rows.
		if (list.size() == 0) {
			if (footerView == null) {
				footerView = LayoutInflater.from(getBaseContext()).inflate(R.layout.loading, null);
				footerView.setBackgroundColor(getResources().getColor(R.color.white));
				TextView t = (TextView) footerView.findViewById(R.id.loading_foot);
				t.setText("您还没有交易记录");
				transferRecordListView.addFooterView(footerView);
			}
		} else {
			if (footerView != null && transferRecordListView.getFooterViewsCount() != 0) {
				transferRecordListView.removeFooterView(footerView);
			}
		}
		// Each response replaces the adapter; no item-click listener is set, so rows are
		// display-only.
		IxdarelPayTransferRecordAdapter adapter = new IxdarelPayTransferRecordAdapter(this, list);
		transferRecordListView.setAdapter(adapter);
	}

}
