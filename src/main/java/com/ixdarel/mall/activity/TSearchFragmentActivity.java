/*
 * Search results screen: a ListView backed by SearchAdapter over the list field, a back control,
 * and a search field that opens the history screen. initViews attaches the adapter first and then
 * adds one hard-coded product to the same list object, which the adapter holds by reference.
 * GetProductTask requests product JSON, builds a Result holding either the parsed product list or
 * an error code, and shows a toast on failure.
 */
package com.ixdarel.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdarel.mall.R;
import com.ixdarel.mall.adapters.SearchAdapter;
import com.ixdarel.mall.data.api.Urls;
import com.ixdarel.mall.data.home.TProductsInfo;
import com.ixdarel.mall.data.result.Result;
import com.ixdarel.mall.http.BaseTask;
import com.ixdarel.mall.http.HttpUtil;
import com.ixdarel.mall.http.JsonToString;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 搜索界面
 *
 */
public class TSearchFragmentActivity extends FragmentActivity implements OnClickListener{
	private TextView tv_back;
	/**
	 * edt_operator_name is given this as a click listener and opens the search history screen
	 * through its case in onClick.
	 */
	private TextView edt_operator_name;
	private SearchAdapter adapter;
	private ListView lv_searchlist;
	
	private List<TProductsInfo> list = new ArrayList<TProductsInfo>();
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_tsearch);
		findViews();
		initViews();
	}
	
	private void findViews(){
		tv_back = (TextView) findViewById(R.id.tv_back);
		edt_operator_name = (TextView) findViewById(R.id.edt_operator_name);
		lv_searchlist = (ListView) findViewById(R.id.lv_searchlist);
	}
	
	private void initViews(){
		tv_back.setOnClickListener(this);
		edt_operator_name.setOnClickListener(this);
		// The adapter receives this list by reference, so the product added below goes into the
		// list the ListView reads.
		if (adapter == null) {
			adapter = new SearchAdapter(TSearchFragmentActivity.this,list);
		}
		lv_searchlist.setAdapter(adapter);
		
		// Fixed sample entry with name, price, stock and image URL filled in; price and quantity
		// are stored as strings.
		TProductsInfo tp = new TProductsInfo();
		tp.setPRODUCT_NAME("伯克龙 春夏装新款 英伦休闲潮男t恤 长袖T恤 男士打底衫");
		tp.setSALE_PRICE("49.00");
		tp.setSTORE_QTY("1");
		tp.setIMG_URL("http://192.168.0.235/pimg/Brand_L_01.jpg");
		list.add(tp);
	}
	
	@Override
	public void onClick(View v) {
		// Both clickable views registered in initViews have a case here: the search field opens
		// the history screen, and the back view closes this one.
		switch (v.getId()) {
		case R.id.edt_operator_name:
			Intent eIntent = new Intent(this, TSearchHistoryFargmentActivity.class);
			startActivity(eIntent);
			break;
		case R.id.tv_back:
			finish();
			break;
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	class GetProductTask extends BaseTask{

		public GetProductTask(Context context) {
			super(context);
		}

		@Override
		protected void onTaskSuccess(Result paramResult) {
			
		}

		@Override
		protected void onTaskFail(String paramString) {
			Toast.makeText(TSearchFragmentActivity.this, paramString, Toast.LENGTH_SHORT).show();
		}

		@Override
		protected void onTaskFinished() {
			
		}
		
		@Override
		protected Result doInBackground(Object... params) {
			// Same result scheme as the category task: code 1 "success" by default, code 2 with
			// the server's ErrorMessage when ExecuteState is false or absent, and code 3 with a
			// network hint when the request returned null.
			Result result = new Result(1, "success");
			try{
				Urls urls = Urls.getInstance();
				String url = urls.getProductsInfo();
				String json = HttpUtil.getRequest(url);
				if (json != null) {
					JSONObject js = new JSONObject(json);
					boolean state =js.optBoolean("ExecuteState");
					if (state) {
						List<TProductsInfo> list = JsonToString.getProductsInfo(json);
						result.setTpList(list);
					}else {
						String error =js.optString("ErrorMessage");
						result.setParamInt(2);
						result.setParamString(error);
					}
				}else {
					result.setParamInt(3);
					result.setParamString("请检查网络设置!");
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		
	}
	
}
