/*
 * A RelativeLayout that reports its own height to a registered listener once, right after the next
 * layout pass.
 */
package com.ixdarel.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class LayoutRelativeLayout extends RelativeLayout {
	
	public LayoutRelativeLayout(Context context) {
		super(context);
	}
	
	public LayoutRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public LayoutRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	 
	private onLayoutListener mlistenr;

	public interface onLayoutListener{
		void layout(int L);
	}
	public void setOnLayoutListener(onLayoutListener li){
		mlistenr = li;
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mlistenr != null) {
			mlistenr.layout(getHeight());
			// Clearing the listener makes the callback one-shot: later layouts report nothing
			// until setOnLayoutListener is called again.
			mlistenr = null;
		}
	}
}
