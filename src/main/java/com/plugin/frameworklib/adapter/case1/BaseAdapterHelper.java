/*
 * Wraps one inflated list row. The constructor inflates the layout and stores the helper as the
 * row's tag. get() either builds a new helper or takes the one from a recycled row's tag and
 * updates its position. The setters find children through a per-row id cache and return this, so
 * calls can be chained.
 */
package com.plugin.frameworklib.adapter.case1;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 列表项的View持有者：缓存子View，并提供常用的设置方法
 */
public class BaseAdapterHelper {

	/**
	 * Cache of child views by id. It belongs to one row view, so entries stay valid when the row
	 * is recycled for another position.
	 */
	private final SparseArray<View> views = new SparseArray<View>();

	private final View convertView;

	int position;

	private BaseAdapterHelper(Context context, ViewGroup parent, int layoutId, int position) {
		this.position = position;
		// attachToRoot is false so the parent's layout params are applied while the list itself
		// attaches the row.
		this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// The tag is how get() finds this helper again when the row is reused.
		this.convertView.setTag(this);
	}

	/**
	 * 复用convertView上的helper，没有时新建
	 */
	static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		if (convertView == null) {
			return new BaseAdapterHelper(context, parent, layoutId, position);
		}
		// convertView must have been created by this class, else the cast fails or the tag is
		// null. layoutId is ignored on reuse, so all rows passed through here must share one
		// layout.
		BaseAdapterHelper helper = (BaseAdapterHelper) convertView.getTag();
		helper.position = position;
		return helper;
	}

	/** 整个列表项的View */
	public View getView() {
		return convertView;
	}

	/** 按id取子View（缓存） */
	public View getView(int viewId) {
		View view = views.get(viewId);
		// A missing id stays null and is looked up again on the next call, since a null entry
		// reads as absent.
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		return view;
	}

	/** 当前绑定的数据位置 */
	public int getPosition() {
		return position;
	}

	public BaseAdapterHelper setText(int viewId, CharSequence text) {
		((TextView) getView(viewId)).setText(text);
		return this;
	}

	public BaseAdapterHelper setImageResource(int viewId, int resId) {
		((ImageView) getView(viewId)).setImageResource(resId);
		return this;
	}

	public BaseAdapterHelper setImageBitmap(int viewId, Bitmap bitmap) {
		((ImageView) getView(viewId)).setImageBitmap(bitmap);
		return this;
	}

	public BaseAdapterHelper setBackgroundRes(int viewId, int backgroundRes) {
		getView(viewId).setBackgroundResource(backgroundRes);
		return this;
	}

	/**
	 * 透明度，0（全透明）到255（不透明）
	 */
	public BaseAdapterHelper setAlpha(int viewId, int alpha) {
		// Float division maps 0..255 onto 0..1, so 128 gives about 0.502. Integer division would
		// give 0.
		getView(viewId).setAlpha(alpha / 255f);
		return this;
	}

	/** true为VISIBLE，false为GONE */
	public BaseAdapterHelper setVisible(int viewId, boolean visible) {
		// GONE also frees the view's layout space, unlike INVISIBLE.
		getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	public BaseAdapterHelper setOnClickListener(int viewId, View.OnClickListener listener) {
		getView(viewId).setOnClickListener(listener);
		return this;
	}

	public BaseAdapterHelper setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
		getView(viewId).setOnLongClickListener(listener);
		return this;
	}
}
