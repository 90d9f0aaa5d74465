package com.ixdarel.mall.mycolletion.uview;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表行左滑后露出的菜单, 由 SwipeMenuCreator 往里添加菜单项.
 */
public class SwipeMenu {

	/**
	 * Items are shown left to right in the order they were added. getMenuItems() returns this same
	 * list.
	 */
	private List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}
}
