/*
 * Supplies a fragment that names its layout resource and keeps the hosting activity in a field
 * once its view is built; changes in visibility are only logged.
 */
package com.ixdarel.mall.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdarel.mall.MyFragment;
import com.ixdarel.mall.R;
import com.plugin.frameworklib.log.LogUtils;

public class AccountSelectFragment extends MyFragment {

    private Activity mActivity;


    /**
     * Replaces the inherited visibility handling with a debug log; the superclass method is not
     * called.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        LogUtils.d("界面发生变化");
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_mobile_recharge_account_select;
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void initView(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();



    }



}
