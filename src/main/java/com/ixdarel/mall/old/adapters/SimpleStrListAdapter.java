package com.ixdarel.mall.old.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 每行一个字符串的列表。
 */
public class SimpleStrListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<String> listdata;

	public SimpleStrListAdapter(Context context, List<String> list) {
		inflater = LayoutInflater.from(context);
		listdata = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list shows empty instead of failing.
		return listdata == null ? 0 : listdata.size();
	}

	@Override
	public Object getItem(int position) {
		return listdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing parent with false applies the parent's layout params without attaching; the
			// ListView attaches the row.
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(listdata.get(position));
		return convertView;
	}
}
