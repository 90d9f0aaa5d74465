/*
 * Creates one OrdersFragment per OrdersNavInfo and passes the whole navigation item to it. The
 * page count equals the list size.
 */
package com.ixdarel.mall.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixdarel.mall.data.OrdersNavInfo;
import com.ixdarel.mall.fragment.OrdersFragment;

import java.util.List;

/**
 * 订单分页：每个导航项一页 OrdersFragment。
 */
public class OrdersPagerAdapter extends FragmentPagerAdapter {
	private List<OrdersNavInfo> list;

	public OrdersPagerAdapter(FragmentManager fm, List<OrdersNavInfo> list) {
		super(fm);
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return OrdersFragment.newInstance(list.get(position));
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
