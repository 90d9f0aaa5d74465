/* Stand-in for shizhefei ViewPagerIndicator: a tab strip wired to a ViewPager, written from this app's callers. */
package com.shizhefei.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The support ViewPager under the name the layouts use.
 */
public class ViewPager extends android.support.v4.view.ViewPager {

	public ViewPager(Context context) {
		super(context);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
