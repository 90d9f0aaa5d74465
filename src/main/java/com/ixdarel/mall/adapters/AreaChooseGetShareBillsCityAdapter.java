/*
 * Lists the cities of one province for one business type. getDataThreadRun fetches them through
 * ApiShareBills using the biztype and provinceId fixed in the constructor. Rows read from
 * getListData, which the base class fills, and show only the city name.
 */
package com.ixdarel.mall.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.adapters.base.PublicDatagetAdapter;
import com.ixdarel.mall.data.ShareBillsCityData;
import com.ixdarel.mall.data.api.ApiShareBills;

import java.util.List;

/**
 * 分账缴费：某业务类型在某省下的城市列表。
 */
public class AreaChooseGetShareBillsCityAdapter extends PublicDatagetAdapter<ShareBillsCityData> {
	private String biztype;
	private String provinceId;

	public AreaChooseGetShareBillsCityAdapter(Context context, String biztype, String provinceId) {
		super(context);
		this.biztype = biztype;
		this.provinceId = provinceId;
	}

	@Override
	public List<ShareBillsCityData> getDataThreadRun() throws Exception {
		return ApiShareBills.instance().getShareBillCity(biztype, provinceId);
	}

	@Override
	public Object getItem(int position) {
		return getListData().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Reuses the province row layout; its single text view holds the city name.
			convertView = View.inflate(mcontext, R.layout.activity_province_item, null);
		}
		((TextView) convertView.findViewById(R.id.tv_seprovice)).setText(getListData().get(position).getCityName());
		return convertView;
	}
}
