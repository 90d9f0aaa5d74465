/*
 * Adds no behaviour to CircleImageView; each constructor passes its arguments to the matching
 * super constructor.
 */
package com.ixdarel.mall.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ixdarel.mall.views.uview.CircleImageView;

/**
 * 圆形图片, 同 CircleImageView.
 */
public class CircularImage extends CircleImageView {

	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
