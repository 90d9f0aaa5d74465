/*
 * Lists the logged-in member's cars in a SwipeLayout backed by mAutocars, the list the adapter
 * reads. onCreate binds the views and wires the adapter and listeners, then starts GetAllCarsTask.
 * That task requests the cars for the first member id in the login data and appends the parsed
 * list on success. Tapping a row opens AcCarSeeFragmentActivity with that Autocar, the swipe
 * delete button removes the row and starts DeleteTask, and the add button opens
 * AcCarAddFragmentActivity. Both tasks override BaseTask's success and failure hooks to update the
 * list or show a toast.
 */
package com.ixdarel.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.adapters.MyCarsManagerAdapter;
import com.ixdarel.mall.data.LoginData;
import com.ixdarel.mall.data.api.Urls;
import com.ixdarel.mall.data.manager.UserManager;
import com.ixdarel.mall.data.result.Result;
import com.ixdarel.mall.data.usercenter.Autocar;
import com.ixdarel.mall.http.BaseTask;
import com.ixdarel.mall.http.HttpUtil;
import com.ixdarel.mall.http.JsonToString;
import com.ixdarel.mall.widget.SwipeLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AcMyCarsFragmentActivity extends BaseFragmentActivity implements View.OnClickListener {
	
	private MyCarsManagerAdapter adapter = null;// 声明适配器
	/**
	 * Shared with the adapter by reference, so changes made here show after notifyDataSetChanged.
	 */
	private List<Autocar> mAutocars = new ArrayList<Autocar>();// 声明List<Autocar>
	
	private TextView tv_back;
	private TextView text_title;
	private Button edit_btn;
	private SwipeLayout lv_mycarslist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_acmycars);

		findViews();
		initViews();
		getAllCars();
	}

	private void findViews() {
		tv_back = (TextView) findViewById(R.id.tv_back);
		text_title = (TextView) findViewById(R.id.text_title);
		edit_btn = (Button) findViewById(R.id.edit_btn);
		lv_mycarslist=(SwipeLayout) findViewById(R.id.lv_mycarslist);
	}

	private void initViews() {
		text_title.setText("我的车辆");
		edit_btn.setText("添加");
		tv_back.setOnClickListener(this);
		edit_btn.setOnClickListener(this);
		if(adapter==null){
			adapter=new MyCarsManagerAdapter(AcMyCarsFragmentActivity.this, mAutocars);
		}
		lv_mycarslist.setAdapter(adapter);
		
		lv_mycarslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// The SwipeLayout returns the adapter item, an Autocar, which is passed as "ac"
				// for the detail screen to read with getSerializableExtra.
				Autocar ac = (Autocar) adapterView.getItemAtPosition(position);
				Intent intent = new Intent(AcMyCarsFragmentActivity.this, AcCarSeeFragmentActivity.class);
				intent.putExtra("ac", ac);
				startActivity(intent); 
			}
		});
		
		
		lv_mycarslist.setDelButtonClickListener(new SwipeLayout.DelButtonClickListener() {
			
			@Override
			public void clickHappend(int position) {
				// The ids are read before removal, because mAutocars.get(position) must still see
				// this row.
				String memberId = UserManager.instance(AcMyCarsFragmentActivity.this).getUserData().getData().getMember()[0].getMEMBER_ID();
				String mtraId = mAutocars.get(position).getMTRA_ID();
				
				// The row leaves the list and the screen before the server answers. DeleteTask
				// only reports the outcome by toast and does not put a failed row back.
				mAutocars.remove(position);
				
				adapter.notifyDataSetChanged();
				
				new DeleteTask(AcMyCarsFragmentActivity.this,memberId,mtraId).execute("");
				
			}
		});
		
		
	}
	
	private void getAllCars(){
		new GetAllCarsTask(AcMyCarsFragmentActivity.this).execute("");
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.edit_btn:
			Intent eIntent = new Intent(AcMyCarsFragmentActivity.this,
					AcCarAddFragmentActivity.class);
			startActivity(eIntent);
			break;
		default:
			break;
		}
	}

	class GetAllCarsTask extends BaseTask{

		public GetAllCarsTask(Context context) {
			super(context);
		}

		@Override
		protected Result doInBackground(Object... paramVarArgs) {
			// Result starts as code 1 with "success". The branches below overwrite it with code 3
			// and a timeout message when the response equals the failure text. They set code 2
			// when State is false or anything throws, including JSON errors and missing login
			// data.
			Result result = new Result(1,"success");
			LoginData loginData = null;
			try {
				loginData = UserManager.instance(AcMyCarsFragmentActivity.this).getUserData();
				String carUrl = Urls.getInstance().getCars(loginData.getData().getMember()[0].getMEMBER_ID(),null);
				String s = HttpUtil.getRequest(carUrl);
				if ("获取数据失败".equals(s)) {
					result.setParamInt(3);
					result.setParamString("连接超时!");
				} else {
					JSONObject js = new JSONObject(s);
					boolean bo = js.getBoolean("State"); // 查询State值,true成功，false失败
					// Message is read only to check it exists; a missing key throws and is caught
					// below, where it is reported as a failure.
					js.getString("Message");
					if (bo) {
						// Data is read as a string, and JsonToString.getCars turns it into Autocar
						// objects.
						List<Autocar> list = JsonToString.getCars(js.getString("Data"));
						result.setListAuto(list);
					} else {
						result.setParamInt(2);
						result.setParamString("获取数据失败!");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				result.setParamInt(2);
				result.setParamString("获取数据失败!");
			}
			return result;
		}

		@Override
		protected void onTaskSuccess(Result paramResult) {
			if(paramResult!=null){
				// Appends rather than replaces; onCreate is the only caller, so the list starts
				// out empty.
				mAutocars.addAll(paramResult.getListAuto());
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		protected void onTaskFail(String paramString) {
			Toast.makeText(AcMyCarsFragmentActivity.this, paramString, Toast.LENGTH_SHORT).show();
		}

		@Override
		protected void onTaskFinished() {
			
		}
		
	}
	
	
	class DeleteTask extends BaseTask{

		private Context context;

		private String memberId;

		private String mtraId;

		/**
		 * This constructor leaves context, memberId and mtraId null; the swipe handler uses the
		 * three-argument one.
		 */
		public DeleteTask(Context context) {
			super(context);
		}
		
		public DeleteTask(Context context,String memberId,String mtraId){
			super(context);
			this.context = context;
			this.memberId = memberId;
			this.mtraId = mtraId;
		}

		@Override
		protected Result doInBackground(Object... paramVarArgs) {
			Result result = new Result(1,"success");
			try {
				String carUrl = Urls.getInstance().deleteCar(memberId, mtraId);
				String s = HttpUtil.getRequest(carUrl);
				if ("获取数据失败".equals(s)) {
					result.setParamInt(3);
					result.setParamString("网络连接失败,请重试!");
				} else {
					JSONObject js = new JSONObject(s);
					boolean bo = js.getBoolean("State"); // 查询State值,true成功，false失败
					// Only a false State marks failure. A true State keeps the initial code 1
					// result, and Message and Data are not read.
					if (!bo) {
						result.setParamInt(2);
						result.setParamString("删除失败!");
					} 
				}
			} catch (Exception e) {
				e.printStackTrace();
				result.setParamInt(2);
				result.setParamString("删除失败!");
			}
			return result;
		}

		@Override
		protected void onTaskSuccess(Result paramResult) {
			Toast.makeText(context, "删除成功！", Toast.LENGTH_LONG).show();
		}

		@Override
		protected void onTaskFail(String paramString) {
			Toast.makeText(context, paramString, Toast.LENGTH_LONG).show();
		}

		@Override
		protected void onTaskFinished() {
		}
	}
	
	/**
	 * Nothing is saved, so a recreated activity starts with an empty list and fetches again in
	 * onCreate.
	 */
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	protected void onDestroy() {
		 super.onDestroy();
	}
	
}
