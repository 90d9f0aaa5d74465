/*
 * Draws a column of section labels beside a PinnedHeaderListView and turns touches on it into
 * jumps to those sections. setData supplies the list, the text of every row and the row index of
 * each section head, and a label is the text of its head row. itemHeight and firstTop place the
 * labels both when drawing and when mapping a touch's y back to a section, so drawing and
 * hit-testing stay aligned. mCurrentSection holds the highlighted section while a finger is down
 * and goes back to -1 on any other action.
 */
package com.ixdarel.mall.views.mobilerecharge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * PinnedHeaderListView 右侧的分组字母索引条. 字母取自各分组头所在行的文字, 按住或滑过字母时
 * 列表跳到该分组并显示预览.
 */
public class IndexBarViewNew extends View {

	/** 字母均分整条高度 */
	public static final int LAYOUT_SPREAD = 0;
	/** 每个字母固定高度, 整列垂直居中 */
	public static final int LAYOUT_COMPACT = 1;

	private PinnedHeaderListView mListView;
	private ArrayList<String> mListItems;
	private ArrayList<Integer> mListSectionPos;
	private int mItemsLayoutType = LAYOUT_SPREAD;
	/**
	 * -1 means no section is highlighted, because it matches no loop index in onDraw.
	 */
	private int mCurrentSection = -1;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public IndexBarViewNew(Context context) {
		this(context, null);
	}

	public IndexBarViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 12sp converted to pixels with scaledDensity, so the label size follows the user's font
		// scale.
		mPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * @param listItems      列表全部行的文字, 分组头行的文字即分组字母
	 * @param listSectionPos 各分组头所在的行
	 */
	public void setData(PinnedHeaderListView listView, ArrayList<String> listItems, ArrayList<Integer> listSectionPos) {
		mListView = listView;
		mListItems = listItems;
		mListSectionPos = listSectionPos;
		invalidate();
	}

	public void setItemsLayoutType(int type) {
		mItemsLayoutType = type;
		invalidate();
	}

	private int sectionCount() {
		return mListSectionPos == null ? 0 : mListSectionPos.size();
	}

	private String sectionText(int section) {
		int pos = mListSectionPos.get(section);
		// A section whose head row lies outside the item list draws as an empty label instead of
		// throwing.
		return pos >= 0 && pos < mListItems.size() ? mListItems.get(pos) : "";
	}

	/**
	 * Row height per label. Spread divides the padded height evenly, and compact caps it at 1.6
	 * times the text size. Example: 600px available, 10 sections and a 24px text size give a cap
	 * of 38.4px, so compact rows are 38.4px instead of 60px. With no sections it returns 0.
	 */
	private float itemHeight() {
		int count = sectionCount();
		float available = getHeight() - getPaddingTop() - getPaddingBottom();
		if (count == 0) {
			return 0;
		}
		if (mItemsLayoutType == LAYOUT_COMPACT) {
			return Math.min(available / count, mPaint.getTextSize() * 1.6f);
		}
		return available / count;
	}

	/**
	 * Centres the block of labels in the padded height. In spread mode the block fills the
	 * available height, so this is just the top padding. In the compact example, (600 - 384) / 2
	 * adds 108px below the top padding.
	 */
	private float firstTop() {
		float used = itemHeight() * sectionCount();
		return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - used) / 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is twice the width of "W" plus horizontal padding. Height takes what the parent's
		// spec allows.
		int width = (int) (mPaint.measureText("W") * 2) + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = sectionCount();
		if (count == 0) {
			return;
		}
		float h = itemHeight();
		float top = firstTop();
		float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		for (int i = 0; i < count; i++) {
			mPaint.setColor(i == mCurrentSection ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
			// Baseline that centres the glyphs in their row. Ascent is negative, so (h - ascent -
			// descent) / 2 puts the middle of the text on the middle of the row.
			float y = top + h * i + (h - fm.ascent - fm.descent) / 2;
			canvas.drawText(sectionText(i), x, y, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int count = sectionCount();
		if (count == 0 || mListView == null) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Inverts the placement used in onDraw. Example: y = 200 with a first top of 108 and
			// 38.4px rows gives 92 / 38.4, which truncates to section 2. The clamp maps touches
			// above or below the labels to the first or last section.
			int section = (int) ((event.getY() - firstTop()) / itemHeight());
			section = Math.max(0, Math.min(count - 1, section));
			// The list only jumps and the preview only changes when the section changes, so moving
			// within one label does nothing.
			if (section != mCurrentSection) {
				mCurrentSection = section;
				mListView.setSelection(mListSectionPos.get(section));
				mListView.showPreview(sectionText(section));
			}
			break;
		// Up, cancel and every other action clear the highlight and pass null to showPreview.
		default:
			mCurrentSection = -1;
			mListView.showPreview(null);
			break;
		}
		mListView.invalidate();
		// Returning true after ACTION_DOWN keeps the rest of the gesture coming to this view.
		return true;
	}
}
