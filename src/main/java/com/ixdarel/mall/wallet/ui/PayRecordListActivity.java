/*
 * Shows the wallet bill list as five tabs: All, Shopping, Recharge, Transfer and Withdraw. Each
 * tab is a PayRecordListFragment created for one OrderType id and shown through an
 * IndicatorViewPager. When a result with RESULT_OK arrives under REQUEST_CODE_PAY_RECORD_DETAIL,
 * every tab is rebuilt, keeping the tab that was selected.
 */
package com.ixdarel.mall.wallet.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.utils.Utils;
import com.ixdarel.mall.wallet.OrderType;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.viewpager.ViewPager;

import java.util.ArrayList;
import java.util.List;

/** Pay record list page. */
public class PayRecordListActivity extends WalletBaseActivity implements
		View.OnClickListener {
	
	/**
	 * PayRecordDetailNewActivity returns RESULT_OK after one of its payment flows has run; here
	 * that result code, together with this request code, triggers the rebuild.
	 */
	public static final int REQUEST_CODE_PAY_RECORD_DETAIL = 102;
	private IndicatorViewPager mIndicatorViewPager;
	private List<Tab> tabs = new ArrayList<Tab>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_record_list_activity);
		initViews();
	}
	
	private void initViews() {
		
		// 返回监听事件
		findViewById(R.id.left_top_lay).setOnClickListener(this);
		
		// 标题
		((TextView) findViewById(R.id.text_title)).setText("我的账单");
		
		Indicator indicator = (Indicator) findViewById(R.id.indicator_view);
		ViewPager viewPager = (ViewPager) findViewById(R.id.page_view);
		// Draws a 2dp red bar under the selected tab. An offscreen limit of 4 keeps all five pages
		// alive from any position, so switching tabs does not destroy fragments.
		indicator.setScrollBar(new ColorBar(this, 0xffff0000, Utils.dp2px(this, 2.0F)));
		viewPager.setOffscreenPageLimit(4);
		mIndicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		
		initRecordList(0);
	}
	
	/**
	 * Builds fresh fragment instances and a new adapter each time, which is how refresh reloads
	 * every list. List order fixes the tab indices, from 0 for All to 4 for Withdraw, and curItem
	 * is selected without animation.
	 */
	private void initRecordList(int curItem) {
		tabs.clear();
		tabs.add(new Tab(OrderType.All.getName(), PayRecordListFragment.newInstance(OrderType.All.getId())));
		tabs.add(new Tab(OrderType.Shopping.getName(), PayRecordListFragment.newInstance(OrderType.Shopping.getId())));
		tabs.add(new Tab(OrderType.Recharge.getName(), PayRecordListFragment.newInstance(OrderType.Recharge.getId())));
		tabs.add(new Tab(OrderType.Transfer.getName(), PayRecordListFragment.newInstance(OrderType.Transfer.getId())));
		tabs.add(new Tab(OrderType.Withdraw.getName(), PayRecordListFragment.newInstance(OrderType.Withdraw.getId())));
		mIndicatorViewPager.setAdapter(new PayRecordListFragmentAdapter(this, tabs));
		mIndicatorViewPager.setCurrentItem(curItem, false);
	}
	
	// 设置监听事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_top_lay:
			doReturnBack(); 
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_PAY_RECORD_DETAIL && resultCode == RESULT_OK) {
			refresh();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void refresh() {
    	// For example, a refresh while on tab 2 (Recharge) rebuilds all tabs and selects tab 2
    	// again.
    	initRecordList(mIndicatorViewPager.getCurrentItem());
    }
	
	/**
	 * Shares the activity's tabs list by reference; tab views are recycled through convertView and
	 * only their titles are rewritten.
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
	 * Pairs a tab title with the fragment shown for that tab.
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
