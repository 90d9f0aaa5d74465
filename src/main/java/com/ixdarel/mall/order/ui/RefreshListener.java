/*
 * Callback with one method that takes no arguments and returns nothing.
 */
package com.ixdarel.mall.order.ui;

public interface RefreshListener {
	void notifyRefresh();
}
