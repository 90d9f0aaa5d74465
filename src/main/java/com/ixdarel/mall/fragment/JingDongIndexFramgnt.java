/*
 * Shows a fixed layout as a fragment with no setup, since initView and doBusiness are empty.
 */
package com.ixdarel.mall.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdarel.mall.MyFragment;
import com.ixdarel.mall.R;

public class JingDongIndexFramgnt extends MyFragment {

    @Override
    public int bindLayout() {
        // The whole screen is whatever this layout draws by itself.
        return R.layout.old_etongpay_activity_homepage;
    }

    @Override
    public void initView(View contentView, LayoutInflater inflater,
                         ViewGroup container, Bundle savedInstanceState) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

}
