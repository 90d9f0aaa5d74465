/*
 * Lists the transfer records of the logged-in pay account and shows an empty-state footer when
 * there are none. onCreate binds the views and calls getData, which sends a request signed with a
 * key derived from the stored password. On success, initDataToList maps each record into a model
 * and installs a new adapter. The rows only display records, because no item click listener is
 * set.
 */
package com.ixdarel.mall.old.pay.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.MyApplication;
import com.ixdarel.mall.R;
import com.ixdarel.mall.old.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.old.pay.adapter.IxdarelPayTransferRecordAdapter;
import com.ixdarel.mall.old.pay.config.IxdarelPayConfig;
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

/**
 * App虚拟账户-转账记录
 *
 * 
 */
public class IxdarelPayTransferRecordActivity extends BaseFragmentActivity {

	private ListView transferRecordListView;
	/**
	 * Empty-state footer, inflated at most once and kept so a later non-empty load can remove it.
	 */
	private View footerView;
	private LinearLayout goBackView;
	private TextView  titleView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findWidget looks up its views.
		setContentView(R.layout.old_etongpay_activity_transferrecord);
		findWidget();
		getData();
	}

	// 初始化控件
	private void findWidget() {
		transferRecordListView = (ListView) findViewById(R.id.etongpay_transferrecord);
		goBackView = (LinearLayout) findViewById(R.id.left_top_lay);
		titleView=(TextView)findViewById(R.id.text_title);
		titleView.setText("转账");

		goBackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes without setting a result, with the reverse pair of transition
				// animations.
				finish();
				overridePendingTransition(R.anim.old_o_exit_tran, R.anim.old_o_enter_tran);

			}
		});
	}
	private void getData() {
		IxdarelPayLoginDatamanager loginDatamanager = IxdarelPayLoginDatamanager.getInstance(MyApplication.getInstance_2());
		IxdarelPayLoginModle loginModle = new IxdarelPayLoginModle(loginDatamanager.getLoginData());
		// Request time as a 14-digit yyyyMMddHHmmss string, sent as reqTime and used again to
		// derive the signing key.
		String reqtimeStr = CustomDateUtils.formatDate(new Date(), "yyyyMMddHHmmss");
		// Signing key derived from the stored password, the account ID and the same reqTime
		// string, so the key and the sent fields must match.
		String password = PasswordSecurityUtils
				.encrypt(loginDatamanager.getPassword(), loginModle.getAccountID(), reqtimeStr);
		HashMap<String, String> ogrin = new HashMap<String, String>();
		ogrin.put("accountID", loginModle.getAccountID());
		ogrin.put("reqTime", reqtimeStr);
		// The sign is computed over accountID and reqTime only, and then added to the map.
		String sign = SignUtils.generateSign(ogrin, password);
		ogrin.put("sign", sign);
		ETPayHttpsClient.getInstacne().requestPost(IxdarelPayConfig.ETONGPAYGETTRANSRECORD, ogrin,
				new IxdarelPayHttpStateJsonCallBack() {
					@Override
					public void Failure(Exception error) {
						showMsg("网络错误");
					}

					@Override
					public void StateTrue(JSONObject jsonString) throws JSONException {
						// A JSONException thrown while building the list leaves this method
						// through its throws clause.
						initDataToList(jsonString);
					}

					@Override
					public void StateFalse(String str,String falseCode) {
						showMsg(str);
					}

					@Override
					public void JSONFalse(JSONException exception) {
						showMsg("数据解析错误");
					}

				});

	}

	/**
	 * Every record becomes a row as received, with no orderID check, so duplicate IDs appear as
	 * separate rows. A missing key makes getString throw before any adapter is set.
	 */
	protected void initDataToList(JSONObject jsonObject) throws JSONException {
		List<IxdarelPayTransferRecordModle> list = new ArrayList<IxdarelPayTransferRecordModle>();
		JSONArray array = jsonObject.getJSONArray("records");
		for (int day = 0; day < array.length(); day++) {
			JSONObject men = array.getJSONObject(day);
			IxdarelPayTransferRecordModle model = new IxdarelPayTransferRecordModle();
			// Every model gets an empty image URL, since none comes from the response.
			model.setImageUrl("");
			model.setNoticeMobile(men.getString("noticeMobile"));
			model.setOrderID(men.getString("orderID"));
			model.setPayeeAccountId(men.getString("payeeAccountId"));
			model.setPayeeBankAccount(men.getString("payeeBankAccount"));
			model.setPayeeAccountName(men.getString("payeeAccountName"));
			model.setPayeeName(men.getString("payeeName"));
			model.setTransferType(men.getString("transferType"));
			list.add(model);
		}
		if (list.size() == 0) {
			// The footer is inflated and added only once, so repeated empty loads do not stack
			// footers.
			if (footerView == null) {
				footerView = LayoutInflater.from(getBaseContext()).inflate(R.layout.old_loading, null);
				footerView.setBackgroundColor(getResources().getColor(R.color.white));
				TextView emptyView = (TextView) footerView.findViewById(R.id.loading_foot);
				emptyView.setText("您还没有交易记录");
				transferRecordListView.addFooterView(footerView);
			}
		} else {
			// Removes the footer only when one exists and the list still reports attached footers.
			if (footerView != null && transferRecordListView.getFooterViewsCount() != 0) {
				transferRecordListView.removeFooterView(footerView);
			}
		}
		// A new adapter is created on each load and replaces any earlier one; the footer change
		// above comes first, because older ListView versions need footers added before setAdapter.
		IxdarelPayTransferRecordAdapter adapter = new IxdarelPayTransferRecordAdapter(this, list);
		transferRecordListView.setAdapter(adapter);
	}
}
