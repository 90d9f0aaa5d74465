/*
 * Feeds a ViewPager with one IndexCategoFragment per HomeCategoryData entry, titled by the entry's
 * name and given its url as the "web_url" argument. getItem creates each page lazily through
 * instanceFragment and caches it in a SparseArray by position, so a later request for the same
 * position returns the same instance.
 */
package com.ixdarel.mall.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.View;

import com.ixdarel.mall.data.HomeCategoryData;
import com.ixdarel.mall.fragment.IndexCategoFragment;

public class MyPagerAdapter extends FragmentPagerAdapter {
	private FragmentManager frm;
	private Context context;
	private HomeCategoryData[] mViewList;
	private SparseArray<Fragment> mListFragment = new SparseArray<Fragment>();

	public MyPagerAdapter(FragmentManager fm, HomeCategoryData[] list,
			Context context) {
		super(fm);
		this.frm = fm;
		this.mViewList = list;
		this.context = context;

	}

	/**
	 * getItem only ever asks for type 0, so it always yields an IndexCategoFragment; any other
	 * type gives a plain Fragment.
	 */
	private Fragment instanceFragment(int type, int position) {
		Fragment fragment;
		Bundle bundle = new Bundle();
		switch (type) {
		case 0:
			fragment = instanceNormalFragment(bundle, position);
			break;
		default:
			fragment = new Fragment();
			break;
		}

		return fragment;
	}

	private IndexCategoFragment instanceNormalFragment(Bundle bundle,
			int position) {
		bundle.putString("web_url", mViewList[position].url);
		IndexCategoFragment mCategoFragment = IndexCategoFragment.newInstance();
		mCategoFragment.setArguments(bundle);
		// Only the first page is flagged with setclearCache(true).
		if (position == 0) {
			mCategoFragment.setclearCache(true);
		}

		return mCategoFragment;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = mListFragment.get(position);
		if (fragment == null) {
			fragment = instanceFragment(0, position);
			mListFragment.put(position, fragment);
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return mViewList.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mViewList[position].getName();
	}

	@Override
	public void destroyItem(View container, int position, Object object) {

		super.destroyItem(container, position, object);

	}

}
