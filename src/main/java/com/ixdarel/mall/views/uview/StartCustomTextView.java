/*
 * Wraps text set through setMText by inserting a newline wherever the next character would exceed
 * the content width, measuring character by character with the view's own paint. mText keeps the
 * unwrapped text so it can be wrapped again. setMText wraps at once if the view already has a
 * width, and onSizeChanged wraps again after the width changes.
 */
package com.ixdarel.mall.views.uview;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 按字符折行的 TextView: 用 setMText 设置的文字逐字排满每一行, 中英文混排时不会因英文单词或标点提前换行.
 */
public class StartCustomTextView extends TextView {

	private String mText = "";

	public StartCustomTextView(Context context) {
		super(context);
	}

	public StartCustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StartCustomTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setMText(String text) {
		mText = text == null ? "" : text;
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		// Before the first layout the width is 0 or less, so the raw text is shown until
		// onSizeChanged wraps it.
		setText(width > 0 ? split(mText, width) : mText);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		final int width = w - getPaddingLeft() - getPaddingRight();
		if (w != oldw && width > 0 && mText.length() > 0) {
			// 宽度确定后重新折行, 不在布局过程中改文字
			post(new Runnable() {
				@Override
				public void run() {
					setText(split(mText, width));
				}
			});
		}
	}

	/** 在放不下的位置插入换行 */
	private String split(String text, int width) {
		TextPaint paint = getPaint();
		StringBuilder sb = new StringBuilder();
		// Carriage returns are dropped. The limit of -1 keeps trailing empty strings, so blank
		// lines and a final newline survive.
		String[] lines = text.replace("\r", "").split("\n", -1);
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i];
			if (paint.measureText(line) <= width) {
				sb.append(line);
			} else {
				float lineWidth = 0;
				for (int j = 0; j < line.length(); j++) {
					char c = line.charAt(j);
					lineWidth += paint.measureText(String.valueOf(c));
					// When c overflows, a newline goes before it and c starts the new line's
					// width. Example: with width 100 and characters 30 wide, the fourth character
					// reaches 120 and starts a new line at 30.
					if (lineWidth > width) {
						sb.append('\n');
						lineWidth = paint.measureText(String.valueOf(c));
					}
					sb.append(c);
				}
			}
			if (i < lines.length - 1) {
				sb.append('\n');
			}
		}
		return sb.toString();
	}
}
