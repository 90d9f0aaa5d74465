/*
 * Declares the list-editing operations of an adapter: insert, append, remove by item or by index,
 * and replace.
 */
package com.plugin.frameworklib.adapter.case2;

/**
 * adapter 操作 类
 */
public interface ControlAdapter<M> {

	public void addItem(int position, M model);

	public void addItem(M model);

	public void removeItem(M model);

	public void removeItem(int position);

	public void setItem(int position, M model);

}
