/*
 * Vertical index strip that splits its padded height into equal slots, one per letter. onDraw
 * paints each letter centred in its slot and highlights the chosen one. onTouchEvent turns the
 * touch Y into a slot index; when that index changes, onLetter reports the letter to the listener
 * and, if an attached ListView has a SectionIndexer adapter, scrolls the list there. The choice is
 * cleared when the finger lifts.
 */
package com.ixdarel.mall.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * 右侧字母索引条. 手指按住或滑过某个字母时回调该字母, 绑定了 ListView 时直接跳到对应分组.
 */
public class SideBar extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	/**
	 * Letters shown from top to bottom; 27 entries by default.
	 */
	private String[] b = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
			"P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	/**
	 * Index of the highlighted letter, -1 for none.
	 */
	private int choose = -1;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnTouchingLetterChangedListener listener;
	private ListView listView;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 替换显示的字母 */
	public void setB(String[] letters) {
		b = letters == null ? new String[0] : letters;
		choose = -1;
		invalidate();
	}

	/** 触摸字母时按适配器的 SectionIndexer 跳转 */
	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (b.length == 0) {
			return;
		}
		int width = getWidth();
		float itemHeight = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / b.length;
		// The text size is 80% of a slot but at most 14 sp: a 540 px strip with 27 letters gives
		// 20 px slots and 16 px text.
		paint.setTextSize(Math.min(itemHeight * 0.8f, 14 * getResources().getDisplayMetrics().scaledDensity));
		Paint.FontMetrics fm = paint.getFontMetrics();
		for (int i = 0; i < b.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
			paint.setFakeBoldText(i == choose);
			float x = (width - paint.measureText(b[i])) / 2;
			// ascent is negative, so this places the baseline where the text's ascent and descent
			// are centred in the slot.
			float y = getPaddingTop() + itemHeight * i + (itemHeight - fm.ascent - fm.descent) / 2;
			canvas.drawText(b[i], x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (b.length == 0) {
			return false;
		}
		int action = event.getAction();
		float itemHeight = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / b.length;
		// Touches above or below the letters give an index out of range, which is ignored below,
		// so the last letter stays chosen.
		int index = (int) ((event.getY() - getPaddingTop()) / itemHeight);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			setBackgroundColor(Color.TRANSPARENT);
			invalidate();
			return true;
		}
		if (action == MotionEvent.ACTION_DOWN) {
			// A translucent dark background shows while the finger is down.
			setBackgroundColor(0x22000000);
		}
		if (index != choose && index >= 0 && index < b.length) {
			choose = index;
			onLetter(b[index]);
			invalidate();
		}
		return true;
	}

	private void onLetter(String letter) {
		if (listener != null) {
			listener.onTouchingLetterChanged(letter);
		}
		if (listView != null && letter.length() > 0) {
			ListAdapter adapter = listView.getAdapter();
			if (adapter instanceof SectionIndexer) {
				// The letter's char value is passed as the section, e.g. 'A' as 65, so the adapter
				// must index its sections by character code.
				int position = ((SectionIndexer) adapter).getPositionForSection(letter.charAt(0));
				if (position != -1) {
					listView.setSelection(position);
				}
			}
		}
	}
}
