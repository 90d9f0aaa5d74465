/*
 * Supplies a layout id and a view type code for each position in lists that mix several item
 * layouts.
 */
package com.plugin.frameworklib.adapter.case1;

/**
 *  多种item的布局文件  
 */ 
public interface MultiItemTypeSupport<T>
{
	public abstract int getLayoutId(int position, T t);

	public abstract int getViewTypeCount();

	public abstract int getItemViewType(int postion, T t);
}
