/*
 * A TextView that tells a listener its new height whenever a size change leaves it taller than the
 * limit given with that listener. The check runs only in onSizeChanged, so a listener set after
 * layout fires on the next size change and not at once.
 */
package com.ixdarel.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 测量后高度超过设定值时回调的 TextView, 用于内容过多时换成可滚动的显示.
 */
public class ChangedTextView extends TextView {

	public interface GreaterMyheightListener {
		/** @param height 本控件测得的高度 */
		void greater(int height);
	}

	private GreaterMyheightListener mListener;
	private int mLimitHeight = -1;

	public ChangedTextView(Context context) {
		super(context);
	}

	public ChangedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChangedTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * @param listener 传 null 取消回调
	 * @param height   高度超过这个值(像素)时回调
	 */
	public void setGreaterMyheightListener(GreaterMyheightListener listener, int height) {
		// Set together. Example: with a limit of 300, a layout height of 420 posts greater(420),
		// and 280 posts nothing.
		mListener = listener;
		mLimitHeight = height;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mListener != null && h > mLimitHeight) {
			// Captured when the call is posted, so clearing the listener afterwards does not
			// cancel a call already pending.
			final GreaterMyheightListener listener = mListener;
			final int height = h;
			// 回调里会改布局, 放到本次布局之后执行
			post(new Runnable() {
				@Override
				public void run() {
					listener.greater(height);
				}
			});
		}
	}
}
