/*
 * Keeps the parent search-list adapter's display and replaces only the data source. Each page
 * fetch calls queryItemForStation with the stored search params and store id.
 */
package com.ixdarel.mall.old.wujixian.Adapters;

import android.content.Context;

import com.ixdarel.mall.old.wujixian.api.ApiRestWuxianji;
import com.ixdarel.mall.old.wujixian.modle.WuxianjiHomeProductModle;
import com.ixdarel.mall.old.wujixian.modle.WuxianjiSearchParams;

import java.util.List;

/**
 * 店铺商品搜索列表，显示同 com.ixdarel.wujixian.Adapters.WuxianjiSearchProductAdapter，
 * 数据改从本包的 ApiRestWuxianji(EtConfig 地址)取。
 */
public class WuxianjiSearchProductAdapter extends com.ixdarel.wujixian.Adapters.WuxianjiSearchProductAdapter {
	private String storeId;
	private WuxianjiSearchParams params;

	public WuxianjiSearchProductAdapter(Context context, String storeId, int maxCount, WuxianjiSearchParams params) {
		super(context, storeId, maxCount, params);
		// Kept here as well, so the overridden fetch can pass them on to the API call.
		this.storeId = storeId;
		this.params = params;
	}

	@Override
	public List<WuxianjiHomeProductModle> getDataThreadRun(int offset, int maxCount) throws Exception {
		// offset and maxCount come from the parent's paging. Any exception from the call
		// propagates to the caller.
		return ApiRestWuxianji.queryItemForStation(params, storeId, offset, maxCount);
	}
}
