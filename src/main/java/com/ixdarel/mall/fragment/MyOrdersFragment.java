/*
 * Shows the my-orders layout. The only setup is passing this fragment and its content view to
 * ViewUtils.inject, and doBusiness does nothing.
 */
package com.ixdarel.mall.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdarel.mall.MyFragment;
import com.ixdarel.mall.R;
import com.plugin.frameworklib.view.ViewUtils;

/**
 * 我的订单
 */
public class MyOrdersFragment extends MyFragment {

    @Override
    public int bindLayout() {
        return R.layout.fragment_my_orders;
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void initView(View contentView, LayoutInflater inflater,
                         ViewGroup container, Bundle savedInstanceState) {
        // Runs against the content view inflated from bindLayout's layout, so it depends on that
        // layout.
        ViewUtils.inject(this, contentView);
    }
}
