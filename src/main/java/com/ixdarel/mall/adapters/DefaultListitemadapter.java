/*
 * Binds a list of DefaultListItemInfo, owned by the caller, to rows that show only each item's
 * name. The list is kept by reference, so caller changes appear after notifyDataSetChanged. It
 * must not be null, since getCount calls size on it.
 */
package com.ixdarel.mall.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.data.order.DefaultListItemInfo;

import java.util.List;

/**
 * 每行显示一个名称的简单列表(订单类型等)。
 */
public class DefaultListitemadapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<DefaultListItemInfo> list;

	public DefaultListitemadapter(Context context, List<DefaultListItemInfo> list) {
		inflater = LayoutInflater.from(context);
		this.list = list;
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.order_type_choose_item, null);
		}
		((TextView) convertView.findViewById(R.id.type_item_tv)).setText(list.get(position).getName());
		return convertView;
	}
}
