/*
 * Renders collection accounts as rows with the account name, the real name in most modes, and a
 * mark on the selected row. The selection lives in selected, a map from row index to flag:
 * updateListView resets every flag, updateSelect marks one row, and getView reads them. While
 * fromActivtyStr is non-empty, getView marks the row whose account name equals payeeAcountValue,
 * so the caller's account appears selected until changeStr clears the string.
 */
package com.ixdarel.mall.activity.payeementcollection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.domain.CollectionAccountVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectPayeeAcountAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<CollectionAccountVO> payeeAcounts = new ArrayList<CollectionAccountVO>();
	private String fromActivtyStr;
	/**
	 * getView unboxes selected.get(position), so every displayed index needs an entry; after the
	 * list grows, updateListView() must run before the rows are drawn.
	 */
	public HashMap<Integer, Boolean> selected;
	private String payeeAcountValue;
	private Context context;

	public SelectPayeeAcountAdapter(Context context, List<CollectionAccountVO> payeeAcounts, String activityName, String payeeAcountValue) {
		this.payeeAcounts = payeeAcounts;
		this.context = context;
		fromActivtyStr = activityName;
		this.payeeAcountValue = payeeAcountValue;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initSelected();
	}

	/**
	 * Swaps in a new list but leaves the selection map as it was.
	 */
	public void updateListView(List<CollectionAccountVO> payeeAcounts) {
		this.payeeAcounts = payeeAcounts;
		notifyDataSetChanged();
	}

	@SuppressLint("UseSparseArrays")
	public void initSelected() {

		selected = new HashMap<Integer, Boolean>();
		// Sized from the list at construction; an empty list gives an empty map.
		for (int i = 0; i < payeeAcounts.size(); i++) {
			selected.put(i, false);
		}
	}

	public void updateListView() {
		for (int i = 0; i < payeeAcounts.size(); i++) {
			selected.put(i, false);
		}
		notifyDataSetChanged();
	}

	public void changeStr() {
		fromActivtyStr = "";
	}

	public void updateSelect(int position) {
		select(position);
		notifyDataSetChanged();
	}

	/**
	 * Sets exactly one index to true and the rest to false; an index outside the list leaves every
	 * flag false.
	 */
	private void select(int position) {
		for (int i = 0; i < payeeAcounts.size(); i++) {
			if (i == position) {
				selected.put(i, true);
			} else {
				selected.put(i, false);
			}
		}
	}

	@Override
	public int getCount() {

		return payeeAcounts.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(final int position, View converView, ViewGroup group) {
		ViewHolder holder;
		if (converView == null) {
			holder = new ViewHolder();
			converView = mInflater.inflate(R.layout.item_payee_acount, null);
			holder.acountNum = (TextView) converView.findViewById(R.id.payee_acount);
			holder.payeeBtn = (ImageView) converView.findViewById(R.id.selecting_acount);
			holder.realName = (TextView) converView.findViewById(R.id.real_name);
			holder.view = converView.findViewById(R.id.jiangexian);
			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}

		holder.acountNum.setText(payeeAcounts.get(position).accountName.toString());

		// 首次显示时选中上个界面传来的账号; the map is set without notifyDataSetChanged, so getView
		// does not start another layout pass.
		if (!fromActivtyStr.equals("") && payeeAcountValue.equals(payeeAcounts.get(position).accountName.toString())) {
			select(position);
		}
		// The mark is hidden with INVISIBLE rather than GONE, so it keeps its space in the row.
		if (selected.get(position)) {
			holder.payeeBtn.setVisibility(View.VISIBLE);
		} else {
			holder.payeeBtn.setVisibility(View.INVISIBLE);
		}

		// For "FromSelectETMActivity" the separator shows only on even rows; in every other mode
		// it is hidden and the real name is shown.
		if ("FromSelectETMActivity".equals(fromActivtyStr)) {
			if (position % 2 == 0) {
				holder.view.setVisibility(View.VISIBLE);
			} else {
				holder.view.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.view.setVisibility(View.INVISIBLE);
			holder.realName.setVisibility(View.VISIBLE);
			holder.realName.setText(payeeAcounts.get(position).realName.toString());
		}

		return converView;
	}

	public final class ViewHolder {
		public TextView acountNum;
		public ImageView payeeBtn;
		public TextView realName;
		private View view;
	}

}
