/*
 * Adds no behaviour of its own. Each constructor passes straight to EditTextWithDel, so it shows
 * and handles the same clear icon.
 */
package com.ixdarel.mall.views.uview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 登录页的输入框, 带清除按钮, 同 EditTextWithDel.
 */
public class CustomEditText extends EditTextWithDel {

	public CustomEditText(Context context) {
		super(context);
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
