/*
 * Shows a grid of top-level category images for the store chosen by the "type" intent extra, and
 * opens the category screen when an image is tapped. onCreate reads the extra, inflates the
 * layout, binds the views and sets the title. initViews then attaches THGridAdapter to the still
 * empty list before getTHome starts GetTHomeTask. The activity and the adapter share one list
 * object, so on success the task appends to it and calls notifyDataSetChanged to redraw the grid.
 */
package com.ixdarel.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.data.home.TTopCategory;
import com.ixdarel.mall.data.result.Result;
import com.ixdarel.mall.http.BaseTask;
import com.ixdarel.mall.http.JsonToString;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class THomeFragmentActivity extends BaseFragmentActivity implements OnClickListener {
	private LinearLayout left_top_lay;
	private TextView text_title;
	private TextView edt_operator_name;
	private GridView gv_thomeview;
	private THGridAdapter adapter;
	private String typeStr;
	
	private List<TTopCategory> list = new ArrayList<TTopCategory>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before the title is chosen; only the three values compared below change the title,
		// and any other value or a missing extra leaves the layout's own title text.
		typeStr = getIntent().getStringExtra("type");
		setContentView(R.layout.activity_thome);
		findViews();
		if ("JD".equals(typeStr)) {
			text_title.setText("京东商城");
		}else if ("DD".equals(typeStr)) {
			text_title.setText("当当商城");
		}else if ("YHD".equals(typeStr)) {
			text_title.setText("一号店商城");
		}
		initViews();
		getTHome();
	}
	
	private void findViews(){
		left_top_lay = (LinearLayout) findViewById(R.id.left_top_lay);
		text_title = (TextView) findViewById(R.id.text_title);
		edt_operator_name = (TextView) findViewById(R.id.edt_operator_name);
		gv_thomeview = (GridView) findViewById(R.id.gv_thomeview);
	}

	private void initViews(){
		// Color 0 is fully transparent, so grid taps draw no selection highlight.
		gv_thomeview.setSelector(new ColorDrawable(0x0000));
		edt_operator_name.setOnClickListener(this);
		left_top_lay.setVisibility(View.GONE);
		if (adapter == null) {
			// The adapter receives this activity's list by reference, so items that GetTHomeTask
			// adds later appear in it without passing a new list.
			adapter = new THGridAdapter(list,this);
		}
		gv_thomeview.setAdapter(adapter);
	}
	
	private void getTHome(){
		new GetTHomeTask(this).execute("");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edt_operator_name:
			Intent eIntent = new Intent(this, TSearchHistoryFargmentActivity.class);
			startActivity(eIntent);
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
	
	private class THGridAdapter extends BaseAdapter{
		private List<TTopCategory> list;
		private Context context;
		private LayoutInflater mLayoutInflater;
		private FinalBitmap fb;
		
		public THGridAdapter(List<TTopCategory> list, Context context) {
			this.list = list;
			this.context = context;
			mLayoutInflater = LayoutInflater.from(context);
			// FinalBitmap from the afinal library loads the cell images; one instance is created
			// per adapter.
			fb = FinalBitmap.create(context);
		}
		
		@Override
		public int getCount() {
			return list.size();
		}
		
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh ;
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.view_thome, null);
				vh = new ViewHolder();
				vh.iv_thome = (ImageView) convertView.findViewById(R.id.iv_thome);
				convertView.setTag(vh);
			}else {
				vh = (ViewHolder) convertView.getTag();
			}
			// Each cell loads its own category's image URL.
			fb.display(vh.iv_thome, list.get(position).getCateUrl());
			// A fresh listener is set on each bind; it starts TCategoryFragmentActivity with no
			// extras, so every image opens the same category screen.
			vh.iv_thome.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(THGridAdapter.this.context,TCategoryFragmentActivity.class);
					THGridAdapter.this.context.startActivity(intent);
				}
			});
			return convertView;
		}
	}
	
	/**
	 * Holds THGridAdapter's cached ImageView, stored in each cell's tag.
	 */
	class ViewHolder{
		ImageView iv_thome;
	}
	
	class GetTHomeTask extends BaseTask{
		
		public GetTHomeTask(Context context) {
			super(context);
		}

		@Override
		protected void onTaskSuccess(Result paramResult) {
			// Appends rather than replaces, so a second run of the task would add the same
			// categories again; notifyDataSetChanged must follow so that the grid rereads
			// getCount.
			List<TTopCategory> ttList = paramResult.getTcateList();
			list.addAll(ttList);
			adapter.notifyDataSetChanged();
		}

		@Override
		protected void onTaskFail(String paramString) {
			Toast.makeText(THomeFragmentActivity.this, paramString, Toast.LENGTH_SHORT).show();
		}

		@Override
		protected void onTaskFinished() {
			
		}
		
		@Override
		protected Result doInBackground(Object... params) {
			Result result = new Result(1, "success");
			try{
				// No HTTP request is made here; the list comes from JsonToString.getTHome called
				// with null. If it throws, the exception is logged and the result is returned
				// without setTcateList having been called.
				List<TTopCategory> list = JsonToString.getTHome(null);
				result.setTcateList(list);
			}catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		
	}
	

}
