/*
 * Shows price or star filter options from HotelPicreStarVO values as a single-choice grid of text
 * cells. No cell is highlighted until updateSelect sets an index and triggers a redraw.
 */
package com.ixdarel.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdarel.mall.R;
import com.ixdarel.mall.domain.HotelPicreStarVO;

import java.util.List;

/**
 * 酒店价格/星级筛选宫格，单选，选中项高亮。
 */
public class HotelPriceStarGradviewAdapter extends BaseAdapter {
	private Context context;
	private List<HotelPicreStarVO> list;
	/**
	 * -1 leaves every cell unhighlighted; an index outside the list also matches no cell.
	 */
	private int selected = -1;

	public HotelPriceStarGradviewAdapter(Context context, List<HotelPicreStarVO> list) {
		this.context = context;
		this.list = list;
	}

	/** 选中第 position 项并刷新 */
	public void updateSelect(int position) {
		selected = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.jd_sku_choose_item_text, null));
		tv.setText(list.get(position).getValue());
		// Compares by position, so if the list changes order the highlight follows the index, not
		// the VO.
		boolean choosed = position == selected;
		tv.setTextColor(context.getResources().getColor(choosed ? R.color.skuText_choosed : R.color.skuText_unchoosed));
		tv.setBackgroundResource(choosed ? R.drawable.shape_jd_sku_bg_choosed : R.drawable.shape_jd_sku_bg_unchoosed);
		return tv;
	}
}
