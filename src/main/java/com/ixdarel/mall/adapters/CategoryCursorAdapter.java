/*
 * Draws a column of blank rows beside the first-level category list, painting the row at selection
 * white and the rest transparent. count and selection come from the constructor. setSelection only
 * stores the new index, so the caller must trigger a redraw for the highlight to move.
 */
package com.ixdarel.mall.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixdarel.mall.R;

/**
 * 一级分类旁的游标列：行数、行高与一级分类列表相同，只有选中行显示为高亮块。
 */
public class CategoryCursorAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private int count;
	private int selection;

	public CategoryCursorAdapter(Context context, int count, int selection) {
		inflater = LayoutInflater.from(context);
		this.count = count;
		this.selection = selection;
	}

	public int getSelection() {
		return selection;
	}

	public void setSelection(int selection) {
		this.selection = selection;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// 借用一级分类的行布局，保证行高一致；内容不显示
			convertView = inflater.inflate(R.layout.category_fragment_listitem, null);
			convertView.findViewById(R.id.img).setVisibility(View.INVISIBLE);
			convertView.findViewById(R.id.name).setVisibility(View.INVISIBLE);
			convertView.findViewById(R.id.detail).setVisibility(View.INVISIBLE);
		}
		// Set on every bind, not just at inflation, because a reused row may be the one that was
		// highlighted.
		convertView.setBackgroundResource(position == selection ? R.color.white : R.color.transparent);
		return convertView;
	}
}
