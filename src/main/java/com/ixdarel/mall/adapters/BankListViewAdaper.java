/*
 * Shows banks grouped under catalog headers taken from getFirst, after sorting the list by
 * BankData's natural order. A row shows its header only when it is the first row or its getFirst
 * differs from the row above. Groups therefore depend on the sort putting equal values together.
 * getPositionForSection maps a letter to the first matching row.
 */
package com.ixdarel.mall.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.data.home.BankData;

import java.util.Collections;
import java.util.List;

@SuppressLint("InflateParams")
public class BankListViewAdaper extends BaseAdapter implements SectionIndexer {
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Array copy of the sorted list, so later changes to the caller's list are not seen.
	 */
	private Object[] bankArray;
	public String[] first;

	public BankListViewAdaper(Context context, List<BankData> bankDataList) {
		mContext = context;

		// Sorts the caller's own list in place before it is copied.
		Collections.sort(bankDataList);
		bankArray = bankDataList.toArray(); 
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return bankArray.length;
	}

	@Override
	public Object getItem(int position) {
		return bankArray[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.bank_listitem, null);
			holder.tvCatalog = (TextView) convertView.findViewById(R.id.contactitem_catalog);
			holder.bankName = (TextView) convertView.findViewById(R.id.bankName);
			holder.bankCode = (TextView) convertView.findViewById(R.id.bankCode);
			convertView.setTag(holder);
		} else 
			holder = (Holder) convertView.getTag();

		String catalog = ((BankData) bankArray[position]).getFirst();

		// Example: getFirst values A, A, B show headers on rows 0 and 2 only.
		if (position == 0) {
			holder.tvCatalog.setVisibility(View.VISIBLE);
			holder.tvCatalog.setText(catalog);
		} else {
			String lastCatalog = ((BankData) bankArray[position - 1]).getFirst();
			if (catalog.equals(lastCatalog))
				holder.tvCatalog.setVisibility(View.GONE);
			else
				holder.tvCatalog.setVisibility(View.VISIBLE);
		}

		holder.bankName.setText(( (BankData) bankArray[position]).getBankName());
		holder.bankCode.setText(( (BankData) bankArray[position]).getBankCode());
		holder.tvCatalog.setText(catalog);
		return convertView;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
	
	/**
	 * The section is compared as a character code with the upper-cased first character of
	 * getFirst. For example, 66 ('B') matches a row whose getFirst starts with b or B. The first
	 * match wins and -1 means none; getFirst must be non-empty.
	 */
	@Override
	@SuppressLint("DefaultLocale")
	public int getPositionForSection(int section) {
		for (int i = 0; i < bankArray.length; i++) {
			String first = ((BankData) bankArray[i]).getFirst();
			char f = first.toUpperCase().charAt(0);
			if (f == section) 
				return i;
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 1;
	}

	class Holder {
		TextView tvCatalog;
		TextView bankName;
		TextView bankCode;
	}
}
