/*
 * Formats input as it is typed into space-separated digit groups: groups of four for bank cards,
 * or 3-4-4 for mobile numbers. It also shows a clear icon at the right edge. The TextWatcher built
 * in init shares state across its three callbacks. beforeTextChanged records the old length and
 * space count, onTextChanged copies the new text into buffer and decides whether to reformat by
 * setting isChanged, and afterTextChanged rebuilds the spacing, writes it back and restores the
 * cursor. Three optional listeners are notified from the matching callbacks.
 */
package com.ixdarel.mall.views.uview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.ixdarel.mall.R;
import com.ixdarel.mall.event.SimpleEvent;

@SuppressLint("HandlerLeak")
public class EditTextBankNum extends EditText {
	private Context context;
	private int onTextLength = 0;
	private int beforeTextLength = 0;
	/**
	 * Number of spaces in the text before the current edit, compared with the spaces after
	 * regrouping to shift the cursor.
	 */
	private int konggeNumberB = 0;
	private StringBuffer buffer = new StringBuffer();
	/**
	 * True when the next afterTextChanged must regroup; it is still true during that pass's own
	 * setText, so the nested watcher callbacks see it and stand down.
	 */
	private boolean isChanged;
	private int location = 0;
	private char[] tempChar;
	private int viewType;
	public static final int TYPE_BANK_CARD = 0;
	public static final int TYPE_MOBILE_PHONE = 1;
	private int clearBtnVisibility;
	private Drawable imgAble;

	public EditTextBankNum(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * android布局文件创建时使用此构造函数
	 * 
	 * @param context
	 * @param attrs
	 */
	public EditTextBankNum(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(attrs);
	}

	public EditTextBankNum(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init(attrs);
	}

	/**
	 * 初始化自定义属性
	 * 
	 * @param attrs
	 */
	private void init(AttributeSet attrs) {
		TypedArray mTypeArray = context.obtainStyledAttributes(attrs,
				R.styleable.EditTextBankNum);
		// Attribute index 0 picks TYPE_BANK_CARD or TYPE_MOBILE_PHONE, and index 1 the clear
		// button mode, where the default 0 shows it.
		this.viewType = mTypeArray.getInteger(0, 0);
		this.clearBtnVisibility = mTypeArray.getInteger(1, 0);
		mTypeArray.recycle();
		imgAble = context.getResources().getDrawable(
				R.drawable.clear_button_selector);
		this.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				onTextLength = s.length();
				// buffer was emptied in beforeTextChanged, so after this append it holds exactly
				// the new text.
				buffer.append(s.toString());
				if (mTextChangedFinishedListener != null)
					mTextChangedFinishedListener.onTextChangedFinishedListener(s
							.toString());
				// Edits that keep the length, and inputs of up to 3 characters (bank) or 2
				// (phone), stay as typed. A true isChanged here means the change came from the
				// watcher's own setText, so the flag is consumed and nothing is regrouped again.
				if (viewType == TYPE_BANK_CARD) {
					if (onTextLength == beforeTextLength || onTextLength <= 3
							|| isChanged) {
						isChanged = false;
						return;
					}
				} else if (viewType == TYPE_MOBILE_PHONE) {
					if (onTextLength == beforeTextLength || onTextLength <= 2
							|| isChanged) {
						isChanged = false;
						return;
					}
				}
				isChanged = true;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				beforeTextLength = s.length();
				if (buffer.length() > 0) {
					buffer.delete(0, buffer.length());
				}
				konggeNumberB = 0;
				for (int i = 0; i < s.length(); i++) {
					if (s.charAt(i) == ' ')
						konggeNumberB++;
				}
				if (mBeforeTextChangedFinishedListener != null)
					mBeforeTextChangedFinishedListener
							.onBeforeTextChangedFinishedListener(s.toString());
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (isChanged) {
					location = getSelectionEnd();
					int index = 0;
					// Spaces are stripped first so grouping is rebuilt from the bare digits,
					// whatever the user inserted or deleted.
					while (index < buffer.length()) {
						if (buffer.charAt(index) == ' ') {
							buffer.deleteCharAt(index);
						} else {
							index++;
						}
					}
					index = 0;
					int konggeNumberC = 0;
					while (index < buffer.length()) {
						if (viewType == TYPE_BANK_CARD) {
							// Each inserted space shifts the rest right, so testing index % 5 == 4
							// on the growing buffer spaces every four digits: "123456789" gets a
							// space at index 4, giving "1234 56789", then at 9, giving "1234 5678
							// 9".
							if ((index % 5 == 4)) {
								buffer.insert(index, ' ');
								konggeNumberC++;
							}
						} else if (viewType == TYPE_MOBILE_PHONE) {
							// Index 8 is checked after the first insert: "12345678901" becomes
							// "123 45678901", then "123 4567 8901".
							if (index == 3) {
								buffer.insert(index, ' ');
								konggeNumberC++;
							}
							if (index == 8) {
								buffer.insert(index, ' ');
								konggeNumberC++;
							}
						}
						index++;
					}
					// When regrouping adds spaces, the cursor moves right by that many to stay
					// after the same digit; the clamp below keeps it inside the new text.
					if (konggeNumberC > konggeNumberB) {
						location += (konggeNumberC - konggeNumberB);
					}
					tempChar = new char[buffer.length()];
					buffer.getChars(0, buffer.length(), tempChar, 0);
					String str = buffer.toString();
					if (location > str.length()) {
						location = str.length();
					} else if (location < 0) {
						location = 0;
					}
					// setText runs the watcher again while isChanged is still true, which makes
					// that nested pass skip regrouping.
					setText(str);
					Editable etable = getText();
					try {
						Selection.setSelection(etable, location);
					} catch (Exception e) {
						e.printStackTrace();
					}
					isChanged = false;
				}
				// Runs on every afterTextChanged, including the nested one from setText, so a
				// regrouping edit notifies twice.
				if (mAfterTextChangedFinishedListener != null) {
					SimpleEvent event = new SimpleEvent(SimpleEvent.UPDATE_VIEW);
					mAfterTextChangedFinishedListener
							.onAfterTextChangedFinishedListener(event);
				}

				setDrawable();
			}

		});

		/**
		 * 设置清除图标
		 */
		setDrawable();
	}

	/**
	 * In clear button mode 0 the icon sits on the right only while there is text; other modes
	 * leave the compound drawables untouched.
	 */
	private void setDrawable() {
		if (clearBtnVisibility == 0) {
			if (length() < 1)
				setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			else
				setCompoundDrawablesWithIntrinsicBounds(null, null, imgAble,
						null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (clearBtnVisibility == 0) {
			// On release, the raw touch point is tested against the rightmost 50 pixels of the
			// global visible rectangle, and a hit empties the text; EditText still receives the
			// event either way.
			if (imgAble != null && event.getAction() == MotionEvent.ACTION_UP) {
				int eventX = (int) event.getRawX();
				int eventY = (int) event.getRawY();
				Rect rect = new Rect();
				getGlobalVisibleRect(rect);
				rect.left = rect.right - 50;
				if (rect.contains(eventX, eventY))
					setText("");
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	public interface TextChangedFinishedListener {
		public void onTextChangedFinishedListener(Object msg);
	}

	public interface BeforeTextChangedFinishedListener {
		public void onBeforeTextChangedFinishedListener(Object msg);
	}

	public interface AfterTextChangedFinishedListener {
		public void onAfterTextChangedFinishedListener(SimpleEvent event);
	}

	public TextChangedFinishedListener mTextChangedFinishedListener;

	public void setTextChangedFinishedListener(
			TextChangedFinishedListener mTextChangedFinishedListener) {
		this.mTextChangedFinishedListener = mTextChangedFinishedListener;
	}

	public BeforeTextChangedFinishedListener mBeforeTextChangedFinishedListener;

	public void setBeforeTextChangedFinishedListener(
			BeforeTextChangedFinishedListener mBeforeTextChangedFinishedListener) {
		this.mBeforeTextChangedFinishedListener = mBeforeTextChangedFinishedListener;
	}

	public AfterTextChangedFinishedListener mAfterTextChangedFinishedListener;

	public void setAfterTextChangedFinishedListener(
			AfterTextChangedFinishedListener mAfterTextChangedFinishedListener) {
		this.mAfterTextChangedFinishedListener = mAfterTextChangedFinishedListener;
	}
}
