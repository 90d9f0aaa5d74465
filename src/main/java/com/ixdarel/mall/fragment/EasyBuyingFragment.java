/*
 * Shows a grid of shopping entries, opens a category screen for the first two positions, and
 * listens on the default EventBus for login-complete events to open the orders or payment screen.
 * initView binds the grid and sets its adapter. doBusiness relies on that binding to install the
 * click handler, then registers with the bus. onDestroy unregisters.
 */
package com.ixdarel.mall.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ixdarel.mall.MyFragment;
import com.ixdarel.mall.R;
import com.ixdarel.mall.adapter.EasyBuyingAdapter;
import com.ixdarel.mall.controller.Order2Act;
import com.ixdarel.mall.controller.Pay2Act;
import com.ixdarel.mall.dangdang.ui.DdCategorySecondActivity;
import com.ixdarel.mall.etpf.ui.EtpfCategoryActivity;
import com.ixdarel.mall.event.LoginCompleteEvent;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

public class EasyBuyingFragment extends MyFragment {

    @ViewInject(R.id.gv_easy_buy_index)
    private GridView mGvEasyBuy;

    private Activity mActivity;

    @Override
    public int bindLayout() {
        return R.layout.easy_buy_index;
    }

    @Override
    public void doBusiness(Context mContext) {



        mGvEasyBuy.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // Position 0 opens the ETPF category screen and position 1 the second-level
                // category screen; any other position does nothing.
                switch (position) {
                    case 0: // ETPF
                        getOperation().startActivity(new Intent(getActivity(), EtpfCategoryActivity.class));
                        break;
                    case 1: // 当当
                        getOperation().startActivity(new Intent(getActivity(), DdCategorySecondActivity.class));
                        break;
                    default:
                        break;
                }
            }
        });
        // Pairs with the unregister in onDestroy; registering the same instance twice makes
        // greenrobot EventBus throw, so doBusiness should run once per instance.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        ViewUtils.inject(this, view);

        EasyBuyingAdapter adapter = new EasyBuyingAdapter(mActivity);
        mGvEasyBuy.setAdapter(adapter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers LoginCompleteEvent here by the onEvent naming convention. The event's UI
     * type picks orders or payment, each opened with a null second argument; other types are
     * ignored.
     */
    public void onEvent(LoginCompleteEvent loginCompleteEvent) {

        switch (loginCompleteEvent.getmUpUiType()) {
            case MyOrder:
                Order2Act.openOrders(getActivity(), null);
                break;
            case MyPay:
                Pay2Act.openPayMain(getActivity(), null);
                break;
            default:
                break;
        }
    }
}
