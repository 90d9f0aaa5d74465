/*
 * A single-line TextView that scrolls its text as a marquee, which TextView only animates while
 * the view counts as focused.
 */
package com.ixdarel.mall.views.uview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixdarel.mall.R;

public class MarqueeText extends TextView {

	private int marqueeStatus;
	private Context context;

	public MarqueeText(Context con) {
		super(con);
		this.context = con;
	}

	public MarqueeText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(attrs);
	}

	public MarqueeText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * 初始化自定义属性
	 * 
	 * @param attrs
	 */
	private void init(AttributeSet attrs) {
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.MarqueeTextView);
		int size = mTypedArray.getIndexCount();
		for (int i = 0; i < size; i++) {
			int attr = mTypedArray.getIndex(i);
			// Only styleable index 0 is handled; its default value 0 starts the marquee during
			// construction.
			switch (attr) {
			case 0:
				marqueeStatus = mTypedArray.getInteger(0, 0);
				if (marqueeStatus == 0)
					startMarquee();
				break;
			default:
				break;
			}
		}
		mTypedArray.recycle();
	}

	public void startMarquee() {
		this.invalidate();
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		setClickable(true);
		setSingleLine(true); // 设置单行显示
		setEllipsize(TextUtils.TruncateAt.MARQUEE); // 跑马灯效果
	}

	@Override
	public boolean isFocused() {
		return true;
	}

	/**
	 * Without a call to super, TextView's own focus-change handling is skipped.
	 */
	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
	}
}
