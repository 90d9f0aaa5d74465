/*
 * Shows a paged list of transaction records under pinned group headers, for the record category
 * passed in as a tag argument. An adapter built from that tag loads pages and reports its state
 * through a listener, which rewrites the text of a loading footer. Scrolling to the last row asks
 * the adapter for the next page. Group taps are swallowed, and tapping a record opens a detail
 * screen with that record attached to the intent.
 */
package com.ixdarel.pay.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.widget.PublicHeaderStickyListView;
import com.ixdarel.pay.activity.IxdarelPayRecordDetailActivity;
import com.ixdarel.pay.adapter.IxdarelPayRecordsGroupAdapter;

import java.io.Serializable;

public class IxdarelPayRecordsFragment extends Fragment {
	private PublicHeaderStickyListView recordsListView;
	private View footerView;

	/**
	 * The tag stored here is read back in initRecordsListView, so instances must come from this
	 * factory or carry the same argument.
	 */
	public static IxdarelPayRecordsFragment newInstance(String tag) {
		IxdarelPayRecordsFragment f = new IxdarelPayRecordsFragment();
		Bundle args = new Bundle();
		args.putString("tag", tag);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.etongpay_fragment_records, container, false);
		footerView = inflater.inflate(R.layout.loading, null);
		recordsListView = (PublicHeaderStickyListView) v.findViewById(R.id.records_expandlist);
		initRecordsListView();
		return v;
	}

	private void initRecordsListView() {
		// The footer is added before setAdapter, which older ListView versions require for
		// footers. It also counts as a row in getCount.
		recordsListView.addFooterView(footerView);
		String tag = getArguments().getString("tag");
		final IxdarelPayRecordsGroupAdapter adapter = new IxdarelPayRecordsGroupAdapter(getActivity(), 10,tag);
		recordsListView.setAdapter(adapter);

		recordsListView.setPinnedHeaderView(LayoutInflater.from(getActivity())
				.inflate(R.layout.etongpay_listgroupiten_record, recordsListView, false));

		recordsListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes the tap, so a group cannot be collapsed or expanded by
				// tapping it.
				return true;
			}
		});

		recordsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				default:
					return;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// load the next page once the last row is visible
				if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
					// getCount includes the footer, so this runs whenever the footer row is on
					// screen. It can fire on several scroll callbacks in a row, so the adapter
					// must tolerate repeated calls.
					adapter.getNextPage();
				}
			}
		});
		adapter.setExpandedAllRefresh(recordsListView);
		adapter.setOnLoadStateListenser(new IxdarelPayRecordsGroupAdapter.OnLoadStateListenser() {

			@Override
			public void loading() {
				((TextView) footerView.findViewById(R.id.loading_foot))
				.setText("加载中...");
			}

			@Override
			public void none() {
				((TextView) footerView.findViewById(R.id.loading_foot))
				.setText("您还没有此类订单");
			}

			@Override
			public void nomore() {
				((TextView) footerView.findViewById(R.id.loading_foot))
				.setText("没有更多了");
			}

			@Override
			public void error(String message) {
				TextView v = (TextView)footerView.findViewById(R.id.loading_foot);
				v.setText(message);
				
			}
		});
		// Loading starts only after the listener is attached, so the first state change reaches
		// the footer.
		adapter.start();
		
		recordsListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Both bounds checks keep out positions beyond the adapter's current data. An
				// out-of-range tap does nothing but is still consumed.
				if(groupPosition<adapter.getDateList().size()){
					if(childPosition<adapter.getDateList().get(groupPosition).getChildList().size())
					{
						Intent in = new Intent();
						in.setClass(getActivity(), IxdarelPayRecordDetailActivity.class);
						// The record goes under the key "modle" and must implement Serializable,
						// or the cast throws ClassCastException.
						in.putExtra("modle", (Serializable) adapter.getDateList().get(groupPosition).getChildList().get(childPosition));
						getActivity().startActivity(in);
						getActivity().overridePendingTransition(R.anim.enter_tran, R.anim.exit_tran);
					}
				}
				return true;
			}
		});
	}
}
