/*
 * Lists banks under letter section headers and answers fast-scroll lookups through SectionIndexer.
 * Each row's key comes from ChineseUtil.getPYFirstChar on the bank name. A header is shown on a
 * row whose key differs from the row above, so the headers group correctly only if the list is
 * already ordered by that key.
 */
package com.ixdarel.pay.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.old.pay.modle.IxdarelPayBankModle;
import com.ixdarel.pay.utils.ChineseUtil;

import java.util.List;

public class IxdarelPayBanksAdapter extends BaseAdapter implements SectionIndexer {
	private List<IxdarelPayBankModle> stringArray;
	private Context context;

	public IxdarelPayBanksAdapter(Context _context,List<IxdarelPayBankModle> arr) {
		this.stringArray = arr;
		this.context = _context;
	}

	@Override
	public int getCount() {
		return stringArray.size();
	}

	@Override
	public Object getItem(int position) {
		return stringArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		// A fresh row is inflated on every call, so the header container starts empty and
		// setSection adds at most one label to it.
		View view = ((Activity) context).getLayoutInflater().inflate(R.layout.etongpay_listitem_bank, null);
		LinearLayout header = (LinearLayout) view.findViewById(R.id.section);
		IxdarelPayBankModle modle = stringArray.get(position);
		String t1 = ChineseUtil.getPYFirstChar(modle.getBankName(), true);
		// The first row always gets a header; later rows get one only when their whole key string
		// differs from the previous row's, so keys "g", "g", "j" give headers on rows 0 and 2.
		if (position == 0) {
			this.setSection(header, t1);
		} else {
			IxdarelPayBankModle preModle = stringArray.get(position - 1);
			String t2 = ChineseUtil.getPYFirstChar(preModle.getBankName(), true);
			if (!t1.equals(t2)) {
				this.setSection(header, t1);
			} else {
				header.setVisibility(View.GONE);
			}
		}
		TextView textView = (TextView) view.findViewById(R.id.textView);
		textView.setText(modle.getBankName());
		return view;
	}

	private void setSection(LinearLayout header, String label) {
		TextView text = new TextView(context);
		header.setBackgroundColor(context.getResources().getColor(R.color.grey_white));
		text.setTextColor(Color.DKGRAY);
		// The label is the key's first character in upper case; an empty key would throw here.
		text.setText(label.substring(0, 1).toUpperCase());
		text.setTextSize(18);
		text.setPadding(5, 0, 0, 0);
		text.setGravity(Gravity.CENTER_VERTICAL);
		header.addView(text);
	}

	@Override
	public int getPositionForSection(int section) {
		// '#' maps to the top of the list; any other section returns the first row whose key
		// starts with exactly that character, compared case-sensitively, or -1 when no row does.
		if (section != '#') {
			for (int i = 0; i < stringArray.size(); i++) {
				IxdarelPayBankModle modle = stringArray.get(i);
				String l = ChineseUtil.getPYFirstChar(modle.getBankName(), true);
				char firstChar = l.charAt(0);
				if (firstChar == section)
					return i;
			}
			return -1;
		} else
			return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

}
