/*
 * Backs a BaseAdapter with a list that the caller owns, binding each row through a
 * CommonViewHolder built from the position and convertView. getView gets the holder, calls convert
 * with the item, then calls setListener, and returns the holder's view. The add and remove methods
 * change the shared list in place and call notifyDataSetChanged so the attached view redraws.
 */
package com.plugin.frameworklib.adapter.case2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**  
 *  adapter中添加操作数据内容的方法 
 */
public abstract class CommonAdapter<T> extends BaseAdapter implements ControlAdapter<T> {
	protected Context mContext;
	protected LayoutInflater mInflater;
	/**
	 * This stores the caller's reference without copying it, so outside changes show after the
	 * next refresh.
	 */
	protected List<T> mDatas;
	protected int mItemLayoutId;
	protected View.OnClickListener mListener;

	public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
		this(context, mDatas, itemLayoutId, null);
	}

	public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId, View.OnClickListener listener) {
		mContext = context;
		if (mInflater == null)
			mInflater = LayoutInflater.from(mContext);
		this.mDatas = mDatas;
		mItemLayoutId = itemLayoutId;
		this.mListener = listener;
	}

	@Override
	public int getCount() {
		// A null list counts as empty instead of failing.
		return (mDatas == null) ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return (mDatas == null) ? null : mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return (mDatas == null) ? null : position;
	}

	@Override
	public void addItem(int positon, T model) {
		// positon must be in the range 0 to size, inclusive. Standard lists throw
		// IndexOutOfBoundsException outside that range.
		mDatas.add(positon, model);
		notifyDataSetChanged();
	}

	@Override
	public void addItem(T model) {
		mDatas.add(model);
		notifyDataSetChanged();
	}

	@Override
	public void removeItem(T model) {
	}

	@Override
	public void removeItem(int position) {
		// This uses List.remove(int), which removes by index, not by value.
		mDatas.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public void setItem(int position, T model) {
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommonViewHolder viewHolder = CommonViewHolder.getViewHolder(mContext, mItemLayoutId, position, convertView, parent);
		convert(viewHolder, getItem(position));
		// setListener runs after convert, so any listeners it attaches see views that already hold
		// this item's data.
		setListener(viewHolder);
		return viewHolder.getConvertView();
	}

	/**
	 * 供他人调用 并设置adpter内容方法
	 * 
	 * @param holder
	 * @param item
	 */
	protected abstract void convert(CommonViewHolder holder, T item);

	/**
	 * 监听类的初始化
	 * 
	 * @param holder
	 */
	protected abstract void setListener(CommonViewHolder holder);
}
