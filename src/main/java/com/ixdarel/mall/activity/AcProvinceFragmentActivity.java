/*
 * Offers a grid of 34 region names and returns the tapped one. The name goes back as "str" and its
 * CarManager.getProvince mapping as "jcStr", with result code 3, and the screen finishes. The back
 * label finishes without a result. Unlike the other screens here, it extends FragmentActivity
 * directly and finds the GridView in onCreate rather than in findViews.
 */
package com.ixdarel.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.data.manager.CarManager;

import java.util.ArrayList;

public class AcProvinceFragmentActivity extends FragmentActivity implements View.OnClickListener {
	
	private TextView tv_back;
	private TextView text_title;
	
	private GridAdapter adapter;// 声明GridAdapter对象用来填充GridView

	private void findViews(){
		tv_back=(TextView) findViewById(R.id.tv_back);
		text_title=(TextView) findViewById(R.id.text_title);
	}
	
	private void initViews(){
		text_title.setText("选择省份");
		tv_back.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.tv_back:
				finish();
				break;
				default:
					break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_province);

		// Looked up as a local before findViews, since only onCreate uses the grid.
		GridView gridview = (GridView) this.findViewById(R.id.gridview);// 声明GridView对象
		gridview.setSelector(new ColorDrawable(0));

		findViews();
		initViews();

		// The order here is the order shown, starting with 广东, not a sorted order.
		ArrayList<String> lstImageItem = new ArrayList<String>();

		lstImageItem.add("广东");
		lstImageItem.add("河北");
		lstImageItem.add("山西");
		lstImageItem.add("辽宁");
		lstImageItem.add("吉林");
		lstImageItem.add("黑龙江");
		lstImageItem.add("江苏");
		lstImageItem.add("浙江");
		lstImageItem.add("安徽");
		lstImageItem.add("福建");
		lstImageItem.add("江西");
		lstImageItem.add("山东");
		lstImageItem.add("河南");
		lstImageItem.add("湖北");
		lstImageItem.add("湖南");
		lstImageItem.add("海南");
		lstImageItem.add("四川");
		lstImageItem.add("贵州");
		lstImageItem.add("云南");
		lstImageItem.add("陕西");
		lstImageItem.add("甘肃");
		lstImageItem.add("青海");
		lstImageItem.add("台湾");
		lstImageItem.add("北京");
		lstImageItem.add("天津");
		lstImageItem.add("上海");
		lstImageItem.add("重庆");
		lstImageItem.add("广西");
		lstImageItem.add("内蒙古");
		lstImageItem.add("西藏");
		lstImageItem.add("宁夏");
		lstImageItem.add("新疆");
		lstImageItem.add("香港");
		lstImageItem.add("澳门");

		// adapter is still null in onCreate, so a new GridAdapter wraps this list by reference.
		if (adapter == null)
			adapter = new GridAdapter(lstImageItem, AcProvinceFragmentActivity.this);

		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new ItemClickListener());
	}

	private class GridAdapter extends BaseAdapter {
		private ArrayList<String> al = new ArrayList<String>();
		private Context context;

		public GridAdapter(ArrayList<String> al, Context context) {
			this.al = al;
			this.context = context;
		}

		public int getCount() {
			return al.size();
		}

		public Object getItem(int position) {
			return al.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are inflated only when no recycled view is offered. The ViewHolder tag keeps the
		 * TextView, so reused rows only get new text.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.activity_province_item, null);
				vh = new ViewHolder();
				vh.tv_seprovice = (TextView) convertView.findViewById(R.id.tv_seprovice);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			vh.tv_seprovice.setText(al.get(position));
			return convertView;
		}
	}

	private class ItemClickListener implements AdapterView.OnItemClickListener {

		/**
		 * getItemAtPosition yields the adapter's string, which is sent both as-is and through
		 * getProvince, so the caller receives both forms.
		 */
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {//在每个子项被单击的时候触发
			String province = (String) arg0.getItemAtPosition(arg2);
			String jcStr = CarManager.instance().getProvince(province);
			Intent data = new Intent();
			data.putExtra("str", province);
			data.putExtra("jcStr", jcStr);
			// Result code 3 marks a province pick; the car-type picker returns 4.
			AcProvinceFragmentActivity.this.setResult(3, data);
			AcProvinceFragmentActivity.this.finish();
		}
	}

	/**
	 * Holds the row's TextView as the convertView tag, so getView skips findViewById on reuse.
	 */
	static class ViewHolder {
		private TextView tv_seprovice;
	}
}
