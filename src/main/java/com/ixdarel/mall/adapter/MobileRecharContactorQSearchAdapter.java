/*
 * Feeds a list with contact matches, one row per SortList showing its name and number, and keeps
 * each row's text views in a ListViewHolder stored as the row's tag. The list field is never null:
 * both the constructor and updateListView turn null into an empty list, so getCount returns 0
 * instead of failing. updateListView replaces the whole list and then asks the view to redraw.
 */
package com.ixdarel.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.domain.SortList;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值号码输入时的通讯录匹配下拉列表：姓名、号码。行的 tag 为 ListViewHolder，点击时调用方从中读出号码和姓名。
 */
public class MobileRecharContactorQSearchAdapter extends BaseAdapter {
	private List<SortList> list;
	private LayoutInflater inflater;

	/**
	 * Holds the two text views found once per inflated row, so reused rows skip findViewById.
	 * Callers can read it back from a clicked row's tag.
	 */
	public static class ListViewHolder {
		public TextView tv_list_name;
		public TextView tv_list_number;
	}

	public MobileRecharContactorQSearchAdapter(List<SortList> list, Context context) {
		this.list = list == null ? new ArrayList<SortList>() : list;
		inflater = LayoutInflater.from(context);
	}

	/** 换成新的匹配结果并刷新；null 视为空 */
	public void updateListView(List<SortList> list) {
		this.list = list == null ? new ArrayList<SortList>() : list;
		notifyDataSetChanged();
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
		ListViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_view, null);
			holder = new ListViewHolder();
			holder.tv_list_name = (TextView) convertView.findViewById(R.id.tv_mobile_recharge_contactor_name);
			holder.tv_list_number = (TextView) convertView.findViewById(R.id.tv_mobile_recharge_contactor_number);
			// The shared row layout has a count field this list does not use. It is hidden once at
			// inflation and stays hidden when the row is reused.
			convertView.findViewById(R.id.tv_mobile_recharge_contactor_count).setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ListViewHolder) convertView.getTag();
		}
		SortList item = list.get(position);
		holder.tv_list_name.setText(item.getName());
		holder.tv_list_number.setText(item.getNum());
		return convertView;
	}
}
