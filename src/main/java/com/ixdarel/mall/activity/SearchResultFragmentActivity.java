/*
 * Loads a list of records on a worker thread and shows it in a ListView. listdata builds a request
 * URL from the intent's "json" extra and parses the response's Data array into RegulationsData
 * objects on the worker. It then posts message 0 to a Handler, which runs on the main thread,
 * fills the count and attaches an adapter with an unchecked entry per row. Outside code calls set
 * with a total and the chosen rows; set shows the total and builds the JSON payload. Confirm
 * forwards that payload and the price text only after set has run.
 */
package com.ixdarel.mall.activity;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.Config;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.adapters.SearchResultAdapter;
import com.ixdarel.mall.data.RegulationsData;
import com.ixdarel.mall.utils.LogUtil;
import com.ixdarel.mall.http.NetWorkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 违章查询结果Activity
 */
public class SearchResultFragmentActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private static final String TAG = "SearchResult";
	private ListView order_list;
	/**
	 * lists holds every parsed row, and indent holds the rows last passed to set.
	 */
	private List<RegulationsData> lists, indent;
	private SearchResultAdapter adapter;
	private JSONObject object, object1,object2;
	private String js;
	private TextView textView3;
	/**
	 * Incremented once per parsed row just before it is added, so it matches lists.size() after
	 * parsing.
	 */
	private int sum1;
	private String js2;
	/**
	 * Stays null until set runs; onClick treats non-null as "something has been chosen".
	 */
	private JSONArray jsonArray1;
	private String message;
	private JSONArray jsonArray;
	private Handler handler;
	private ImageView lb;
	/**
	 * Static and public, so code outside this instance can write the total into it.
	 */
	public static TextView price;
	private String tsttv;
	private Button confirm;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_result);
		findViewById();
		listdata();
		lb.setOnClickListener(this);
		confirm.setOnClickListener(this);
	}

	private void listdata() {
		js = getIntent().getStringExtra("json");
		// tsttv becomes each row's VehicleLicence value when set builds the payload.
		tsttv = getIntent().getStringExtra("tsttv");
		LogUtil.d(TAG, "tsttv" + tsttv);
		lists = new ArrayList<RegulationsData>();
		Thread worker = new Thread(new Runnable() {
			// Stays false if parsing throws before State is read.
			boolean succeeded;

			public void run() {
				Message mse = new Message();

				// The request URL is the configured "tra_qur" service plus ?q= followed by the raw
				// json extra.
				String Url = Config.getServiceFromJNI(Config.configure_set,"tra_qur")+"?q="+js;
				String obj = NetWorkUtil.timestamp(Url ,"utf-8");
				
				LogUtil.d(TAG, obj);
				try {
					object = new JSONObject(obj);
					succeeded = object.getBoolean("State");
					LogUtil.d(TAG, succeeded + "返回状态");
					message = object.getString("Message");
					String arrayjs = object.getString("Data");
					jsonArray = new JSONArray(arrayjs);
					// If any field is missing, the getter throws and the loop stops, but the rows
					// parsed before that stay in lists.
					for (int i = 0; i < jsonArray.length(); i++) {
						RegulationsData data = new RegulationsData();
						object = jsonArray.getJSONObject(i);
						data.setViolationId(object.getString("ViolationId"));
						data.setViolationTime(object.getString("ViolationTime"));
						data.setViloationLocation(object.getString("ViloationLocation"));
						data.setViloationDetail(object.getString("ViloationDetail"));
						data.setDealMsg(object.getString("DealMsg"));
						data.setDealTime(object.getString("DealTime"));
						data.setDealFlag(object.getInt("DealFlag"));
						data.setFineFee(object.getInt("FineFee"));
						data.setLateFee(object.getInt("LateFee"));
						data.setTotalDealFee(object.getInt("TotalDealFee"));
						data.setETMFee(object.getInt("ETMFee"));
						sum1++;
						lists.add(data);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (succeeded) {
					mse.what = 0;
				} else {
					mse.what = 0;
				}
				// The message goes to the handler, which runs on the main thread, where the views
				// below may be touched.
				handler.sendMessage(mse);
			}
		});
		// Created before the thread starts; the worker uses handler only at the end of run(), after
		// the network call.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					// Shows the number of parsed rows, for example "3" for three records.
					textView3.setText(sum1 + "");
					// Keys are row positions 0 to size−1, and every row starts unchecked.
					Map<Integer, Boolean> mapcheck = new HashMap<Integer, Boolean>();
					for (int i = 0; i < lists.size(); i++) {
						mapcheck.put(i, false);
					}
					adapter = new SearchResultAdapter(SearchResultFragmentActivity.this,
							lists, mapcheck);
					adapter.registerDataSetObserver(new DataSetObserver() {

						@Override
						public void onChanged() {
						}
					});
					order_list.setAdapter(adapter);
					break;
				case 1:
					showMsg(message);
					break;
				default:
					break;
				}
			}
		};
		// Started last, so the handler field is already set when run posts to it.
		worker.start();
	}

	private void findViewById() {
		lb=(ImageView) findViewById(R.id.lb);
		textView3 = (TextView) findViewById(R.id.textView3);
		price = (TextView) findViewById(R.id.price);
		order_list = (ListView) findViewById(R.id.order_list);
		confirm = (Button) findViewById(R.id.confirm);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lb:
			finish();
			break;
		case R.id.confirm:
			// Non-null once set has run, even if set was given an empty list.
			if (jsonArray1!=null) {
				Intent intent=new Intent(SearchResultFragmentActivity.this, ViolationOfTheOrderlFragmentActivity.class);
				// Sends the total as displayed by set, for example "123.45".
				String pr=price.getText().toString().trim();
				intent.putExtra("pr", pr);
				intent.putExtra("js", js2);
				startActivity(intent);
				
			}else {
				showMsg("您还未选择办理违章");
			}
			break;

		default:
			break;
		}
	}

	public void set(double number, List<RegulationsData> list) {
		indent = new ArrayList<RegulationsData>();
		// number is in hundredths, so 12345 is shown as 123.45.
		price.setText((number / 100.00) + "");
		indent = list;
		jsonArray1 = new JSONArray();
		object2 = new JSONObject();
		// Each chosen row becomes one JSON object, tagged with the vehicle licence from the
		// intent.
		for (int i = 0; i < indent.size(); i++) {
			object1 = new JSONObject();
			try {
				object1.put("VehicleLicence", tsttv);
				object1.put("ViolationId", indent.get(i).getViolationId());
				object1.put("DealTime", indent.get(i).getDealTime());
				object1.put("ViolationTime", indent.get(i).getViolationTime());
				object1.put("ViloationLocation", indent.get(i).getViloationLocation());
				object1.put("ViloationDetail", indent.get(i).getViloationDetail());
				object1.put("FineFee", indent.get(i).getFineFee());
				object1.put("LateFee", indent.get(i).getLateFee());
				object1.put("TotalDealFee", indent.get(i).getTotalDealFee());
				object1.put("ETMFee", indent.get(i).getETMFee());
				jsonArray1.put(object1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		try {
			object2.put("Data", jsonArray1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// js2 has the form {"Data":[...]}, with one object per chosen row, and confirm passes it
		// on as "js".
		js2=object2.toString();
		LogUtil.d(TAG, js2);
	}
}
