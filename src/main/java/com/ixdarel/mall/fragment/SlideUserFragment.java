/*
 * Shows the user panel of a slide-out menu and opens the settings screen when its settings row is
 * tapped. initView finds that row in the layout named by bindLayout, and doBusiness then attaches
 * the click handler. doBusiness uses the reference that initView sets, so it must run after
 * initView.
 */
package com.ixdarel.mall.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixdarel.mall.MyFragment;
import com.ixdarel.mall.R;
import com.ixdarel.mall.controller.User2Act;

public class SlideUserFragment extends MyFragment {


    private LinearLayout ll_setting;


    @Override
    public int bindLayout() {
        return R.layout.main_slide_user_fragment;
    }

    @Override
    public void initView(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ll_setting = (LinearLayout) view.findViewById(R.id.setLayout);

    }

    @Override
    public void doBusiness(Context mContext) {
        ll_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User2Act.openSetting(getActivity());
            }
        });
    }


}
