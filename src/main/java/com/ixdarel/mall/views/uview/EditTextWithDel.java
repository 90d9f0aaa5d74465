/*
 * Shows a clear icon as the right compound drawable only while the field has focus and holds text,
 * and empties the field when a touch lifts over that icon. updateDelIcon recomputes the icon after
 * every text change, after every focus change and once during construction. The other three
 * compound drawables are kept as they are.
 */
package com.ixdarel.mall.views.uview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.ixdarel.mall.R;

/**
 * 带清除按钮的输入框: 有内容且获得焦点时右侧显示清除图标, 点图标清空.
 */
public class EditTextWithDel extends EditText {

	private Drawable mDelDrawable;

	public EditTextWithDel(Context context) {
		super(context);
		init();
	}

	public EditTextWithDel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EditTextWithDel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mDelDrawable = getResources().getDrawable(R.drawable.clear_button_selector);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateDelIcon();
			}
		});
		updateDelIcon();
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateDelIcon();
	}

	private void updateDelIcon() {
		Drawable[] ds = getCompoundDrawables();
		Drawable right = isFocused() && length() > 0 ? mDelDrawable : null;
		if (right != null) {
			// setCompoundDrawables needs explicit bounds. These intrinsic bounds are also what
			// onTouchEvent uses to locate the icon.
			right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
		}
		setCompoundDrawables(ds[0], ds[1], right, ds[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The identity check means a tap only clears the field while the icon is actually shown.
		// The hit area runs from the icon's left edge to the right edge of the view, including the
		// right padding.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == mDelDrawable) {
			int iconLeft = getWidth() - getPaddingRight() - mDelDrawable.getBounds().width();
			if (event.getX() >= iconLeft) {
				setText("");
			}
		}
		// The event still goes to EditText, so focus and cursor handling continue.
		return super.onTouchEvent(event);
	}
}
