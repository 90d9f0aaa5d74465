/*
 * Adapts a list of MallOrderInfo objects to rows built from the given layout resource through
 * QuickAdapter, which calls convert once per row.
 */
package com.ixdarel.mall.adapter;

import android.content.Context;

import com.ixdarel.mall.old.data.order.MallOrderInfo;
import com.plugin.frameworklib.adapter.case1.BaseAdapterHelper;
import com.plugin.frameworklib.adapter.case1.QuickAdapter;

import java.util.List;

public class MyOrdersMobileAdapter extends QuickAdapter<MallOrderInfo> {

    public MyOrdersMobileAdapter(Context context, int layoutResId, List<MallOrderInfo> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, MallOrderInfo vo) {
    }

}
