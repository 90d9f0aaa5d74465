/* Stand-in for shizhefei ViewPagerIndicator: a tab strip wired to a ViewPager, written from this app's callers. */
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;

/**
 * A bar of one colour and height (px) drawn under the selected tab.
 */
public class ColorBar {
	private final int color;
	private final int height;

	public ColorBar(Context context, int color, int height) {
		this.color = color;
		this.height = height;
	}

	public int getColor() {
		return color;
	}

	public int getHeight() {
		return height;
	}
}
