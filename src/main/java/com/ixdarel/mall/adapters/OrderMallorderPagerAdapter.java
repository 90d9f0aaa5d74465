/*
 * Builds one OrderMallorderFragment per order type string, in list order, and the page count is
 * the list size. FragmentPagerAdapter calls getItem only when no fragment for that page already
 * exists in the manager.
 */
package com.ixdarel.mall.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixdarel.mall.fragment.OrderMallorderFragment;

import java.util.List;

/**
 * 商城订单分页：每页一个 OrderMallorderFragment，参数为订单类型。
 */
public class OrderMallorderPagerAdapter extends FragmentPagerAdapter {
	private List<String> orderTypes;

	public OrderMallorderPagerAdapter(FragmentManager fm, Context context, List<String> orderTypes) {
		super(fm);
		this.orderTypes = orderTypes;
	}

	@Override
	public Fragment getItem(int position) {
		return OrderMallorderFragment.newInstance(orderTypes.get(position));
	}

	@Override
	public int getCount() {
		return orderTypes.size();
	}
}
