/*
 * Flattens sections into one list index space, where each section takes one header row followed by
 * its item rows. Subclasses supply counts, items and views by (section, position). locate converts
 * a flat position, and every position-based method here goes through it. Header rows report a null
 * item, id -1 and view type 0, and are disabled.
 */
package com.ixdarel.mall.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 分段列表适配器：每段先是一个段头行，后面是该段的各行。子类按(段, 段内位置)提供数据和视图，
 * 本类把它们映射成 ListView 的扁平位置。
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

	private static final int TYPE_HEADER = 0;
	private static final int TYPE_ITEM = 1;

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	@Override
	public final int getCount() {
		int count = 0;
		for (int s = 0; s < getSectionCount(); s++) {
			count += getCountForSection(s) + 1;
		}
		return count;
	}

	/**
	 * 返回 {段, 段内位置}，段头行的段内位置为 -1。
	 */
	private int[] locate(int position) {
		// Walks the sections on every call. Example: sections with 2 and 3 items cover flat rows
		// 0..2 and 3..6. For position 4, section 0's 3 rows are skipped, leaving 1, which is below
		// 4, so it returns {1, 0}. Position 3 returns {1, -1}, the header.
		for (int s = 0; s < getSectionCount(); s++) {
			int size = getCountForSection(s) + 1;
			if (position < size) {
				return new int[] { s, position - 1 };
			}
			position -= size;
		}
		// Reached when the position is at or beyond getCount.
		throw new IndexOutOfBoundsException();
	}

	@Override
	public final Object getItem(int position) {
		int[] p = locate(position);
		return p[1] < 0 ? null : getItem(p[0], p[1]);
	}

	@Override
	public final long getItemId(int position) {
		int[] p = locate(position);
		return p[1] < 0 ? -1 : getItemId(p[0], p[1]);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		int[] p = locate(position);
		if (p[1] < 0) {
			return getSectionHeaderView(p[0], convertView, parent);
		}
		return getItemView(p[0], p[1], convertView, parent);
	}

	@Override
	public int getViewTypeCount() {
		// Matches the two types from getItemViewType, so reused header views only come back to
		// getSectionHeaderView and item views only to getItemView.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return locate(position)[1] < 0 ? TYPE_HEADER : TYPE_ITEM;
	}

	@Override
	public boolean isEnabled(int position) {
		return locate(position)[1] >= 0;
	}
}
