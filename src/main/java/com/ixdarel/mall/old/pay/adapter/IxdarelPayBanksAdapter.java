/*
 * Shows bank names in a list with a letter header above each run of names that share the same
 * first pinyin letter, and maps an index letter to the first row with that letter so the list can
 * jump there. Both getView and getPositionForSection take that letter from
 * ChineseUtil.getPYFirstChar(name, true), so the headers and the jump targets agree. Each row is
 * compared only with the row before it, so the headers come out right only when the list is
 * already grouped by letter.
 */
package com.ixdarel.mall.old.pay.adapter;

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
	/**
	 * The caller's list is held by reference, so its later changes show up after
	 * notifyDataSetChanged.
	 */
	private List<IxdarelPayBankModle> stringArray;
	private Context context;
	public IxdarelPayBanksAdapter(Context context, List<IxdarelPayBankModle> data) {
		this.stringArray = data;
		this.context = context;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so the section layout always starts empty and
		// setSection adds exactly one header TextView to it. The context must be an Activity, or
		// this cast throws ClassCastException.
		convertView = ((Activity)context).getLayoutInflater().inflate(R.layout.old_etongpay_listitem_bank, null);
		LinearLayout section = (LinearLayout) convertView.findViewById(R.id.section);
				IxdarelPayBankModle data = stringArray.get(position);
				String nameStr = data.getBankName();				
				String showStr = ChineseUtil.getPYFirstChar(nameStr,true);
				// Example: names whose letters are "G", "G", "J" get a header on row 0, none on
				// row 1 and a header on row 2.
				if (position == 0) {
					setSection(section,showStr);
				} else {
					IxdarelPayBankModle prevStr = stringArray.get(position-1);
					String preNameStr = prevStr.getBankName();
					String preShowStr = ChineseUtil.getPYFirstChar(preNameStr,true);
					if (!showStr.equals(preShowStr)) {
						setSection(section,showStr);
					} else {
						section.setVisibility(View.GONE);
					}
				}
		TextView tv = (TextView) convertView.findViewById(R.id.textView);
		tv.setText(data.getBankName());
		return convertView;
	}
	
	private void setSection(LinearLayout section,String title){
		TextView tv = new TextView(context);
		section.setBackgroundColor(context.getResources().getColor(R.color.grey_white));
		tv.setTextColor(Color.DKGRAY);
		// Only the first character is shown, upper-cased, so the title must not be empty. For
		// example "g" becomes "G".
		tv.setText(title.substring(0, 1).toUpperCase());
		tv.setTextSize(18f);
		tv.setPadding(5, 0, 0, 0);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		section.addView(tv);	
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// sectionIndex is compared as a character code: '#' jumps to the top. Any other value
		// scans from the start and returns the first row whose letter has that code, or -1 if no
		// row matches. Example: 'J' returns the index of the first "J" bank.
		if(sectionIndex == '#' ){
			return 0;
		}else{
			for (int i = 0; i < stringArray.size(); i++) {
				IxdarelPayBankModle data = stringArray.get(i);
				String str = ChineseUtil.getPYFirstChar(data.getBankName(),true);
				char s = str.charAt(0);
	        if(s == sectionIndex) {
	            return i;
	        }
			}
			return -1;
		}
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
