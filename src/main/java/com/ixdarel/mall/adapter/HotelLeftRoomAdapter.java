/*
 * Shows the bookable room counts as a single-choice grid of text cells and highlights the cell
 * whose index equals selected. The constructor preselects the first entry whose "room" text equals
 * current, and updateSelect moves the highlight.
 */
package com.ixdarel.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdarel.mall.R;

import java.util.List;
import java.util.Map;

/**
 * 预订房间数宫格(每项 map 的 "room" 为显示文字，如 "2间")，单选，选中项高亮。
 */
public class HotelLeftRoomAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, String>> roomList;
	/**
	 * -1 means no cell is highlighted, which remains so when no entry matches current.
	 */
	private int selected = -1;

	/** current 为当前已选的房间数文字，相同的项初始为选中 */
	public HotelLeftRoomAdapter(Context context, List<Map<String, String>> roomList, String current) {
		this.context = context;
		this.roomList = roomList;
		for (int i = 0; i < roomList.size(); i++) {
			// Example: current "2间" with entries "1间", "2间" and "3间" selects index 1.
			if (roomList.get(i).get("room").equals(current)) {
				selected = i;
				break;
			}
		}
	}

	/** 选中第 position 项并刷新 */
	public void updateSelect(int position) {
		selected = position;
		// Redraws every cell, so the old highlight clears as the new one appears.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return roomList.size();
	}

	@Override
	public Object getItem(int position) {
		return roomList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reused views are cast straight to TextView, so the item layout's root must be a
		// TextView.
		TextView tv = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.jd_sku_choose_item_text, null));
		tv.setText(roomList.get(position).get("room"));
		boolean choosed = position == selected;
		tv.setTextColor(context.getResources().getColor(choosed ? R.color.skuText_choosed : R.color.skuText_unchoosed));
		tv.setBackgroundResource(choosed ? R.drawable.shape_jd_sku_bg_choosed : R.drawable.shape_jd_sku_bg_unchoosed);
		return tv;
	}
}
