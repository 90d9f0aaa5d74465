/*
 * Count badge built on TextView. Its constructor applies a red rounded background, unless the
 * layout already set one. It also sets white bold 11sp centered text, a minimum width and side
 * padding, all scaled by screen density.
 */
package com.plugin.frameworklib.widget.titlebar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 数字角标：红色圆角底、白色粗体小字
 */
public class BadgeView extends TextView {

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// dp values are multiplied by density: at density 2 the corner radius is 18 px, the
		// minimum width 36 px and each side padding 10 px.
		float density = getResources().getDisplayMetrics().density;
		// A background set in the layout is kept.
		if (getBackground() == null) {
			GradientDrawable background = new GradientDrawable();
			background.setColor(Color.RED);
			background.setCornerRadius(9 * density);
			setBackgroundDrawable(background);
		}
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		setTypeface(Typeface.DEFAULT_BOLD);
		setGravity(Gravity.CENTER);
		setMinWidth((int) (18 * density));
		int padH = (int) (5 * density);
		setPadding(padH, 0, padH, 0);
	}

	/** 显示数字 */
	public void setBadgeCount(int count) {
		// Any int is shown as-is, including 0 and negative numbers. Nothing here hides or caps the
		// badge.
		setText(String.valueOf(count));
	}
}
