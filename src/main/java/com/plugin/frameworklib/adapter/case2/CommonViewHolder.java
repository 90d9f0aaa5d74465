/*
 * Holds one inflated row for CommonAdapter. getViewHolder inflates a new row and tags it with a
 * fresh holder, or returns the holder found on a recycled row. getView then resolves each child
 * once per row through an id cache.
 */
package com.plugin.frameworklib.adapter.case2;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * CommonAdapter的View持有者：挂在convertView的tag上复用
 */
public class CommonViewHolder {

	private final SparseArray<View> mViews = new SparseArray<View>();

	private final View mConvertView;

	private CommonViewHolder(Context context, int layoutId, ViewGroup parent) {
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	public static CommonViewHolder getViewHolder(Context context, int layoutId, int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			return new CommonViewHolder(context, layoutId, parent);
		}
		// convertView must have been built by this class. On reuse the layoutId argument is not
		// consulted, so the rows must share one layout.
		return (CommonViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return mConvertView;
	}

	/** 按id取子View（缓存） */
	public View getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return view;
	}
}
