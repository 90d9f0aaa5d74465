/*
 * Hosts the wallet bill screen as a tab indicator over a ViewPager with five PayRecordListFragment
 * pages, one per OrderType, each given that type's id as its bill type. doBusiness uses the views
 * injected in initView, then builds the tabs and opens index 3 when the "fromEpayTransferAct"
 * extra equals "最近记录". When a record detail returns RESULT_OK, all tabs are rebuilt with new
 * fragments at the current position.
 */
package com.ixdarel.mall.wallet.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.activity.WalletTitleBaseActivity;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.wallet.OrderType;
import com.plugin.frameworklib.view.ViewUtils;
import com.plugin.frameworklib.view.annotation.ViewInject;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.viewpager.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class PayRecordListNewActivity extends WalletTitleBaseActivity {

    /**
     * The fragments start the detail screen with this code through this activity, so the result
     * arrives in onActivityResult here.
     */
    public static final int REQUEST_CODE_PAY_RECORD_DETAIL = 102;

    @ViewInject(R.id.page_view)
    private ViewPager viewPager;

    @ViewInject(R.id.indicator_view)
    private Indicator indicator;

    private IndicatorViewPager mIndicatorViewPager;

    private List<Tab> tabs = new ArrayList<Tab>();

    @Override
    public void doBusiness(Context arg0) {
        indicator.setScrollBar(new ColorBar(this, 0xFFFF0000, Utils.dp2px(this, 2)));
        // With five pages, a limit of 4 keeps every other page within range of the current one, so
        // switching tabs does not destroy and reload fragments.
        viewPager.setOffscreenPageLimit(4);
        mIndicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        String lastActStr = getIntent().getStringExtra("fromEpayTransferAct");
        // Index 3 is the Transfer tab in the order built by initRecordList.
        if ("最近记录".equals(lastActStr)) {
            initRecordList(3);
        } else {
            initRecordList(0);
        }
    }

    @Override
    public void initView() {
        setHeaderTitle(R.string.wallet_my_bill);
        setContentView(R.layout.pay_record_list_new_activity);
        ViewUtils.inject(this);
    }

    /**
     * Each call replaces all tabs with new fragment instances and sets a new adapter, so every
     * list starts again from empty state.
     */
    private void initRecordList(int curItem) {
        tabs.clear();
        tabs.add(new Tab(OrderType.All.getName(), PayRecordListFragment.newInstance(OrderType.All.getId())));
        tabs.add(new Tab(OrderType.Shopping.getName(), PayRecordListFragment.newInstance(OrderType.Shopping.getId())));
        tabs.add(new Tab(OrderType.Recharge.getName(), PayRecordListFragment.newInstance(OrderType.Recharge.getId())));
        tabs.add(new Tab(OrderType.Transfer.getName(), PayRecordListFragment.newInstance(OrderType.Transfer.getId())));
        tabs.add(new Tab(OrderType.Withdraw.getName(), PayRecordListFragment.newInstance(OrderType.Withdraw.getId())));

        mIndicatorViewPager.setAdapter(new PayRecordListFragmentAdapter(this, tabs));
        // Passing false switches to the tab without a scroll animation.
        mIndicatorViewPager.setCurrentItem(curItem, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_PAY_RECORD_DETAIL && resultCode == RESULT_OK) {
            refresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void refresh() {
        // Keeps the selected tab while every fragment is replaced.
        initRecordList(mIndicatorViewPager.getCurrentItem());
    }

    /**
     * Titles and pages both come from the same tabs list, so tab position N always maps to the
     * fragment at N.
     */
    static class PayRecordListFragmentAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        private FragmentActivity mActivity;
        private List<Tab> tabs;

        public PayRecordListFragmentAdapter(FragmentActivity activity, List<Tab> tabs) {
            super(activity.getSupportFragmentManager());
            this.mActivity = activity;
            this.tabs = tabs;
        }

        @Override
        public int getCount() {
            return tabs == null ? 0 : tabs.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                // Inflated with the container for layout parameters but not attached, as the
                // indicator adds the view itself.
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.pay_record_list_tab, container, false);
            }
            TextView tabTitleTv = (TextView) convertView.findViewById(R.id.tab_title_tv);
            tabTitleTv.setText(tabs.get(position).getName());
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            return tabs.get(position).getFragment();
        }
    }

    /**
     * Pairs a tab title with the fragment shown for it.
     */
    static class Tab {

        private String name;
        private Fragment fragment;

        public Tab(String name, Fragment fragment) {
            super();
            this.name = name;
            this.fragment = fragment;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Fragment getFragment() {
            return fragment;
        }

        public void setFragment(Fragment fragment) {
            this.fragment = fragment;
        }

    }

}
