/* Stand-in for shizhefei ViewPagerIndicator: a tab strip wired to a ViewPager, written from this app's callers. */
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ColorBar;

/**
 * A horizontal LinearLayout of the adapter's tab views. The selected tab is setSelected(true)
 * and gets the ColorBar under it; a click on a tab selects its page.
 */
public class FixedIndicatorView extends LinearLayout implements Indicator {
	/** 0: tabs share the width equally; otherwise each tab keeps its own width. */
	private int splitMethod;
	private ColorBar scrollBar;
	private int currentItem;
	private OnItemSelectedListener listener;
	private final Paint paint = new Paint();

	public FixedIndicatorView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public FixedIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setSplitMethod(int splitMethod) {
		this.splitMethod = splitMethod;
	}

	@Override
	public void setScrollBar(ColorBar scrollBar) {
		this.scrollBar = scrollBar;
		invalidate();
	}

	@Override
	public void setAdapter(IndicatorViewPager.IndicatorPagerAdapter adapter) {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			View tab = adapter.getViewForTab(i, null, this);
			LayoutParams lp = splitMethod == 0
					? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
					: new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onItemSelected(position);
					}
				}
			});
			addView(tab, lp);
		}
		setCurrentItem(currentItem);
	}

	@Override
	public void setCurrentItem(int item) {
		currentItem = item;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == item);
		}
		invalidate();
	}

	@Override
	public void setOnItemSelectListener(OnItemSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The bar jumps straight to the selected tab; shizhefei's slides it along with the page
		// scroll.
		if (scrollBar != null && currentItem < getChildCount()) {
			View tab = getChildAt(currentItem);
			paint.setColor(scrollBar.getColor());
			canvas.drawRect(tab.getLeft(), getHeight() - scrollBar.getHeight(), tab.getRight(), getHeight(), paint);
		}
	}
}
