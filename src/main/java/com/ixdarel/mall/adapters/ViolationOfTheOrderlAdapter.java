/*
 * Shows violation records as list rows, one row per entry of the supplied list and in its order.
 * getView inflates a row only when no recycled view is given and keeps its children in a Myview
 * holder stored as the row's tag, so later calls only rewrite the field values.
 */
package com.ixdarel.mall.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.ViolationOfTheOrderlFragmentActivity;
import com.ixdarel.mall.data.RegulationsData;

import java.util.List;

/**
 * 违章详情的适配器
 */
public class ViolationOfTheOrderlAdapter extends BaseAdapter {

	private ViolationOfTheOrderlFragmentActivity context;
	private List<RegulationsData> items;
	private LayoutInflater layoutInflater;

	public ViolationOfTheOrderlAdapter(ViolationOfTheOrderlFragmentActivity context,
			List<RegulationsData> items) {
		this.context = context;
		this.items = items;
		layoutInflater = LayoutInflater.from(this.context);
	}

	public int getCount() {
		// Read from the supplied list on every call; the adapter keeps that list, not a copy.
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so an id moves with any insertion or removal.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Myview view;

		// With no recycled row a new one is inflated and its holder built; otherwise the holder
		// saved in the tag is reused and findViewById is skipped.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.violation_of_the_order_list, null);
			view = new Myview();

			view.coding = (TextView) convertView.findViewById(R.id.tv2);
			view.timetv = (TextView) convertView.findViewById(R.id.timetv);
			view.site = (EditText) convertView.findViewById(R.id.edv2);
			view.content = (EditText) convertView.findViewById(R.id.edv3);
			view.textView3 = (TextView) convertView.findViewById(R.id.FineFee);
			view.textView4 = (TextView) convertView.findViewById(R.id.LateFee);
			view.textView6 = (TextView) convertView.findViewById(R.id.TotalDealFee);
			view.tvday = (TextView) convertView.findViewById(R.id.tvday);
			view.moneytv = (TextView) convertView.findViewById(R.id.textView1);
			convertView.setTag(view);
		} else
			view = (Myview) convertView.getTag();

		view.coding.setText(items.get(position).getViolationId());

		view.timetv.setText(items.get(position).getViolationTime());
		view.site.setText(items.get(position).getViloationLocation());
		view.content.setText(items.get(position).getViloationDetail());
		// Appending an empty string makes the value a CharSequence, so setText shows it as text
		// instead of reading an int as a resource id.
		view.textView3.setText(items.get(position).getFineFee() + "");
		view.textView4.setText(items.get(position).getLateFee() + "");
		view.textView6.setText(items.get(position).getTotalDealFee() + "");
		// The total gets a label and a unit, so a fee of 200 shows as 合计200元; the deal time below
		// gets the day unit, so 3 shows as 3天.
		view.moneytv.setText("合计" + items.get(position).getETMFee() + "元");
		view.tvday.setText(items.get(position).getDealTime() + "天");
		return convertView;
	}

	/**
	 * Holder kept in the row tag so a recycled row finds its children without searching again.
	 */
	class Myview {
		TextView coding, timetv, tvday, textView3, textView4, textView6, moneytv;
		EditText site, content;

	}
}
