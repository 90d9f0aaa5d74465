/*
 * Only forwards both constructors to SwipeLayout, inheriting its single delete button and its
 * click handling.
 */
package com.ixdarel.mall.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 收藏列表用的左滑删除 ListView, 行为同 SwipeLayout.
 */
public class SwipeLayoutColl extends SwipeLayout {

	public SwipeLayoutColl(Context context) {
		super(context);
	}

	public SwipeLayoutColl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
