/*
 * Lists the selectable malls; each row shows a local drawable, a name and an introduction from
 * CategoryMallInfo. getDataList returns the same list the adapter renders, so a caller can map a
 * clicked position back to its mall. The list must be non-null, since getCount reads its size.
 */
package com.ixdarel.mall.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.data.category.CategoryMallInfo;

import java.util.List;

/**
 * 可选商城列表：图标、名称、简介。
 */
public class MallChooseAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<CategoryMallInfo> dataList;

	public MallChooseAdapter(Context context, List<CategoryMallInfo> dataList) {
		inflater = LayoutInflater.from(context);
		this.dataList = dataList;
	}

	public List<CategoryMallInfo> getDataList() {
		return dataList;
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.category_fragment_listitem, null);
		}
		CategoryMallInfo info = dataList.get(position);
		((ImageView) convertView.findViewById(R.id.img)).setImageResource(info.getResourceID());
		((TextView) convertView.findViewById(R.id.name)).setText(info.getName());
		((TextView) convertView.findViewById(R.id.detail)).setText(info.getMallIntroduce());
		return convertView;
	}
}
