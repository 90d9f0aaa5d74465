package com.ixdarel.mall.third.slidingmenu.lib.app;

import android.view.View;
import android.view.ViewGroup;

import com.ixdarel.mall.third.slidingmenu.lib.SlidingMenu;

/**
 * Contract for an activity hosting a SlidingMenu. The behind view comes from a View, a View with
 * LayoutParams, or a layout ID, and the show and toggle calls switch between menu and content.
 */
public interface SlidingActivityBase {
	
	/**
	 * @param view The View to add
	 * @param layoutParams LayoutParams for the view
	 */
	void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);

	/**
	 * @param view The desired content to display.
	 */
	void setBehindContentView(View view);

	/**
	 * @param layoutResID Resource ID to be inflated.
	 */
	void setBehindContentView(int layoutResID);

	/**
	 * @return The SlidingMenu for configuring
	 */
	SlidingMenu getSlidingMenu();

	/**
	 * Close the SlidingMenu and show content
	 */
	void showContent();

	/**
	 * Open the SlidingMenu and show the menu
	 */
	void showMenu();

	/**
	 * Open the SlidingMenu and show the secondary (right) menu
	 */
	void showSecondaryMenu();

	/**
	 * Toggle the SlidingMenu. If it is open, it will be closed, and vice versa.
	 */
	void toggle();

	/**
	 * @param b whether the action bar slides along with the content.
	 */
	void setSlidingActionBarEnabled(boolean b);

}
