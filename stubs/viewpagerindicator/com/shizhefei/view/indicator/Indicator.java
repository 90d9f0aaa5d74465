/* Stand-in for shizhefei ViewPagerIndicator: a tab strip wired to a ViewPager, written from this app's callers. */
package com.shizhefei.view.indicator;

import com.shizhefei.view.indicator.slidebar.ColorBar;

/**
 * A row of tabs, one per page; IndicatorViewPager keeps it in step with the pager.
 */
public interface Indicator {

	void setScrollBar(ColorBar scrollBar);

	void setAdapter(IndicatorViewPager.IndicatorPagerAdapter adapter);

	void setCurrentItem(int item);

	void setOnItemSelectListener(OnItemSelectedListener listener);

	interface OnItemSelectedListener {
		/**
		 * shizhefei's listener also gets the tab view and the previous position.
		 */
		void onItemSelected(int position);
	}
}
