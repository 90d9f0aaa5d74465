/*
 * Binds a list of items to rows of one layout. getView fetches or recycles a row through
 * BaseAdapterHelper and passes it, with the item, to the subclass's convert. The adapter owns a
 * private copy of the data, and each mutator changes it and then calls notifyDataSetChanged.
 */
package com.plugin.frameworklib.adapter.case1;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一布局的通用Adapter：子类只需实现convert。
 * 数据保存在自己的列表中（构造时复制），增删后自动刷新。
 */
public abstract class QuickAdapter<T> extends BaseAdapter {

	protected final Context context;

	private final int layoutResId;

	private final List<T> data;

	public QuickAdapter(Context context, int layoutResId, List<T> data) {
		this.context = context;
		this.layoutResId = layoutResId;
		// Copying means later changes to the caller's list are not seen here. A null list starts
		// the adapter empty.
		this.data = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when earlier items are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, layoutResId, position);
		convert(helper, getItem(position));
		return helper.getView();
	}

	/**
	 * 把item的数据设置到helper的View上
	 */
	protected abstract void convert(BaseAdapterHelper helper, T item);

	public void addAll(List<T> elements) {
		// elements must not be null, since ArrayList.addAll throws on null.
		data.addAll(elements);
		notifyDataSetChanged();
	}

	public void remove(T element) {
		// Removes the first element that equals the argument. An absent element changes nothing
		// but still triggers a refresh.
		data.remove(element);
		notifyDataSetChanged();
	}

	public void clear() {
		data.clear();
		notifyDataSetChanged();
	}
}
