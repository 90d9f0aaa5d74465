/*
 * Measures with an AT_MOST height far taller than any screen, so the grid reports the full height
 * of all its rows.
 */
package com.ixdarel.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 高度撑满全部内容的 GridView, 放在 ScrollView 或 ListView 里时不再只显示一行.
 */
public class FixGridView extends GridView {

	public FixGridView(Context context) {
		super(context);
	}

	public FixGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FixGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 以最大可用高度测量, 得到全部行的高度
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
