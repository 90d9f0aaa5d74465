/*
 * Shows the traffic violations passed in by the launching intent, with their count and total
 * price, and turns them into an order when the user confirms. onCreate parses the JSON extra into
 * RegulationsData items and fills the list. On confirm, orderSubmit first prepares the response
 * callback, then jsindent builds a Gson-serialized order with one common entry holding one detail
 * table per violation. Both the callback and the JSON string are kept in fields that
 * ApiOrder.Postbm reads next. A completed response opens ConveniencePayFragmentActivity with the
 * order ids, count and price, then closes this screen.
 */
package com.ixdarel.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.adapters.ViolationOfTheOrderlAdapter;
import com.ixdarel.mall.data.LoginData;
import com.ixdarel.mall.data.RegulationsData;
import com.ixdarel.mall.data.api.ApiOrder;
import com.ixdarel.mall.data.manager.UserManager;
import com.ixdarel.mall.data.order.BMOrderCommon;
import com.ixdarel.mall.data.order.OrderInfo;
import com.ixdarel.mall.data.order.OrderTableKey;
import com.ixdarel.mall.old.http.StateUICallback;
import com.ixdarel.mall.utils.LogUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 违章缴费 订单提交
 */
public class ViolationOfTheOrderlFragmentActivity extends BaseFragmentActivity implements
		View.OnClickListener  {

	private ImageView lb;
	private Button confirm;
	/**
	 * Because this field is static, it outlives this activity instance and is overwritten each
	 * time a new instance runs findViewById.
	 */
	public static TextView price;
	private TextView textView3;
	private ListView order_list;
	private JSONArray jsonArray;
	private ViolationOfTheOrderlAdapter adapter;
	private List<RegulationsData> lists;
	/**
	 * This counts the violations parsed in onCreate and stays equal to lists.size(). It is shown
	 * in textView3 and sent as the product quantity.
	 */
	private int sum1;
	private StateUICallback<String> callback;
	private String orderIds;// 订单号
	private Hashtable<String, Object> fields;
	private UserManager userManager;
	private LoginData userData;
	public static String id, username;
	private OrderInfo info;
	private String jsonStr;
	private String response;
	/**
	 * This table is created once per activity, so repeated confirm clicks reuse it and each put
	 * replaces the earlier value under the same key.
	 */
	private Hashtable<String, Object> extendsInfo;
	private EditText editText1;
	
	private static final String TAG = "ViolationOfTheOrderl";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submit_result);
		findViewById();
		
	
		// 查询违章缴费接口
		String js = getIntent().getStringExtra("js");
		LogUtil.d(TAG, js);
		
		// 查询违章缴费总金额
		 String pr = getIntent().getStringExtra("pr");
		price.setText(pr);
		extendsInfo=new Hashtable<String, Object>();

	
		lists = new ArrayList<RegulationsData>();

		// The extra must be an object whose "Data" entry is a JSON array. A missing key or bad
		// JSON is caught here, and any items parsed before the failure stay in lists and sum1.
		try {
			JSONObject jsonObject;
			jsonObject = new JSONObject(js);
			String arrayjs=jsonObject.getString("Data");
			LogUtil.d(TAG, arrayjs);
			jsonArray = new JSONArray(arrayjs);
			for(int i=0;i<jsonArray.length();i++){
				RegulationsData data=new RegulationsData();
				JSONObject werdata = jsonArray.getJSONObject(i);
				data.setViolationId(werdata.getString("ViolationId"));
				data.setViolationTime(werdata.getString("ViolationTime"));
				data.setViloationLocation(werdata.getString("ViloationLocation"));
				data.setViloationDetail(werdata.getString("ViloationDetail"));
				data.setDealTime(werdata.getString("DealTime"));
				data.setVehicleLicence(werdata.getString("VehicleLicence"));
				data.setFineFee(werdata.getDouble("FineFee"));
				data.setLateFee(werdata.getDouble("LateFee"));
				data.setTotalDealFee(werdata.getDouble("TotalDealFee"));
				data.setETMFee(werdata.getDouble("ETMFee"));
				
				sum1++;
				lists.add(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();

		}
		
		
		// Concatenating with "" turns the int into text; with no parsed items this shows "0".
		textView3.setText(sum1 + "");
		adapter = new ViolationOfTheOrderlAdapter(this, lists);
		order_list.setAdapter(adapter);

		setOnClickListener();
	}
	
	
	/**
	 * This reads the first member of the logged-in user, so an empty member array throws
	 * ArrayIndexOutOfBoundsException. It then leaves the serialized order in jsonStr.
	 */
	private void jsindent() {

		userManager = UserManager.instance(this);
		userData = userManager.getUserData();
		LoginData.Membe[] member = userData.getData().getMember();

		id = member[0].getMEMBER_ID();
		username = member[0].getUSERNAME();
		
		
		
		// bm订单提交
		BMOrderCommon olc = new BMOrderCommon();
		Hashtable<String, List<Hashtable<String, Object>>> detailInfo = new Hashtable<String, List<Hashtable<String, Object>>>();
		ArrayList<Object> orderList = new ArrayList<Object>();
		List<Hashtable<String, Object>> details = new ArrayList<Hashtable<String, Object>>();
		// Each violation gets its own fields table with mail_fee fixed at 0. For example, two
		// violations give two tables in details and a product quantity of 2.
		for(int i=0;i<lists.size();i++){
		
			extendsInfo.put("vehicle_id ",lists.get(i).getVehicleLicence().toString().trim());
		
			fields = new Hashtable<String, Object>();
			
			fields.put("mail_fee", 0);
			fields.put("violation_id",lists.get(i).getViolationId());
			fields.put("gmt_violation",lists.get(i).getViolationTime());
			fields.put("violation_address",lists.get(i).getViloationLocation());
			fields.put("fine_fee",lists.get(i).getFineFee());
			fields.put("deal_fee",lists.get(i).getDealFlag());
			fields.put("late_fee",lists.get(i).getLateFee());
			fields.put("deal_times",lists.get(i).getDealTime());
			fields.put("t_fee",lists.get(i).getTotalDealFee());
			
			details.add(fields);
		}
		

		info = new OrderInfo();
		info.setMemberId(id);
		info.setMemberName(username);
		info.setOrderType(6);

		extendsInfo.put("remark","");
		extendsInfo.put("feature","");
		olc.setProductId("PD0000000340");
		olc.setProductPrice(0.00f);
		olc.setProductQty(sum1);
		
		
		extendsInfo.put("mobile", editText1.getText().toString().trim());
		olc.setExtendInfo(extendsInfo);
		// The detail tables are filed under the string form of the TRAFFIC_ORDER_LOG_DETAIL key,
		// inside the single common entry added to orderList.
		detailInfo.put(OrderTableKey.Keys.TRAFFIC_ORDER_LOG_DETAIL.toString(), details);
		olc.setDetailInfo(detailInfo);
		orderList.add(olc);

		info.setOrderCommons(orderList);
		Gson gsonTool = new Gson();
		jsonStr = gsonTool.toJson(info);

		LogUtil.d(TAG, "订单提交js" + jsonStr);
	}
	
	

	private void setOnClickListener() {
		lb.setOnClickListener(this);
		confirm.setOnClickListener(this);		
				
	}

	private void findViewById() {
		lb = (ImageView) findViewById(R.id.lb);
		textView3 = (TextView) findViewById(R.id.textView3);
		price = (TextView) findViewById(R.id.price);
		order_list = (ListView) findViewById(R.id.order_list);
		confirm = (Button) findViewById(R.id.confirm);
		editText1 = (EditText) findViewById(R.id.editText1);
		

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lb:
			finish();
			break;
	
		case R.id.confirm:
			// The check requires at least 11 characters of untrimmed text and does not test for
			// digits, while jsindent sends the trimmed text.
			if (editText1.getText().toString().equals("")|| editText1.getText().toString().length()< 11) {
				showMsg("请填写正确的订单联系人");
			} else {
				// The order of these calls matters. Postbm reads both callback and jsonStr, so
				// both must be set before the post.
				orderSubmit();
				jsindent();
				
				ApiOrder.instance().Postbm(jsonStr, callback);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * This only assigns the callback field and sends nothing itself.
	 */
	private void orderSubmit() {
		callback = new StateUICallback<String>() {

			@Override
			public void onCompleted(String t) {
				response=t;
				LogUtil.d(TAG, response);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response);
					// If parsing fails, orderIds keeps its previous value, which is null on the
					// first attempt, and the next screen still starts.
					orderIds = jsonObject.getString("OrderIds");
					
					LogUtil.d(TAG, "订单号"+orderIds);
				
				} catch (JSONException e) {
					e.printStackTrace();
				}

				Intent intent = new Intent(ViolationOfTheOrderlFragmentActivity.this,ConveniencePayFragmentActivity.class);
				intent.putExtra("OrderIds", orderIds);
				// Count and price are passed as the text currently shown in the views, not
				// recomputed.
				intent.putExtra("sum1", textView3.getText().toString().trim());
				intent.putExtra("price", price.getText().toString().trim());
				startActivity(intent);
				finish();
			}

			// This handler and the two below are empty, so on failure no message appears and the
			// activity stays open.
			@Override
			public void StateFalse(String msg) {
			}

			@Override
			public void onFailed(Throwable e) {
			}

			@Override
			public void JSONError(JSONException e) {
			}
		};
	}

}
