/*
 * Lists traffic violation records for the search result screen, each row showing codes, time,
 * place, detail, fees and a checkbox. Checking a row flips both the item's selected flag and the
 * shared mapcheck entry for that position. It then rescans every position in mapcheck to total the
 * selected fees, builds copies of the chosen records and passes both to the host through set.
 * mapcheck comes from the caller and is both read and written here.
 */
package com.ixdarel.mall.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.SearchResultFragmentActivity;
import com.ixdarel.mall.data.RegulationsData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchResultAdapter extends BaseAdapter {
	private SearchResultFragmentActivity context;
	private List<RegulationsData> items;
	private LayoutInflater layoutInflater;
	private static final String TAG = "SearchResultAdapter";
	/**
	 * Must hold an entry for every position from 0 to size minus 1, because its Boolean values are
	 * unboxed directly on click.
	 */
	public Map<Integer, Boolean> mapcheck;
	private List<RegulationsData> list;

	public SearchResultAdapter(SearchResultFragmentActivity context,
			List<RegulationsData> items, Map<Integer, Boolean> mapcheck) {
		this.context = context;
		this.items = items;
		this.mapcheck = mapcheck;
		this.layoutInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		MyWidget myWidget;

		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.search_result_list,
					null);
			myWidget = new MyWidget();
			myWidget.coding = (TextView) convertView.findViewById(R.id.tv2);
			myWidget.timetv = (TextView) convertView
					.findViewById(R.id.timetv);
			myWidget.site = (EditText) convertView.findViewById(R.id.edv2);
			myWidget.content = (EditText) convertView.findViewById(R.id.edv3);
			myWidget.money = (TextView) convertView.findViewById(R.id.edv4);
			myWidget.mcb1 = (CheckBox) convertView.findViewById(R.id.assd1);
			myWidget.moneytv = (TextView) convertView.findViewById(R.id.ETMFee);
			myWidget.textView11 = (TextView) convertView
					.findViewById(R.id.textView11);
			myWidget.state1 = (RelativeLayout) convertView
					.findViewById(R.id.state1);
			myWidget.state2 = (RelativeLayout) convertView
					.findViewById(R.id.state2);
			myWidget.textView3 = (TextView) convertView
					.findViewById(R.id.FineFee);
			myWidget.textView4 = (TextView) convertView
					.findViewById(R.id.LateFee);
			myWidget.textView6 = (TextView) convertView
					.findViewById(R.id.TotalDealFee);
			convertView.setTag(myWidget);
		} else {
			myWidget = (MyWidget) convertView.getTag();
		}
		// A dealFlag of 1.0 shows state2 and hides state1, and 0.0 does the reverse; any other
		// value leaves the visibility a recycled row already had.
		if (items.get(position).getDealFlag() == 1.0) {
			myWidget.state1.setVisibility(View.GONE);
			myWidget.state2.setVisibility(View.VISIBLE);
		} else if (items.get(position).getDealFlag() == 0.0) {
			myWidget.state1.setVisibility(View.VISIBLE);
			myWidget.state2.setVisibility(View.GONE);
		}

		myWidget.coding.setText(items.get(position).getViolationId());
		myWidget.timetv.setText(items.get(position).getViolationTime());
		myWidget.site.setText(items.get(position).getViloationLocation());
		myWidget.content.setText(items.get(position).getViloationDetail());
		// Fees are divided by 100.0 for display, so a FineFee of 20000 shows as "200.0".
		myWidget.textView3
				.setText(items.get(position).getFineFee() / 100.0 + "");
		myWidget.textView11.setText(items.get(position).getDealMsg());
		myWidget.textView4.setText(items.get(position).getLateFee() / 100.0
				+ "");
		myWidget.textView6.setText(items.get(position).getTotalDealFee()
				/ 100.0 + "");
		myWidget.moneytv.setText((items.get(position).getETMFee() / 100.0)
				+ "元");
		// A new list is made on each bind; the click handler below fills it with the selected
		// records and hands it to the host.
		list = new ArrayList<RegulationsData>();
		if (items.get(position).isSelected()) {
			// Uses setChecked to mirror the item's selected flag.
			myWidget.mcb1.setChecked(true);
		} else {
			myWidget.mcb1.setChecked(false);

		}

		myWidget.mcb1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Toggles the item's flag and refreshes, so the checkbox state is rebound from
				// that flag.
				items.get(position).setSelected(
						!items.get(position).isSelected());
				notifyDataSetChanged();

				if (mapcheck.get(position)) {
					mapcheck.put(position, false);
				} else {
					mapcheck.put(position, true);
				}

				// number sums the raw ETMFee of each selected row, while the copies get fees
				// already divided by 100.0; two selected rows with an ETMFee of 500 each give
				// number 1000 and copies holding 5.0.
				double number = 0;
				RegulationsData rd;
				for (int i = 0; i < items.size(); i++) {
					if (mapcheck.get(i)) {
						number += items.get(i).getETMFee();
						rd = new RegulationsData();
						rd.setViolationId(items.get(i).getViolationId());
						rd.setViolationTime(items.get(i).getViolationTime());
						rd.setViloationLocation(items.get(i)
								.getViloationLocation());
						rd.setViloationDetail(items.get(i).getViloationDetail());
						rd.setFineFee(items.get(i).getFineFee() / 100.0);
						rd.setLateFee(items.get(i).getLateFee() / 100.0);
						rd.setTotalDealFee(items.get(i).getTotalDealFee() / 100.0);
						rd.setETMFee(items.get(i).getETMFee() / 100.0);
						rd.setDealTime(items.get(i).getDealTime());
						list.add(rd);
					}
				}
				context.set(number, list);

			}

		});
		return convertView;
	}

	/**
	 * View holder cached as the row's tag, so recycled rows skip findViewById.
	 */
	class MyWidget {
		TextView coding;
		TextView moneytv;
		TextView timetv;
		EditText site;
		EditText content;
		TextView money;
		CheckBox mcb1;
		TextView textView3;
		TextView textView4;
		TextView textView6;
		TextView textView11;
		RelativeLayout state1;
		RelativeLayout state2;
	}

}
