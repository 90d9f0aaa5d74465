/* Stand-in for shizhefei ViewPagerIndicator: a tab strip wired to a ViewPager, written from this app's callers. */
package com.shizhefei.view.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wires an Indicator to a ViewPager: one adapter gives both the tab views and the pages;
 * a page change moves the tab, a tab click moves the page.
 */
public class IndicatorViewPager {
	private final Indicator indicator;
	private final ViewPager viewPager;
	private OnPageScrollStateChangedListener onPageScrollStateChangedListener;

	public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
		this.indicator = indicator;
		this.viewPager = viewPager;
		indicator.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
			@Override
			public void onItemSelected(int position) {
				IndicatorViewPager.this.viewPager.setCurrentItem(position, false);
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				IndicatorViewPager.this.indicator.setCurrentItem(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (onPageScrollStateChangedListener != null) {
					onPageScrollStateChangedListener.onPageScrollStateChange(state, IndicatorViewPager.this.viewPager.getCurrentItem());
				}
			}
		});
	}

	public void setAdapter(IndicatorPagerAdapter adapter) {
		viewPager.setAdapter(adapter.getPagerAdapter());
		indicator.setAdapter(adapter);
		indicator.setCurrentItem(viewPager.getCurrentItem());
	}

	public void setCurrentItem(int item, boolean anim) {
		viewPager.setCurrentItem(item, anim);
		indicator.setCurrentItem(item);
	}

	public int getCurrentItem() {
		return viewPager.getCurrentItem();
	}

	public void setOnPageScrollStateChangedListener(OnPageScrollStateChangedListener listener) {
		this.onPageScrollStateChangedListener = listener;
	}

	public interface OnPageScrollStateChangedListener {
		/** state is one of ViewPager.SCROLL_STATE_*. */
		void onPageScrollStateChange(int state, int currentItem);
	}

	public interface IndicatorPagerAdapter {
		int getCount();

		View getViewForTab(int position, View convertView, ViewGroup container);

		PagerAdapter getPagerAdapter();
	}

	/** Pages are views. */
	public static abstract class IndicatorViewPagerAdapter implements IndicatorPagerAdapter {
		private final PagerAdapter pagerAdapter = new PagerAdapter() {
			@Override
			public int getCount() {
				return IndicatorViewPagerAdapter.this.getCount();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// This stub always passes null for convertView and builds a fresh page view each
				// time, whereas the library's view adapter recycles removed pages and may pass an
				// old view back for reuse.
				View page = getViewForPage(position, null, container);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		};

		public abstract View getViewForPage(int position, View convertView, ViewGroup container);

		@Override
		public PagerAdapter getPagerAdapter() {
			return pagerAdapter;
		}
	}

	/** Pages are fragments. */
	public static abstract class IndicatorFragmentPagerAdapter implements IndicatorPagerAdapter {
		private final PagerAdapter pagerAdapter;

		public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
			pagerAdapter = new FragmentPagerAdapter(fragmentManager) {
				@Override
				public Fragment getItem(int position) {
					return getFragmentForPage(position);
				}

				@Override
				public int getCount() {
					return IndicatorFragmentPagerAdapter.this.getCount();
				}
			};
		}

		public abstract Fragment getFragmentForPage(int position);

		@Override
		public PagerAdapter getPagerAdapter() {
			return pagerAdapter;
		}
	}
}
