/*
 * Shows a fixed list of category rows, each a title above a grid of sub-entries, and opens the
 * search screen when a grid entry is tapped. onCreate inflates the layout, then findViews binds
 * the widgets before initViews uses them to set the title and attach MyAdapter. MyAdapter builds
 * each row and gives every row's GridView the same GridAdapter. GetCategoryTask fetches category
 * JSON into a Result and, on success, merges the parsed map into ml.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;
import com.ixdarel.mall.data.api.Urls;
import com.ixdarel.mall.data.home.TCategory;
import com.ixdarel.mall.data.result.Result;
import com.ixdarel.mall.http.BaseTask;
import com.ixdarel.mall.http.HttpUtil;
import com.ixdarel.mall.http.JsonToString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TCategoryFragmentActivity extends BaseFragmentActivity implements OnClickListener {
	private ListView lv_tcatelist;
	private TextView tv_back;
	private TextView text_title;
	private MyAdapter adapter;
	
	/**
	 * Map of category lists keyed by name, filled only by GetCategoryTask.onTaskSuccess through
	 * putAll, so a key that arrives again replaces its earlier list rather than merging with it.
	 */
	private Map<String, ArrayList<TCategory>> ml = new HashMap<String,ArrayList<TCategory>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tcategory);
		findViews();
		initViews();
	}
	
	private void findViews(){
		lv_tcatelist = (ListView) findViewById(R.id.lv_tcatelist);
		tv_back = (TextView) findViewById(R.id.tv_back);
		text_title = (TextView) findViewById(R.id.text_title);
	}
	
	private void initViews(){
		text_title.setText("家电");
		tv_back.setOnClickListener(this);
		
		// Fourteen fixed row titles; MyAdapter.getCount returns this list's size, so the ListView
		// has fourteen rows.
		ArrayList<String> cl = new ArrayList<String>();
		cl.add("A电器");
		cl.add("B电器");
		cl.add("C电器");
		cl.add("D电器");
		cl.add("E电器");
		cl.add("F电器");
		cl.add("G电器");
		cl.add("H电器");
		cl.add("I电器");
		cl.add("J电器");
		cl.add("K电器");
		cl.add("L电器");
		cl.add("M电器");
		cl.add("N电器");
		
		if (adapter == null) {
			adapter = new MyAdapter(this,cl);
		}
		lv_tcatelist.setAdapter(adapter);
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	class MyAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater mLayoutInflater;
		private GridAdapter gadapter;
		private ArrayList<String> cl;
		/**
		 * Sub-entries used by every row's grid; the constructor fills it with fourteen fixed
		 * strings, so each row shows the same fourteen cells.
		 */
		private ArrayList<String> cg = new ArrayList<String>();
		
		public MyAdapter(Context context, ArrayList<String> cl) {
			this.context = context;
			this.cl = cl;
			mLayoutInflater = LayoutInflater.from(context);
			
			cg.add("1笔记本电脑");
			cg.add("2笔记本电脑");
			cg.add("3笔记本电脑");
			cg.add("4笔记本电脑");
			cg.add("5笔记本电脑");
			cg.add("6笔记本电脑");
			cg.add("7笔记本电脑");
			cg.add("8笔记本电脑");
			cg.add("9笔记本电脑");
			cg.add("10笔记本电脑");
			cg.add("11笔记本电脑");
			cg.add("12笔记本电脑");
			cg.add("13笔记本电脑");
			cg.add("14笔记本电脑");
		}

		@Override
		public int getCount() {
			return cl.size();
		}

		@Override
		public Object getItem(int position) {
			return cl.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh ;
			// A new row inflates its layout once and caches both views in the tag; a recycled row
			// reads them back instead of searching the view tree again.
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.view_tcategory_grid, null);
				vh = new ViewHolder();
				vh.gv_tcagrid = (GridView) convertView.findViewById(R.id.gv_tcagrid);
				vh.tv_tcatext = (TextView) convertView.findViewById(R.id.tv_tcatext);
				convertView.setTag(vh);
			}else {
				vh = (ViewHolder) convertView.getTag();
			}
			vh.tv_tcatext.setText(cl.get(position));
			// One GridAdapter is created on the first getView and then set on every row's
			// GridView, so all grids share the same adapter and the same data.
			if (gadapter == null) {
				gadapter = new GridAdapter(cg,context);
			}
			// A ColorDrawable of color 0 is fully transparent, so tapping a grid cell draws no
			// selection highlight.
			vh.gv_tcagrid.setSelector(new ColorDrawable(0x0000));
			vh.gv_tcagrid.setAdapter(gadapter);
			return convertView;
		}
		
		class ViewHolder{
			GridView gv_tcagrid;
			TextView tv_tcatext;
		}
	}
	
	class GridAdapter extends BaseAdapter{
		private ArrayList<String> cg = new ArrayList<String>();
		private Context context;
		
		public GridAdapter(ArrayList<String> cg,Context context) {
			this.cg = cg;
			this.context = context;
		}

		@Override
		public int getCount() {
			return cg.size();
		}
		
		@Override
		public Object getItem(int position) {
			return cg.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.view_tcategory_item, null);
				vh = new ViewHolder();
				vh.tv_cate = (TextView) convertView.findViewById(R.id.tv_cate);
				convertView.setTag(vh);
			}else {
				vh = (ViewHolder) convertView.getTag();
			}
			vh.tv_cate.setText(cg.get(position));
			// A new listener is set on every bind, replacing the one from any earlier use of this
			// recycled view; the intent carries no extras, so the search screen is not told which
			// cell was tapped.
			vh.tv_cate.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(TCategoryFragmentActivity.this,TSearchFragmentActivity.class);
					context.startActivity(intent);
				}
			});
			return convertView;
		}
		
		class ViewHolder{
			TextView tv_cate;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		}
	}
	
	class GetCategoryTask extends BaseTask{

		public GetCategoryTask(Context context) {
			super(context);
		}

		@Override
		protected void onTaskSuccess(Result paramResult) {
			ml.putAll(paramResult.getMl());
		}

		@Override
		protected void onTaskFail(String paramString) {
			Toast.makeText(TCategoryFragmentActivity.this, paramString, Toast.LENGTH_SHORT).show();
		}

		@Override
		protected void onTaskFinished() {
			
		}
		
		@Override
		protected Result doInBackground(Object... params) {
			// The result starts as code 1 with message "success" and changes only on the failure
			// paths below: code 2 carries the server's ErrorMessage when ExecuteState is false or
			// absent, and code 3 carries a fixed network hint when no body came back.
			Result result = new Result(1, "success");
			try{
				Urls urls = Urls.getInstance();
				String url = urls.getTCategoryUrl();
				String json  = HttpUtil.getRequest(url);
				if (json != null) {
					JSONObject js = new JSONObject(json);
					boolean state = js.optBoolean("ExecuteState");
					if (state) {
						// This local ml shadows the outer field; the parsed map reaches the field
						// only through onTaskSuccess.
						Map<String, ArrayList<TCategory>> ml = JsonToString.getCategory(json);
						result.setMl(ml);
					}else {
						String error = js.optString("ErrorMessage");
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
