/*
 * Draws each collection type as a row with its name and a check mark that is shown only for the
 * selected position. Selection lives in a map from position to flag; updateListView() sizes it to
 * the list, and updateSelect() sets exactly one flag to true. Until changeStr() clears
 * fromActivtyStr, getView also marks any row whose name equals payeeTypeValue, which restores the
 * caller's earlier choice on first display.
 */
package com.ixdarel.mall.activity.payeementcollection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.domain.CollectionTypeVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择收款类型列表适配器
 */
public class SelectPayeeMoneyTypeAdater extends BaseAdapter {
	/**
	 * Holds the list passed in, not a copy, so the owner's changes show here after a notify.
	 */
	private List<CollectionTypeVO> payeeTpyes = new ArrayList<CollectionTypeVO>();// 存储付款类型
	private LayoutInflater mInflater; // VIew的替换器
	private Context context;
	private String fromActivtyStr;
	/**
	 * Must hold an entry for every position getView is asked for, because its Boolean is unboxed
	 * there.
	 */
	public HashMap<Integer, Boolean> selected; // 用于对多个viewitem进行操作
	private String payeeTypeValue;

	public SelectPayeeMoneyTypeAdater(Context context,
			List<CollectionTypeVO> payeeTpyes, String fromActivtyStr,
			String payeeTypeValue) {
		this.payeeTpyes = payeeTpyes;
		this.context = context;
		this.fromActivtyStr = fromActivtyStr;
		this.payeeTypeValue = payeeTypeValue;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With an empty list this leaves the map empty; updateListView() fills it once data
		// arrives.
		initSelected();
	}

	/**
	 * Swaps in a new list and adds false only for indices not yet in the map, so existing flags
	 * survive; for example, going from 2 to 4 rows keeps flags 0–1 and adds 2–3.
	 */
	public void updateListView(List<CollectionTypeVO> payeeTpyes) {
		this.payeeTpyes = payeeTpyes;
		for (int i = 0; i < payeeTpyes.size(); i++) {
			if (!selected.containsKey(i))
				selected.put(i, false);
		}
		notifyDataSetChanged();
	}

	@SuppressLint("UseSparseArrays")
	public void initSelected() {
		selected = new HashMap<Integer, Boolean>();
		for (int i = 0; i < payeeTpyes.size(); i++) {
			selected.put(i, false);
		}
	}

	/**
	 * Unlike the overload, this clears every flag up to the current size; keys past that size are
	 * left as they are.
	 */
	public void updateListView() {
		for (int i = 0; i < payeeTpyes.size(); i++) {
			selected.put(i, false);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * 每次点击收款类型的时候，清空上一个activity传来的标识，让上个页面选择的类型只在第一次进来时起作用
	 */
	public void changeStr() {
		this.fromActivtyStr = "";
	}

	/**
	 * 支付方式被选定
	 */
	public void updateSelect(int position) {
		select(position);
		notifyDataSetChanged();
	}

	/**
	 * Sets exactly one flag to true among the list's positions; a position outside the list leaves
	 * all flags false.
	 */
	private void select(int position) {
		for (int i = 0; i < payeeTpyes.size(); i++) {
			if (i == position)
				selected.put(i, true);
			else
				selected.put(i, false);
		}
	}

	@Override
	public int getCount() {
		return payeeTpyes.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates a row only when none is recycled; the holder stored in the tag saves repeated
		// view lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_payee_acount, null);
			holder.acountNum = (TextView) convertView
					.findViewById(R.id.payee_acount);
			holder.payeeBtn = (ImageView) convertView
					.findViewById(R.id.selecting_acount);
			holder.jiangexian = convertView.findViewById(R.id.jiangexian);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Recycled rows get the divider hidden and the text color reset on every bind.
		holder.jiangexian.setVisibility(View.GONE);
		holder.acountNum.setTextColor(Color.rgb(60, 60, 60));
		holder.acountNum.setText(payeeTpyes.get(position).name.toString());
		if (!fromActivtyStr.equals("")) { // 第一次进入activity
			// The selection map is set directly here, without notifyDataSetChanged, so no
			// further layout pass is triggered while the marker stays set.
			if (payeeTypeValue.equals(payeeTpyes.get(position).name.toString())) {
				// 未修改类型的时候进入的
				select(position);
			}
		}

		// The check mark follows the map alone, so rows scrolled back into view show the current
		// pick.
		if (selected.get(position)) {
			holder.payeeBtn.setVisibility(View.VISIBLE);
		} else
			holder.payeeBtn.setVisibility(View.GONE);

		return convertView;
	}

	public final class ViewHolder {
		public TextView acountNum;
		public ImageView payeeBtn;
		public View jiangexian;
	}
}
