/*
 * City list for one province: it reuses the province adapter's rows and swaps the loader to fetch
 * the cities of the province given at construction.
 */
package com.ixdarel.mall.activity;

import android.content.Context;

import com.ixdarel.mall.old.data.AreaInfo;
import com.ixdarel.mall.data.api.ApiAddress;

import java.util.List;

/**
 * 地区选择：某省的市列表。
 */
public class AreaChooseGetCityAdapter extends AreaChooseGetProvinceAdapter {
	private String provincename;

	public AreaChooseGetCityAdapter(Context context, String provincename) {
		super(context);
		this.provincename = provincename;
	}

	@Override
	public List<AreaInfo> getDataThreadRun() throws Exception {
		return ApiAddress.instance().getCity(provincename);
	}
}
