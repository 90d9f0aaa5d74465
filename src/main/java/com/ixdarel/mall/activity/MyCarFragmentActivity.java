/*
 * Shows the logged-in member's registered cars in a pull-to-refresh list. onCreate sends a user
 * who is not logged in to the login screen, wires the back and add buttons, and calls listdata,
 * which also runs on every pull-down. listdata fetches the car list on a worker thread and parses
 * the JSON reply into MyCarData rows. It posts the result to a Handler created on the UI thread,
 * which either builds a fresh adapter or shows a prompt.
 */
package com.ixdarel.mall.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.ixdarel.mall.Config;
import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.adapters.MyCarAdapter;
import com.ixdarel.mall.data.LoginData;
import com.ixdarel.mall.data.MyCarData;
import com.ixdarel.mall.data.manager.UserManager;
import com.ixdarel.mall.utils.LogUtil;
import com.ixdarel.mall.utils.MyListView;
import com.ixdarel.mall.http.NetWorkUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCarFragmentActivity extends BaseFragmentActivity implements View.OnClickListener{
	private static final String TAG = "MyCarFragmentActivity";
	private ImageView lb1;// 返回鍵
	private MyListView order_list1;// 自定义listviw
	private MyCarAdapter adapter;
	private List<MyCarData> lists;
	private JSONObject object;
	private JSONArray jsonArray;
	private Handler handler;
	private LoginData userData;
	private UserManager userManager;
	/**
	 * Public and static, so it keeps the member ID of the last list request after this screen is
	 * gone; each call to listdata while logged in overwrites it.
	 */
	public static String id;
	private ImageView ivadd;//增加车辆
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_car);
		userManager = UserManager.instance(this);//校验登入
		// finish() does not stop this method, so the widget setup and listdata below still run;
		// listdata skips the request when no user is logged in.
		if(!userManager.isLogin()){
			Intent intent = new Intent(MyCarFragmentActivity.this,
					LoginFragmentActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.enter_tran, R.anim.exit_tran);
		}
		findViewById();
		lb1.setOnClickListener(this);
		ivadd.setOnClickListener(this);
		
		
		// 刷新事件监听
		order_list1.setonRefreshListener(new MyListView.OnRefreshListener() {
			public void onRefresh() {
				// Starts the reload right away; the task below only waits about one second and
				// then ends the refresh animation, without waiting for the reply from listdata.
				listdata();
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						try {
							Thread.sleep(1000);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						// adapter is assigned only when message 0 arrives, so it stays null until
						// the first such load.
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						order_list1.onRefreshComplete();
					}
				}.execute(null, null, null);
			}
		});
		listdata();

	}

	// FindViewById
	private void findViewById() {
		lb1 = (ImageView) findViewById(R.id.lb1);
		order_list1 = (MyListView) findViewById(R.id.order_list1);
		ivadd = (ImageView) findViewById(R.id.IvAdd);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lb1:// 返回
			finish();
			break;
		case R.id.IvAdd://增加车辆
			Intent intent = new Intent(MyCarFragmentActivity.this,TransportationFragmentActivity.class);
			startActivity(intent);
			// Closes this screen after opening the add-car screen, so returning from it does not
			// land back here.
			finish();
			break;
		default:
			break;
		}
	}

	// 车辆列表方法
	public void listdata() {
		// Each call starts a new list that the worker fills and hands to a new adapter, so rows
		// from an earlier load are not kept.
		lists = new ArrayList<MyCarData>();
		final List<MyCarData> rows = lists;
		// Built here on the calling thread, which is the UI thread for both onCreate and
		// onRefresh, so handleMessage runs where the list view may be touched.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					adapter = new MyCarAdapter(MyCarFragmentActivity.this, (List<MyCarData>) msg.obj);
					order_list1.setAdapter(adapter);
					break;
				case 1:// 没有车辆数据时提示
					// Shown whenever the reply's State is false or the reply could not be parsed,
					// not only when there are no cars; a State of true with an empty Data array
					// yields an empty list instead.
					showMsg("您还未添加车辆信息");
					break;
				default:
					break;
				}

				super.handleMessage(msg);
			}
		};
		if(userManager.isLogin()){
			userData = userManager.getUserData();
			// Takes the member ID from the first member record in the login data.
			id = userData.getData().getMember()[0].getMEMBER_ID();
			new Thread(new Runnable() {
				// Starts false, so any exception thrown before State is read leads to message 1.
				boolean succeeded;

				@Override
				public void run() {
					Message mse = new Message();
					String get = NetWorkUtil.timestamp(
							Config.getServiceFromJNI(Config.configure_set,
									"get_cars")+"?memberId=" + id + "&mtraId=", "utf-8");
					LogUtil.d(TAG, get);
					try {
						// The local object is reused for each row below, so after the loop it
						// holds the last car, not the response.
						JSONObject object = new JSONObject(get);
						LogUtil.d(TAG, "" + object);
						succeeded = object.getBoolean("State");
						JSONArray jsonArray = object.getJSONArray("Data");
						for (int i = 0; i < jsonArray.length(); i++) {
							MyCarData m = new MyCarData();
							object = jsonArray.getJSONObject(i);
							m.setPLATE_NUMBER(object.getString("PLATE_NUMBER"));
							m.setMTRA_ID(object.getString("MTRA_ID"));
							m.setCAR_TYPE(object.getString("CAR_TYPE"));
							m.setCARFRAME_NUMBER(object
									.getString("CARFRAME_NUMBER"));
							m.setENGINE_NUMBER(object
									.getString("ENGINE_NUMBER"));
							m.setMEMBER_ID(object.getString("MEMBER_ID"));
							rows.add(m);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// If parsing fails partway through Data after State was read as true, the rows
					// added so far are still sent as message 0.
					if (succeeded) {
						mse.what = 0;
						mse.obj = rows;
					} else {
						mse.what = 1;
					}
					handler.sendMessage(mse);
				}
			}).start();
		}
	}
}
