/*
 * Keeps the rows of AreaChooseGetProvinceAdapter and replaces only the data source, which loads
 * provinces through ApiShareBills.GetShareBillProvince.
 */
package com.ixdarel.mall.adapters;

import android.content.Context;

import com.ixdarel.mall.activity.AreaChooseGetProvinceAdapter;
import com.ixdarel.mall.old.data.AreaInfo;
import com.ixdarel.mall.data.api.ApiShareBills;

import java.util.List;

/**
 * 分账缴费：省列表。
 */
public class AreaChooseGetShareBillsProvinceAdapter extends AreaChooseGetProvinceAdapter {

	public AreaChooseGetShareBillsProvinceAdapter(Context context) {
		super(context);
	}

	@Override
	public List<AreaInfo> getDataThreadRun() throws Exception {
		return ApiShareBills.instance().GetShareBillProvince();
	}
}
