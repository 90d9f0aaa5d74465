/*
 * Offers a fixed grid of 15 vehicle-type labels and returns the tapped one to the caller. The
 * label goes back as the "carTypeStr" extra with result code 4, and the screen finishes. Pressing
 * the back label finishes without setting a result, so the caller sees the default cancelled code.
 */
package com.ixdarel.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.base.BaseFragmentActivity;

import java.util.ArrayList;

public class AcCarTypeFragmentActivity extends BaseFragmentActivity implements View.OnClickListener {
	
	private TextView tv_back;
	private TextView text_title;
	

	GridView gridview = null;// 声明GridView对象
	
	private GridAdapter adapter;// 声明GridAdapter对象用来填充GridView

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cartype);
		findViews();
		initViews();
	}

	private void findViews() {
		gridview = (GridView) this.findViewById(R.id.gridcarview);
		tv_back = (TextView) findViewById(R.id.tv_back);
		text_title = (TextView) findViewById(R.id.text_title);
	}

	private void initViews() {
		// Using a transparent drawable as the selector hides the grid's default press highlight.
		gridview.setSelector(new ColorDrawable(0));
		text_title.setText("车辆类型");
		tv_back.setOnClickListener(this);

		gridview.setSelector(new ColorDrawable(0));
		ArrayList<String> lstImageItem = new ArrayList<String>();

		lstImageItem.add("大型汽车");
		lstImageItem.add("小型汽车");
		lstImageItem.add("使馆汽车");
		lstImageItem.add("领馆汽车");
		lstImageItem.add("境外汽车");
		lstImageItem.add("外籍汽车");
		lstImageItem.add("公安警车");
		lstImageItem.add("挂车");
		lstImageItem.add("两、三轮摩托车");
		lstImageItem.add("临时入境汽车");
		lstImageItem.add("临时入境摩托车");
		lstImageItem.add("临时行驶汽车");
		lstImageItem.add("香港出入境车辆");
		lstImageItem.add("澳门出入境车辆");
		lstImageItem.add("其它");

		// The adapter keeps a reference to this list rather than a copy, so the order added here
		// is the order shown and returned.
		if (adapter == null)
			adapter = new GridAdapter(lstImageItem, AcCarTypeFragmentActivity.this);

		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new ItemClickListener());
	}

	private class GridAdapter extends BaseAdapter {
		private ArrayList<String> ct = new ArrayList<String>();
		private Context context;

		public GridAdapter(ArrayList<String> ct, Context context) {
			this.ct = ct;
			this.context = context;
		}

		public int getCount() {
			return ct.size();
		}

		public Object getItem(int position) {
			return ct.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * A row is inflated only when the grid offers no recycled view. Its TextView is kept in a
		 * ViewHolder tag, so recycled rows just get new text.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.activity_cartype_item, null);
				vh = new ViewHolder();
				vh.tv_secar = (TextView) convertView.findViewById(R.id.tv_secar);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			vh.tv_secar.setText(ct.get(position));
			return convertView;
		}

	}

	private class ItemClickListener implements AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			// getItemAtPosition returns the adapter's getItem value, the label string itself,
			// which is why the cast to String holds.
			String carType = (String) arg0.getItemAtPosition(arg2);
			Intent data = new Intent();
			data.putExtra("carTypeStr", carType);
			// Callers tell this pick apart by result code 4; the province picker returns 3.
			AcCarTypeFragmentActivity.this.setResult(4, data);
			AcCarTypeFragmentActivity.this.finish();
		}
	}

	static class ViewHolder {
		private TextView tv_secar;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back://返回
			finish();
			break;
		default:
			break;
		}
	}
}
