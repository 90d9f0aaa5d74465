/*
 * List adapter for choosing a region. getView shows each AreaInfo's name from getListData, and
 * getDataThreadRun returns the rows. The city and district adapters subclass it and replace only
 * that loader.
 */
package com.ixdarel.mall.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.adapters.base.PublicDatagetAdapter;
import com.ixdarel.mall.old.data.AreaInfo;
import com.ixdarel.mall.data.api.ApiAddress;

import java.util.List;

/**
 * 地区选择：省列表，每行显示地区名。子类改写 getDataThreadRun 取市、区列表。
 */
public class AreaChooseGetProvinceAdapter extends PublicDatagetAdapter<AreaInfo> {

	public AreaChooseGetProvinceAdapter(Context context) {
		super(context);
	}

	@Override
	public List<AreaInfo> getDataThreadRun() throws Exception {
		return ApiAddress.instance().GetProvince();
	}

	@Override
	public Object getItem(int position) {
		return getListData().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay stable across reloads.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled: a new row is inflated only when the list offers none. The name is set
		// every time, so a reused row never shows a stale name.
		if (convertView == null) {
			convertView = View.inflate(mcontext, R.layout.activity_province_item, null);
		}
		((TextView) convertView.findViewById(R.id.tv_seprovice)).setText(getListData().get(position).getAreaName());
		return convertView;
	}
}
