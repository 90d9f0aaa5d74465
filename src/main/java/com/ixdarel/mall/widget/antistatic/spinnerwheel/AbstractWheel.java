/*
 * Base for wheel views, holding the adapter, the selected index and three listener lists.
 * Subclasses draw and scroll, and call the protected notify methods when scrolling starts or ends
 * or an item is tapped. Listeners are called in the order they were added, and a listener added
 * twice is called twice.
 */
package com.ixdarel.mall.widget.antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixdarel.mall.widget.antistatic.spinnerwheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮控件的公共部分: 数据适配器、当前项和三类监听. 具体的绘制和滚动由子类实现,
 * 子类在滚动开始、结束和点击时调用对应的 notify 方法.
 */
public abstract class AbstractWheel extends View {

	private WheelViewAdapter mViewAdapter;
	private int mCurrentItem;
	private List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();
	private List<OnWheelClickedListener> mClickingListeners = new ArrayList<OnWheelClickedListener>();

	public AbstractWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WheelViewAdapter getViewAdapter() {
		return mViewAdapter;
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		mViewAdapter = viewAdapter;
		// Replacing the adapter resets the index to 0 without calling the changing listeners.
		mCurrentItem = 0;
		invalidate();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/** 超出数据范围的值被忽略 */
	public void setCurrentItem(int index) {
		// Ignored cases are no adapter, an index outside 0 to count - 1, or the index already
		// current. Only a real change reaches the listeners, with the old and new values.
		if (mViewAdapter == null || index < 0 || index >= mViewAdapter.getItemsCount() || index == mCurrentItem) {
			return;
		}
		int old = mCurrentItem;
		mCurrentItem = index;
		for (OnWheelChangedListener listener : mChangingListeners) {
			listener.onChanged(this, old, index);
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		mScrollingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		mClickingListeners.add(listener);
	}

	protected void notifyScrollingListenersAboutStart() {
		for (OnWheelScrollListener listener : mScrollingListeners) {
			listener.onScrollingStarted(this);
		}
	}

	protected void notifyScrollingListenersAboutEnd() {
		for (OnWheelScrollListener listener : mScrollingListeners) {
			listener.onScrollingFinished(this);
		}
	}

	protected void notifyClickListenersAboutClick(int item) {
		for (OnWheelClickedListener listener : mClickingListeners) {
			listener.onItemClicked(this, item);
		}
	}
}
