package com.ixdarel.pay.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixdarel.pay.fragment.IxdarelPayRecordsFragment;
import com.ixdarel.pay.modle.IxdarelPayAllRecordNavModle;

import java.util.List;

/**
 * Builds one IxdarelPayRecordsFragment per nav entry, keyed by that entry's id; the page count
 * follows the list handed in.
 */
public class IxdarelPayAllRecordFragmentAdapter extends FragmentPagerAdapter {
	private List<IxdarelPayAllRecordNavModle> dataList;

	public IxdarelPayAllRecordFragmentAdapter(FragmentManager fm,
			List<IxdarelPayAllRecordNavModle> dataList) {
		super(fm);
		this.dataList = dataList;
	}

	@Override
	public Fragment getItem(int position) {
		// Called only when the pager has no fragment for this position yet, so changing dataList
		// later does not rebuild pages that already exist.
		return IxdarelPayRecordsFragment
				.newInstance(dataList.get(position).getId());
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

}
