/*
 * Limits input to an amount with at most two decimals. It builds the text an edit would produce
 * and rejects the whole edit when that text fails the pattern.
 */
package com.ixdarel.mall.views.uview;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 金额输入框: 只能输入数字和一个小数点, 小数最多两位, 整数部分不以多个 0 开头.
 */
public class EditTextWithMoney extends EditText {

	public EditTextWithMoney(Context context) {
		super(context);
		init();
	}

	public EditTextWithMoney(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EditTextWithMoney(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		setFilters(new InputFilter[] { new MoneyFilter() });
	}

	private static class MoneyFilter implements InputFilter {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			// The result is the full text after the edit: the kept prefix, the inserted slice and
			// the kept suffix. Returning null accepts the edit. Returning "" replaces the edited
			// range with nothing, so rejected typing is dropped, for example a 3 typed into
			// "1.23". Deletions always go through.
			String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
					+ dest.subSequence(dend, dest.length());
			// 空、"12"、"12."、"12.3"、"12.34"、"0.5" 可以; ".5"、"00"、"1.234" 不行
			if (result.length() == 0 || result.matches("(0|[1-9]\\d*)(\\.\\d{0,2})?")) {
				return null;
			}
			return "";
		}
	}
}
