/*
 * Shows four top tabs, each a child fragment in a ViewPager linked to a scrolling indicator.
 * initView builds the pager and its adapter, and doBusiness creates the four fragments that the
 * adapter hands out. The adapter relies on doBusiness running before the pager first asks for a
 * page; otherwise that page's fragment is null. A true "pay" argument opens the pager on the
 * wallet tab, index 3.
 */
package com.ixdarel.mall.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdarel.mall.BaseFragment;
import com.ixdarel.mall.R;
import com.ixdarel.mall.wallet.ui.WalletFragment;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.viewpager.ViewPager;

/**
 * 首页——new
 */
public class HomeFragmentNew extends BaseFragment {

    private IndicatorViewPager mIndicatorViewPager;
    /**
     * Kept from initView so the adapter can inflate the tab views later.
     */
    private LayoutInflater mInflater;

    /**
     * Assigned in doBusiness; page index 0 to 3 follows the order of these four fields.
     */
    private Fragment nationWideConvenienceFrag;
    private Fragment easyBuyingFrag;
    private Fragment farmerFrag;
    private Fragment etongpayFrag;

    @Override
    public int bindLayout() {
        return R.layout.main_tab_fragment_new;
    }

    @Override
    public void initView(View contentView, LayoutInflater inflater,
                         ViewGroup container, Bundle savedInstanceState) {
        ViewPager mViewPager = (ViewPager) contentView
                .findViewById(R.id.fragment_tabmain_viewPager);
        Indicator mIndicator = (Indicator) contentView
                .findViewById(R.id.fragment_tabmain_indicator);
        // Draws a red bar of size 5 under the current tab.
        mIndicator.setScrollBar(new ColorBar(getActivity(),
                Color.RED, 5));

        // A limit of 4 is at least the page count minus one (3), so all four pages stay alive when
        // the user switches tabs.
        mViewPager.setOffscreenPageLimit(4);
        mInflater = inflater;
        mIndicatorViewPager = new IndicatorViewPager(mIndicator, mViewPager);
        // The pages are nested inside this fragment, so they are managed by the child
        // FragmentManager.
        mIndicatorViewPager.setAdapter(new HomeFragIndicatorAdapter(getChildFragmentManager()));
    }

    @Override
    public void doBusiness(Context mContext) {
        nationWideConvenienceFrag = new NationWideConvenienceFragment();
        easyBuyingFrag = new EasyBuyingFragment();
        farmerFrag = new FarmerIndexFragment();
        etongpayFrag = new WalletFragment();
        // If the arguments or the "pay" key are missing, the pager stays on its first page; the
        // switch to the wallet tab is made without animation.
        if (getArguments() != null) {
            boolean isPay = getArguments().getBoolean("pay", false);
            if (isPay) {
                mIndicatorViewPager.setCurrentItem(3, false);
            }
        }
    }

    /**
     * Lets other code switch the home tabs.
     */
    public IndicatorViewPager getIndicatorViewPager() {
        return mIndicatorViewPager;
    }

    private class HomeFragIndicatorAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        /**
         * Sets the page count and the tab titles; index i must line up with case i in
         * getFragmentForPage.
         */
        private final int[] tabNames = {R.string.home_tab_nationwide_convenience, R.string.home_tab_easy_buying, R.string.home_tab_farmer, R.string.tab_top_etongpay};

        public HomeFragIndicatorAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return tabNames.length;
        }

        @Override
        public View getViewForTab(int position, View convertView,
                                  ViewGroup container) {
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.main_tab_top, container,
                        false);
            }
            // The cast requires the root view of main_tab_top to be a TextView.
            TextView mTvIndex = (TextView) convertView;
            mTvIndex.setText(tabNames[position]);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {

            // Positions outside 0 to 3 return null, but getCount limits the pager to four pages.
            Fragment mFragment = null;
            switch (position) {
                case 0:
                    mFragment = nationWideConvenienceFrag;
                    break;
                case 1:
                    mFragment = easyBuyingFrag;
                    break;
                case 2:
                    mFragment = farmerFrag;
                    break;
                case 3:
                    mFragment = etongpayFrag;
                    break;
                default:
                    break;
            }
            return mFragment;
        }

    }

}
