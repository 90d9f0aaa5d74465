/*
 * Order details screen. onCreate inflates the layout, binds the views, then sets the title, the
 * back button and the order item list. The list adapter reports zero rows. OrderDetailsTask runs a
 * synchronous GET in the background and always returns a success result.
 */
package com.ixdarel.wujixian.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.data.result.Result;
import com.ixdarel.mall.http.BaseTask;
import com.ixdarel.mall.http.HttpTool;

import java.util.HashMap;

import net.tsz.afinal.FinalBitmap;

public class OrderDetailsFragmentActivity extends BaseFragmentActivity {
	private ListView lv_orderlist;
	private OrderDetailsAdapter adapter;
	private TextView tv_back;
	private TextView text_title;
	
	private TextView tv_shstate;
	private TextView tv_yunfei;
	private TextView tv_shifukuan;
	private TextView tv_shrname;
	private TextView tv_shrmobile;
	private TextView tv_shaddress;
	private TextView tv_dianpu;
	private TextView tv_sl_yf_je;
	private TextView tv_zffs;
	private TextView tv_fpinfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wuxianji_orderdetails);
		// Views must be bound before initViews, which sets text on them and attaches the adapter.
		findViews(); 
		initViews();
	}
	private void findViews(){
		lv_orderlist = (ListView) findViewById(R.id.lv_orderlist);
		tv_back = (TextView) findViewById(R.id.tv_back);
		text_title = (TextView) findViewById(R.id.text_title);
		tv_shstate = (TextView) findViewById(R.id.tv_shstate);
		tv_yunfei = (TextView) findViewById(R.id.tv_yunfei);
		tv_shifukuan = (TextView) findViewById(R.id.tv_shifukuan);
		tv_shrname = (TextView) findViewById(R.id.tv_shrname);
		tv_shrmobile = (TextView) findViewById(R.id.tv_shrmobile);
		tv_shaddress = (TextView) findViewById(R.id.tv_shaddress);
		tv_dianpu = (TextView) findViewById(R.id.tv_dianpu);
		tv_sl_yf_je = (TextView) findViewById(R.id.tv_sl_yf_je);
		tv_zffs = (TextView) findViewById(R.id.tv_zffs);
		tv_fpinfo = (TextView) findViewById(R.id.tv_fpinfo);
	}
	private void initViews(){
		// Called first in setup; its body is empty, so nothing is read from the Intent.
		handlerIntent();
		text_title.setText("订单详情");
		tv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Created only once, so a second call to initViews reuses the same adapter.
		if(adapter == null){
			adapter = new OrderDetailsAdapter(OrderDetailsFragmentActivity.this);
		}
		lv_orderlist.setAdapter(adapter);
	}
	
	private void handlerIntent(){
		
	}
	
	
	/**
	 * Adapter for the order's item rows, each with an image, name, price and quantity view.
	 */
	class OrderDetailsAdapter extends BaseAdapter{
		private FinalBitmap fb;
		private LayoutInflater inflater;
		private Context context;
		public OrderDetailsAdapter(Context context) {
			this.context = context;
			fb = FinalBitmap.create(context);
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// With a count of 0 the ListView shows no rows.
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			// Inflates a row and binds its views into a new holder; a recycled row takes its
			// holder from the view's tag.
			if(convertView == null){
				vh = new ViewHolder();
				convertView = inflater.inflate(R.layout.wuxianji_orderdetails_item, null);
				vh.iv_orderimg = (ImageView) convertView.findViewById(R.id.iv_orderimg);
				vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				vh.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
				vh.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			return convertView;
		}
	}
	
	class ViewHolder{
		
		ImageView iv_orderimg;
		TextView tv_name;
		TextView tv_price;
		TextView tv_num;
		
	}
	
	/**
	 * Background task for loading order details through BaseTask; its success, failure and finish
	 * callbacks do nothing.
	 */
	private class OrderDetailsTask extends BaseTask{

		public OrderDetailsTask(Context context) {
			super(context);
		}

		@Override
		protected Result doInBackground(Object... params) {
			// Result code 1 with message success is returned whatever the request does, since
			// exceptions are only printed.
			Result result = new Result(1, "success");
			String urls = null;
			// No request parameters are added.
			HashMap<String, String> map = new HashMap<String, String>();
			try {
				HttpTool.SynGetrequestData(urls, map, "utf-8");
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onTaskSuccess(Result result) {
			
			
		}

		@Override
		protected void onTaskFail(String message) {
			
		}

		@Override
		protected void onTaskFinished() {
			
		}
		
	}
	
}
