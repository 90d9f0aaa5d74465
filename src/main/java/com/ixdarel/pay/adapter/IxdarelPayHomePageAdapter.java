/*
 * Binds payment records into home-page rows that show trade type, date, amount and state. Each
 * row's text views are cached in a Holder, so recycled rows skip the lookups.
 */
package com.ixdarel.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.old.pay.modle.IxdarelPayRecordModle;
import com.ixdarel.pay.utils.FormatTool;

import java.util.List;

public class IxdarelPayHomePageAdapter extends BaseAdapter {
	private List<IxdarelPayRecordModle> dataList;
	private Context context;
	private LayoutInflater inflater;

	public IxdarelPayHomePageAdapter(Context context,
			List<IxdarelPayRecordModle> list) {
		this.context = context;
		dataList = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A row is inflated only when there is none to reuse; otherwise its Holder is read back
		// from the tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.etongpay_listitem_homepage,
					null);
			holder.tradeTypeView = (TextView) convertView
					.findViewById(R.id.tradeType);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.tradeDate);
			holder.amountView = (TextView) convertView
					.findViewById(R.id.amount);
			holder.stateView = (TextView) convertView
					.findViewById(R.id.tradeState);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		IxdarelPayRecordModle modle = dataList.get(position);
		holder.tradeTypeView.setText(modle.getOrderTypeString());
		holder.dateView.setText(modle.getOnlyDateString());
		// The amount goes through FormatTool.formatPriceStr and gets the yen sign U+00A5 in front,
		// so if formatPriceStr returns 12.50 the row shows ¥12.50.
		holder.amountView.setText("\u00A5"
				+ FormatTool.formatPriceStr(modle.getAmount()));
		holder.stateView.setText(modle.getTradeStateStr());
		return convertView;
	}

	/**
	 * Holds the four text views, looked up once per inflated row.
	 */
	class Holder {
		TextView tradeTypeView;
		TextView dateView;
		TextView amountView;
		TextView stateView;
	}
}
