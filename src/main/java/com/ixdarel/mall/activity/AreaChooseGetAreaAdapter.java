/*
 * District list for one city: it keeps the province adapter's rows and replaces only the loader,
 * which asks ApiAddress for the districts of the given province and city.
 */
package com.ixdarel.mall.activity;

import android.content.Context;

import com.ixdarel.mall.old.data.AreaInfo;
import com.ixdarel.mall.data.api.ApiAddress;

import java.util.List;

/**
 * 地区选择：某市的区县列表。
 */
public class AreaChooseGetAreaAdapter extends AreaChooseGetProvinceAdapter {
	private String provincename;
	private String cityname;

	public AreaChooseGetAreaAdapter(Context context, String provincename, String cityname) {
		super(context);
		this.provincename = provincename;
		this.cityname = cityname;
	}

	@Override
	public List<AreaInfo> getDataThreadRun() throws Exception {
		return ApiAddress.instance().getArea(provincename, cityname);
	}
}
