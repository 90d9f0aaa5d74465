/*
 * Adds nothing of its own: each of the three constructors hands its arguments straight to
 * FixGridView, so measuring and layout are inherited unchanged.
 */
package com.ixdarel.mall.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 同 FixGridView: 高度撑满全部内容.
 */
public class MyGridView extends FixGridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
